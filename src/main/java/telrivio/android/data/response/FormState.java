/*
 * Pairs a formToken read from JSON by Gson with a formValue that only setFormValue fills; both
 * start empty, and formValue has no serialized name.
 */
package telrivio.android.data.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FormState {
    @Expose
    @SerializedName("formToken")
    private String formToken = "";

    private String formValue = "";

    public final String getFormToken() {
        return this.formToken;
    }

    public final void setFormValue(String formValue) {
        this.formValue = formValue;
    }

    public final String getFormValue() {
        return this.formValue;
    }
}
