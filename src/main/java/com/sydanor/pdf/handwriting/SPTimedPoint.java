package com.sydanor.pdf.handwriting;

import java.util.Locale;

/**
 * A point of a pen stroke: a is its place in the stroke (0 starts one), sp the pen width and
 * scoor the "x y" position, both in PDF user space and ready for a content stream.
 */
public class SPTimedPoint {

    public final float x;
    public final float y;
    public final float pressure;
    public final long time;
    public final int toolType;
    public int a;
    public String sp = "1";
    public String scoor = "";

    public SPTimedPoint(float x, float y, float pressure, long time, int toolType) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.time = time;
        this.toolType = toolType;
    }

    public static String fastFormat(float value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
