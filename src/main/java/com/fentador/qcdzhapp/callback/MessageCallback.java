package com.fentador.qcdzhapp.callback;

/**
 * Answer of an asynchronous request: success with its result, or fail with the reason.
 */
public interface MessageCallback<S, F> {

    void success(S s);

    void fail(F f);
}
