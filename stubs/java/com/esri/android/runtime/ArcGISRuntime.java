// Stand-in for the ArcGIS Runtime SDK's ArcGISRuntime (a map renderer that can't be had here):
// keeps the client id that the app sets.
package com.esri.android.runtime;

public class ArcGISRuntime {

    private static String clientId;

    public static void setClientId(String id) {
        clientId = id;
    }
}
