// Stand-in for Google Places (com.google.android.libraries.places), kept to the members the app calls.
package com.google.android.libraries.places.api.net;

/** What Places.createClient returns; the app keeps it but calls none of its members. */
public final class PlacesClient {
}
