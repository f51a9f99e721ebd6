package com.sydanor.pdf.handwriting;

import java.util.Locale;

/**
 * A point of a pen stroke: a is its place in the stroke (0 starts one), sp the pen width and
 * scoor the "x y" position, both in PDF user space and ready for a content stream.
 */
public class SPTimedPoint {

    public int a;
    public String sp = "1";
    public String scoor = "";

    /** The touch sample the point comes from; the stroke keeps only its user-space text (sp, scoor). */
    public SPTimedPoint(float x, float y, float pressure, long time, int toolType) {
    }

    public static String fastFormat(float value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
