// Stand-in for the ArcGIS Runtime SDK's PictureMarkerSymbol (a map renderer that can't be had
// here): a marker drawn with a picture.
package com.esri.core.symbol;

import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol implements Symbol {

    private final Drawable drawable;
    private float offsetY;

    public PictureMarkerSymbol(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
