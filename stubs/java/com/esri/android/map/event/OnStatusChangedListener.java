// Stand-in for the ArcGIS Runtime SDK's OnStatusChangedListener (a map renderer that can't be had
// here).
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnStatusChangedListener extends Serializable {

    enum STATUS { INITIALIZED, INITIALIZATION_FAILED }

    void onStatusChanged(Object source, STATUS status);
}
