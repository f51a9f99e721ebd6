package com.fentador.qcdzhapp.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class EncodeUtil {

    /**
     * Decodes a URL-encoded (UTF-8) text; a malformed one comes back as it is.
     */
    public static String decodeUrl(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
