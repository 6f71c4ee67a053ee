// Stands in for the PureMetrics SDK (io.puremetrics.sdk), an analytics service. The stand-in records
// nothing: the events would go to an outside server.
package io.puremetrics.sdk;

import java.util.HashMap;

public final class PureMetrics {

    public static void trackSessionStart(HashMap<String, ?> extras) {
    }

    public static void setUserEmailAddress(String email) {
    }
}
