// Stand-in for the ArcGIS Runtime SDK's GeometryEngine (a map renderer that can't be had here):
// projects points between spatial references with proj4j.
package com.esri.core.geometry;

import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class GeometryEngine {

    private static final CoordinateTransformFactory TRANSFORMS = new CoordinateTransformFactory();

    public static Geometry project(Geometry geometry, SpatialReference from, SpatialReference to) {
        Point point = (Point) geometry;
        ProjCoordinate result = new ProjCoordinate();
        TRANSFORMS.createTransform(from.crs, to.crs)
                .transform(new ProjCoordinate(point.getX(), point.getY()), result);
        return new Point(result.x, result.y);
    }
}
