// Stands in for Google Play services (client library): the status of a Play services call.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    /** 0 is success. */
    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
