// Stand-in for the ArcGIS Runtime SDK's Symbol (a map renderer that can't be had here).
package com.esri.core.symbol;

public interface Symbol {
}
