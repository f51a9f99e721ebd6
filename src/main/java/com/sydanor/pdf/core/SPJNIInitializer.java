package com.sydanor.pdf.core;

/**
 * Loads the PDF engine. The engine of this build is Java code (com.sydanor.pdf.engine), so there
 * is no native library to load.
 */
public class SPJNIInitializer {

    public static void load() {
    }
}
