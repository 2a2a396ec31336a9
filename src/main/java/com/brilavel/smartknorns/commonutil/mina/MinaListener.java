package com.brilavel.smartknorns.commonutil.mina;

/** Gets each reply of a gateway session; it runs on a MINA thread. */
public interface MinaListener {
    void receiveMsg(Object msg);
}
