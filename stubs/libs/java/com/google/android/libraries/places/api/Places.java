// Stand-in for Google Places (com.google.android.libraries.places), kept to the members the app calls.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Locale;

/** Holds the API key the app sets up once, and hands out clients. */
public final class Places {

    private static String apiKey;

    private Places() {
    }

    /** Stores the key, which must not be empty. */
    public static synchronized void initialize(Context context, String key, Locale locale) {
        if (key == null || key.trim().isEmpty()) {
            throw new IllegalArgumentException("Places API key must not be empty");
        }
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    /** A client; Places must be initialized first. */
    public static synchronized PlacesClient createClient(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Places must be initialized first");
        }
        return new PlacesClient();
    }
}
