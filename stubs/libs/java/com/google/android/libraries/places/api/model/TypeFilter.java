// Stand-in for Google Places (com.google.android.libraries.places), kept to the members the app calls.
package com.google.android.libraries.places.api.model;

/** Which kind of place an autocomplete search looks for. */
public enum TypeFilter {
    CITIES
}
