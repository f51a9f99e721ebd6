package com.sydanor.pdf.core;

/**
 * The boxes of a page.
 */
public enum SPBoxEnum {
    MEDIA, CROP, BLEED, TRIM, ART
}
