package com.fentador.qcdzhapp.callback;

/**
 * Told which item of a list was clicked.
 */
public interface ClickCallBack<T> {

    void onClick(T t);
}
