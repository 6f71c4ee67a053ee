// Stands in for Google Play services (Google+): the signed-in account of a connected client, which is
// the device's first Google account.
package com.google.android.gms.plus;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class Account {

    Account() {
    }

    public void clearDefaultAccount(GoogleApiClient client) {
        client.clearDefaultAccount();
    }

    public String getAccountName(GoogleApiClient client) {
        if (!client.isConnected()) {
            return null;
        }
        android.accounts.Account[] accounts = AccountManager.get(client.getContext()).getAccountsByType("com.google");
        return accounts.length == 0 ? null : accounts[0].name;
    }
}
