// Stand-in for the ArcGIS Runtime SDK's GraphicsLayer (a map renderer that can't be had here):
// keeps its graphics by id and finds those near a screen point.
package com.esri.android.map;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphicsLayer extends Layer {

    private final Map<Integer, Graphic> graphics = new LinkedHashMap<Integer, Graphic>();
    private int nextId = 1;

    public int addGraphic(Graphic graphic) {
        int id = nextId++;
        graphics.put(id, graphic);
        return id;
    }

    public Graphic getGraphic(int id) {
        return graphics.get(id);
    }

    public int[] getGraphicIDs() {
        int[] ids = new int[graphics.size()];
        int i = 0;
        for (int id : graphics.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }

    public void removeAll() {
        graphics.clear();
    }

    /** Ids of the point graphics drawn within tolerance pixels of screen point (x, y). */
    public int[] getGraphicIDs(float x, float y, int tolerance) {
        List<Integer> found = new ArrayList<Integer>();
        if (map != null) {
            for (Map.Entry<Integer, Graphic> entry : graphics.entrySet()) {
                if (entry.getValue().getGeometry() instanceof Point) {
                    float[] screen = map.toScreenPoint((Point) entry.getValue().getGeometry());
                    if (Math.hypot(screen[0] - x, screen[1] - y) <= tolerance) {
                        found.add(entry.getKey());
                    }
                }
            }
        }
        int[] ids = new int[found.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = found.get(i);
        }
        return ids;
    }
}
