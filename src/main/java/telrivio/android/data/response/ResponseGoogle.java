/*
 * Wraps the result object of a place reply; result starts as an empty PlaceGoogle, so getResult
 * returns a non-null value when the key is absent.
 */
package telrivio.android.data.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ResponseGoogle {
    @Expose
    @SerializedName("result")
    private PlaceGoogle result = new PlaceGoogle();

    public final PlaceGoogle getResult() {
        return this.result;
    }

    @Override
    public String toString() {
        return "ResponseGoogle(result=" + this.result + ')';
    }
}
