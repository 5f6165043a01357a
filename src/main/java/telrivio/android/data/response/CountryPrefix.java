/*
 * Gson-mapped country entry holding an ISO2 code, a phone prefix string and a name, read from the
 * keys iso2, prefissoTelefonicoStringa and nome; each starts empty and stays so when its key is
 * absent.
 */
package telrivio.android.data.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CountryPrefix {
    @Expose
    @SerializedName("iso2")
    private String iso2Code = "";
    @Expose
    @SerializedName("prefissoTelefonicoStringa")
    private String phonePrefix = "";
    @Expose
    @SerializedName("nome")
    private String name = "";

    public final String getIso2Code() {
        return this.iso2Code;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhonePrefix() {
        return this.phonePrefix;
    }
}
