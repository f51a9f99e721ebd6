package com.fentador.qcdzhapp.bean;

/**
 * Reply to sending an SMS code: the message and, when the code went to an account's phone, that
 * phone.
 */
public class BaseInfo {

    private String msg;
    private String phone;

    public String getMsg() {
        return msg;
    }

    public String getPhone() {
        return phone;
    }
}
