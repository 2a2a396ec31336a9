package com.brilavel.smartknorns.commonutil;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.konke.model.room_dao.db.Share;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Sends one message to a gateway through the message server at CommonMap.MINAHOST:MINAPORT: a
 * text line "&lt;to&gt;\t&lt;message&gt;", where "to" is the destination ("&lt;mac&gt;@&lt;server&gt;",
 * "&lt;mac&gt;@timetask.&lt;server&gt;", ...). The reply goes through the given MinaHandler, or a
 * plain one that only posts it on EventBus.
 */
public class Smart2Thread extends Thread {
    /** Seconds without a reply before the session times out. */
    public static final int TIMEOUT_SECONDS = 5;

    private final String mMessage;
    private final String mTo;
    private final MinaHandler mMinaHandler;

    /** Sends for the user's own gateway; the message carries its password. */
    public Smart2Thread(String message, String to, Context context, String phoneMac, Object extra,
                        DeviceModel device, String resource, MinaHandler minaHandler) {
        this(message, to, minaHandler);
    }

    /** Sends for a shared gateway; the message carries the share's password. */
    public Smart2Thread(String message, String to, Context context, String phoneMac, Object extra,
                        Share share, String resource, MinaHandler minaHandler, boolean isShare) {
        this(message, to, minaHandler);
    }

    private Smart2Thread(String message, String to, MinaHandler minaHandler) {
        mMessage = message;
        mTo = to;
        mMinaHandler = minaHandler != null ? minaHandler : new MinaHandler(null, null);
    }

    @Override
    public void run() {
        NioSocketConnector connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(TIMEOUT_SECONDS * 1000L);
        connector.getFilterChain().addLast("codec",
                new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
        connector.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, TIMEOUT_SECONDS);
        connector.setHandler(mMinaHandler);
        try {
            ConnectFuture future = connector.connect(new InetSocketAddress(CommonMap.MINAHOST, CommonMap.MINAPORT));
            IoSession session = future.awaitUninterruptibly().getSession();
            session.write(mTo + "\t" + mMessage);
            session.getCloseFuture().awaitUninterruptibly();
        } catch (RuntimeException e) {
            e.printStackTrace();
            mMinaHandler.connectFailed();
        } finally {
            connector.dispose();
        }
    }
}
