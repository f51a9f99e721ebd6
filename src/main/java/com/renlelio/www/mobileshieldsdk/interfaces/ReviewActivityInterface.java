/*
 * Declares a single callback with no arguments and no result.
 */
package com.renlelio.www.mobileshieldsdk.interfaces;

public interface ReviewActivityInterface {

    void reviewActivityCallBack();
}
