// Stand-in for the maker's analytics helper, a service that is not rebuilt here: events are logged.
package com.brirevan.common.bigdata;

import android.content.Context;

import com.brirevan.bigdata.collector.BehaviorCollector;

import java.util.Map;

public class BehaviorUtil {

    private static BehaviorCollector sCollector;

    public static void init(BehaviorCollector collector) {
        sCollector = collector;
    }

    public static void customEvent(Context context, String event, Map<String, String> attributes) {
        if (sCollector != null) {
            sCollector.onEvent(event, attributes);
        }
    }
}
