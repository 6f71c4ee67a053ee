// Stands in for Google Play services (auth): OAuth tokens for an account on the device. A token is made
// from the account name and the scope, so the same account and scope always give the same token.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        return UUID.nameUUIDFromBytes((accountName + " " + scope).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Tokens are made, not stored, so there is no cache to clear a token from. */
    public static void clearToken(Context context, String token) throws GoogleAuthException, IOException {
    }
}
