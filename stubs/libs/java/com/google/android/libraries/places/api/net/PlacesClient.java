// Stand-in for Google Places (com.google.android.libraries.places), kept to the members the app calls.
package com.google.android.libraries.places.api.net;

import android.content.Context;

import java.util.Locale;

/** What Places.createClient returns; the app keeps it but calls none of its members. */
public final class PlacesClient {

    private final Context context;
    private final String apiKey;
    private final Locale locale;

    public PlacesClient(Context context, String apiKey, Locale locale) {
        this.context = context;
        this.apiKey = apiKey;
        this.locale = locale;
    }
}
