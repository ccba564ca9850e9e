// Stand-in for the ArcGIS Runtime SDK's MapView (a map renderer that can't be had here): a plain
// View that draws no tiles but keeps its layers, centre, scale, rotation and callout, reports
// INITIALIZED to its status listener once it has a layer, and passes a tap to its single-tap
// listener. Its spatial reference is SVY21 (EPSG:3414), in metres.
package com.esri.android.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private static final double INCHES_PER_METRE = 39.37;

    private final List<Layer> layers = new ArrayList<Layer>();
    private final Callout callout = new Callout();
    private final SpatialReference spatialReference = SpatialReference.create(3414);
    private OnStatusChangedListener statusListener;
    private OnSingleTapListener singleTapListener;
    private boolean initializing;
    private boolean loaded;
    private boolean paused;
    private Point center = new Point();
    private double scale;
    private double rotationAngle;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(232, 228, 216));
    }

    public void addLayer(Layer layer) {
        layer.map = this;
        layers.add(layer);
        reportInitialized();
    }

    public void removeLayer(Layer layer) {
        layers.remove(layer);
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        statusListener = listener;
        reportInitialized();
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    /** The map initializes once, after it has a layer; the listener hears of it on the UI thread. */
    private void reportInitialized() {
        if (!initializing && statusListener != null && !layers.isEmpty()) {
            initializing = true;
            post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    statusListener.onStatusChanged(MapView.this, OnStatusChangedListener.STATUS.INITIALIZED);
                }
            });
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public Callout getCallout() {
        return callout;
    }

    public void centerAt(Point point, boolean animated) {
        center = new Point(point.getX(), point.getY());
    }

    public void zoomToScale(Point point, double newScale) {
        centerAt(point, false);
        scale = newScale;
    }

    public Point getCenter() {
        return center;
    }

    public double getScale() {
        return scale;
    }

    public void setRotationAngle(double degrees) {
        rotationAngle = degrees;
    }

    public double getRotationAngle() {
        return rotationAngle;
    }

    public void pause() {
        paused = true;
    }

    public void unpause() {
        paused = false;
    }

    /** Map metres per screen pixel at the current scale. */
    private double resolution() {
        return scale / (getResources().getDisplayMetrics().densityDpi * INCHES_PER_METRE);
    }

    /** Where a map point is drawn on this view, with the map turned by its rotation angle. */
    float[] toScreenPoint(Point point) {
        double res = resolution();
        double dx = (point.getX() - center.getX()) / res;
        double dy = (point.getY() - center.getY()) / res;
        double angle = Math.toRadians(rotationAngle);
        double rx = dx * Math.cos(angle) - dy * Math.sin(angle);
        double ry = dx * Math.sin(angle) + dy * Math.cos(angle);
        return new float[] {(float) (getWidth() / 2.0 + rx), (float) (getHeight() / 2.0 - ry)};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && singleTapListener != null && !paused) {
            singleTapListener.onSingleTap(event.getX(), event.getY());
        }
        return true;
    }
}
