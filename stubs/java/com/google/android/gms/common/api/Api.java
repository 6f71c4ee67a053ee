// Stands in for Google Play services (client library): an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    /** Whether a client with this API needs a signed-in Google account to connect. */
    final boolean signInRequired;

    public Api(boolean signInRequired) {
        this.signInRequired = signInRequired;
    }
}
