// Stand-in for the ArcGIS Runtime SDK's SpatialReference (a map renderer that can't be had here):
// a coordinate system by its EPSG well-known id, read by proj4j.
package com.esri.core.geometry;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;

public class SpatialReference {

    private static final CRSFactory FACTORY = new CRSFactory();

    private final int wkid;
    final CoordinateReferenceSystem crs;

    private SpatialReference(int wkid) {
        this.wkid = wkid;
        crs = FACTORY.createFromName("EPSG:" + wkid);
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    public Unit getUnit() {
        return new Unit(crs.getProjection().getUnits());
    }
}
