// Stand-in for the ArcGIS Runtime SDK's Geometry (a map renderer that can't be had here).
package com.esri.core.geometry;

public abstract class Geometry {

    public abstract boolean isEmpty();
}
