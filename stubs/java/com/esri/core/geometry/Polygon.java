// Stand-in for the ArcGIS Runtime SDK's Polygon (a map renderer that can't be had here): a ring of
// points.
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public class Polygon extends Geometry {

    private final List<Point> points = new ArrayList<Point>();

    public void startPath(Point point) {
        points.clear();
        points.add(point);
    }

    public void lineTo(Point point) {
        points.add(point);
    }

    @Override
    public boolean isEmpty() {
        return points.isEmpty();
    }
}
