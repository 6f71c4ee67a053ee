// Stands in for Google Play services (Google+): the signed-in person and the people they see.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

public class People {

    public interface LoadPeopleResult extends Result {
    }

    People() {
    }

    /** The account gives only its name, so the person's display name is the part before the '@'. */
    public Person getCurrentPerson(GoogleApiClient client) {
        String accountName = Plus.AccountApi.getAccountName(client);
        return accountName == null ? null : new Person(accountName.split("@")[0]);
    }

    /** The account brings no circles, so the load succeeds with nobody in it. */
    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        return new PendingResult<LoadPeopleResult>(() -> new Status(0));
    }
}
