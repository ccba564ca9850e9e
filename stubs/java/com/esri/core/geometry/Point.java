// Stand-in for the ArcGIS Runtime SDK's Point (a map renderer that can't be had here): x and y in
// the units of its spatial reference; empty until they are set.
package com.esri.core.geometry;

public class Point extends Geometry {

    private double x = Double.NaN;
    private double y = Double.NaN;

    public Point() {
    }

    public Point(double x, double y) {
        setXY(x, y);
    }

    public void setXY(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(x) || Double.isNaN(y);
    }
}
