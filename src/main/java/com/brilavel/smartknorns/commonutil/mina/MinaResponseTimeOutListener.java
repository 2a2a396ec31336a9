package com.brilavel.smartknorns.commonutil.mina;

import org.apache.mina.core.session.IoSession;

/** Told when a gateway session got no reply in time. */
public interface MinaResponseTimeOutListener {
    void doWhenTimeOut(IoSession session);
}
