package com.zalrovik.aboutnumber;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds a second Volley RequestQueue, apart from VolleySingleton's, for the calls that go to
 * public services instead of the app's backend. The queue is made on the application context, so
 * it outlives the activity that first asks for it.
 */
public class VolleySingletonPublic {

    private static VolleySingletonPublic instance;
    private final RequestQueue requestQueue;

    private VolleySingletonPublic(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleySingletonPublic getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingletonPublic(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
