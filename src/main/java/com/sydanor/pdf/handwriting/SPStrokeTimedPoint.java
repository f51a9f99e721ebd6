/*
 * Holds one stroke's points in touch order, numbering each by its position when added, so the
 * first point gets 0.
 */
package com.sydanor.pdf.handwriting;

import java.util.ArrayList;
import java.util.List;

/**
 * One pen stroke: its points in order.
 */
public class SPStrokeTimedPoint {

    private final List<SPTimedPoint> points = new ArrayList<>();

    void add(SPTimedPoint point) {
        point.a = points.size();
        points.add(point);
    }

    public List<SPTimedPoint> getTimedPoints() {
        return points;
    }
}
