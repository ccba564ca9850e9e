// Stand-in for the ArcGIS Runtime SDK's SimpleLineSymbol (a map renderer that can't be had here).
package com.esri.core.symbol;

public class SimpleLineSymbol implements Symbol {

    private final int color;
    private final float width;

    public SimpleLineSymbol(int color, float width) {
        this.color = color;
        this.width = width;
    }
}
