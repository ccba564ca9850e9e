// Stand-in for the ArcGIS Runtime SDK's OnSingleTapListener (a map renderer that can't be had
// here).
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnSingleTapListener extends Serializable {

    void onSingleTap(float x, float y);
}
