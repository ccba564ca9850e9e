// Stand-in for the ArcGIS Runtime SDK's Callout (a map renderer that can't be had here): keeps its
// content, coordinates, style, size limits and whether it shows.
package com.esri.android.map;

import android.view.View;

import com.esri.core.geometry.Point;

public class Callout {

    private View content;
    private Point coordinates;
    private boolean showing;
    private int style;
    private int offsetX, offsetY;
    private int maxWidth, maxHeight;

    public void setStyle(int styleResource) {
        style = styleResource;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void setMaxWidth(int width) {
        maxWidth = width;
    }

    public void setMaxHeight(int height) {
        maxHeight = height;
    }

    public void setContent(View view) {
        content = view;
    }

    public void setCoordinates(Point point) {
        coordinates = point;
    }

    public void show() {
        showing = true;
    }

    public void show(Point point) {
        coordinates = point;
        showing = true;
    }

    public void move(Point point) {
        coordinates = point;
    }

    public void hide() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
