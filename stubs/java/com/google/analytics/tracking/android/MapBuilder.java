// Stand-in for the Google Analytics v3 MapBuilder (an analytics service that can't be had here):
// builds the parameter map of one hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> map = new HashMap<String, String>();

    public static MapBuilder createAppView() {
        MapBuilder builder = new MapBuilder();
        builder.map.put(Fields.HIT_TYPE, "appview");
        return builder;
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.map.put(Fields.HIT_TYPE, "event");
        builder.map.put(Fields.EVENT_CATEGORY, category);
        builder.map.put(Fields.EVENT_ACTION, action);
        builder.map.put(Fields.EVENT_LABEL, label);
        if (value != null)
            builder.map.put(Fields.EVENT_VALUE, value.toString());
        return builder;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }
}
