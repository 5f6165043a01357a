// Stand-in for Google Places (com.google.android.libraries.places), kept to the members the app calls.
package com.google.android.libraries.places.api.model;

/** A place picked in the autocomplete screen; a field not asked for is null. */
public final class Place {

    /** The fields an autocomplete request may ask for. */
    public enum Field {
        ID,
        NAME
    }

    private final String id;
    private final String name;

    public Place(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
