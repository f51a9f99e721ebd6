package com.fentador.qcdzhapp.callback;

/**
 * Answer of the real-name check: the certified phone and the time of the certification, or the
 * reason it failed.
 */
public interface CheckRealCallBack {

    void success(String msg, long code);

    void fail(String msg);
}
