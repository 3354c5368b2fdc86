/*
 * Keeps the running Application in a static field and hands out one Volley request queue, created
 * on first use. getInstance returns null until onCreate has run.
 */
package com.rallanex.chilat_jadid.application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class StarterApplication extends Application {

    private static StarterApplication instance;
    private RequestQueue requestQueue;

    public static synchronized StarterApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    // One queue for the whole app; its disk cache keeps the last downloaded posts.
    public synchronized RequestQueue getRequestQueue() {
        // synchronized keeps two threads from each building a queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
