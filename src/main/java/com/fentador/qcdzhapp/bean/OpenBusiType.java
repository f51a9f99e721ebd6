package com.fentador.qcdzhapp.bean;

/**
 * A business type the server has opened: its code and its name.
 */
public class OpenBusiType {

    private String busiType;
    private String name;

    public String getBusiType() {
        return busiType;
    }

    public String getName() {
        return name;
    }
}
