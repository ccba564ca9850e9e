// Stand-in for the ArcGIS Runtime SDK's SimpleFillSymbol (a map renderer that can't be had here): a
// fill colour with its alpha and outline.
package com.esri.core.symbol;

public class SimpleFillSymbol implements Symbol {

    public enum STYLE { SOLID }

    private final int color;
    private final STYLE style;
    private int alpha = 255;
    private SimpleLineSymbol outline;

    public SimpleFillSymbol(int color, STYLE style) {
        this.color = color;
        this.style = style;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
    }
}
