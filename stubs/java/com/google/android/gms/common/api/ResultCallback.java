// Stands in for Google Play services (client library): the callback a PendingResult delivers to.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
