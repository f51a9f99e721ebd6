package com.sydanor.pdf.core;

/**
 * A rectangle in PDF user space: lower-left and upper-right corners.
 */
public class SPRect {

    public float llx;
    public float lly;
    public float urx;
    public float ury;

    public SPRect() {
    }

    public SPRect(float llx, float lly, float urx, float ury) {
        this.llx = llx;
        this.lly = lly;
        this.urx = urx;
        this.ury = ury;
    }

    public float width() {
        return urx - llx;
    }

    public float height() {
        return ury - lly;
    }
}
