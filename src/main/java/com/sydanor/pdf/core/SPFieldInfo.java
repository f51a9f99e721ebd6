package com.sydanor.pdf.core;

/**
 * How a text field takes its text: the most characters (0 for any) and the alignments, 0/1/2 for
 * left/centre/right and top/middle/bottom.
 */
public class SPFieldInfo {

    public int mMaxlen;
    public int mHalign;
    public int mValign;
}
