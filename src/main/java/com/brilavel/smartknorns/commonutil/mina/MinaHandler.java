package com.brilavel.smartknorns.commonutil.mina;

import com.brilavel.smartknorns.event.XmppConnectionEvent;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.greenrobot.eventbus.EventBus;

/**
 * One request's session with the message server: the reply goes to the listener, if any, and to
 * EventBus as an XmppConnectionEvent; then the session closes. A session that stays without a
 * reply until it goes idle is a time-out.
 */
public class MinaHandler extends IoHandlerAdapter {
    private final MinaListener mListener;
    private final MinaResponseTimeOutListener mTimeOutListener;

    public MinaHandler(MinaListener listener, MinaResponseTimeOutListener timeOutListener) {
        mListener = listener;
        mTimeOutListener = timeOutListener;
    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        if (mListener != null) {
            mListener.receiveMsg(message);
        }
        EventBus.getDefault().post(new XmppConnectionEvent(message.toString()));
        session.closeNow();
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) {
        if (mTimeOutListener != null) {
            mTimeOutListener.doWhenTimeOut(session);
        }
        session.closeNow();
    }

    /** The message server could not be reached: the same as no reply. */
    public void connectFailed() {
        if (mTimeOutListener != null) {
            mTimeOutListener.doWhenTimeOut(null);
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        cause.printStackTrace();
        session.closeNow();
    }
}
