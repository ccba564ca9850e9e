// Stand-in for the ArcGIS Runtime SDK's Unit (a map renderer that can't be had here): a unit of
// measure by its EPSG code, converted by proj4j.
package com.esri.core.geometry;

import org.locationtech.proj4j.units.Units;

public class Unit {

    final org.locationtech.proj4j.units.Unit unit;

    Unit(org.locationtech.proj4j.units.Unit unit) {
        this.unit = unit;
    }

    /** 9001 metre, 9002 foot, 9003 US survey foot, 9101 radian, 9102 degree. */
    public static Unit create(int code) {
        switch (code) {
        case 9001: return new Unit(Units.METRES);
        case 9002: return new Unit(Units.FEET);
        case 9003: return new Unit(Units.US_FEET);
        case 9101: return new Unit(Units.RADIANS);
        case 9102: return new Unit(Units.DEGREES);
        default: throw new IllegalArgumentException("Unknown unit code " + code);
        }
    }

    public static double convertUnits(double value, Unit from, Unit to) {
        return to.unit.fromBase(from.unit.toBase(value));
    }
}
