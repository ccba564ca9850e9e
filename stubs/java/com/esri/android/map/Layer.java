// Stand-in for the ArcGIS Runtime SDK's Layer (a map renderer that can't be had here): a layer
// knows the map that holds it.
package com.esri.android.map;

public abstract class Layer {

    MapView map;
}
