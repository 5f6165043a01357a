/*
 * Gson target for a place result: address_components maps to a list of untyped objects that starts
 * as an empty list, while placeName is not mapped and is filled only through setPlaceName.
 */
package telrivio.android.data.response;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

public final class PlaceGoogle {

    @Expose
    @SerializedName("address_components")
    private final List<Object> addressComponents = CollectionsKt.emptyList();

    private String placeName = "";

    public final List<Object> getAddressComponents() {
        return this.addressComponents;
    }

    public final void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public final String getPlaceName() {
        return this.placeName;
    }

    @Override
    public String toString() {
        // placeName is not part of this text.
        return "PlaceGoogle(addressComponents=" + this.addressComponents + ')';
    }
}
