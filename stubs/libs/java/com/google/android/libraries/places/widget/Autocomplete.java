// Stand-in for Google Places (com.google.android.libraries.places), kept to the members the app calls.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/** Builds the Intent for the autocomplete screen, and reads the place it returns. */
public final class Autocomplete {

    static final String EXTRA_MODE = "places.autocomplete.mode";
    static final String EXTRA_FIELDS = "places.autocomplete.fields";
    static final String EXTRA_TYPE_FILTER = "places.autocomplete.typeFilter";
    static final String EXTRA_PLACE_ID = "places.autocomplete.placeId";
    static final String EXTRA_PLACE_NAME = "places.autocomplete.placeName";

    private Autocomplete() {
    }

    /** The place in a RESULT_OK result of the autocomplete screen. */
    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra(EXTRA_PLACE_ID), intent.getStringExtra(EXTRA_PLACE_NAME));
    }

    /** Builds the Intent that starts the autocomplete screen for a result. */
    public static class IntentBuilder {

        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private TypeFilter typeFilter;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = new ArrayList<Place.Field>(fields);
        }

        public IntentBuilder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        /** Places must be initialized first. */
        public Intent build(Context context) {
            if (!Places.isInitialized()) {
                throw new IllegalStateException("Places must be initialized first");
            }
            ArrayList<String> fieldNames = new ArrayList<String>();
            for (Place.Field field : fields) {
                fieldNames.add(field.name());
            }
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra(EXTRA_MODE, mode.name());
            intent.putStringArrayListExtra(EXTRA_FIELDS, fieldNames);
            if (typeFilter != null) {
                intent.putExtra(EXTRA_TYPE_FILTER, typeFilter.name());
            }
            return intent;
        }
    }
}
