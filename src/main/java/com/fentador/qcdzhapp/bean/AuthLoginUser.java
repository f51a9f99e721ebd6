package com.fentador.qcdzhapp.bean;

import java.util.List;

/**
 * The person behind an ID number and the account names they hold.
 */
public class AuthLoginUser {

    private List<String> userName;
    private String name;
    private String cerType;
    private String phone;

    public List<String> getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    public String getCerType() {
        return cerType;
    }

    public String getPhone() {
        return phone;
    }
}
