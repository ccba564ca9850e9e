// Stand-in for the ArcGIS Runtime SDK's ArcGISTiledMapServiceLayer (a map renderer that can't be
// had here): a base map layer that keeps its service URL and fetches no tiles.
package com.esri.android.map.ags;

import com.esri.android.map.Layer;

public class ArcGISTiledMapServiceLayer extends Layer {

    private final String url;

    public ArcGISTiledMapServiceLayer(String url) {
        this.url = url;
    }
}
