/*
 * Gson target for the data a sign-up form starts from: an auth key, a country code, a form token,
 * a list of country prefixes, and flags saying which of the fiscal code, card and birth place
 * fields are active and which of those plus email, mobile, birth date and sex are required. Every
 * flag starts true, so a key missing from the reply leaves its field active or required. uid is
 * not mapped from JSON; callers store it through setUid after parsing.
 */
package telrivio.android.data.response;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SignUpInit {
    /**
     * The JSON key is all lower case, authkey, while the getter is getAuthKey.
     */
    @Expose
    @SerializedName("authkey")
    private String authKey = "";

    @Expose
    @SerializedName("countryCode")
    private String countryCode = "";

    @Expose
    @SerializedName("formToken")
    private String formToken = "";
    /**
     * Active and required come from separate keys, so a reply with isCampoAttivoTessera false and
     * no isObbligatorioCampoTessera key gives isCardActive false and isCardRequired true.
     */
    @Expose
    @SerializedName("isCampoAttivoCodiceFiscale")
    private boolean fiscalCodeActive = true;
    @Expose
    @SerializedName("isCampoAttivoTessera")
    private boolean cardActive = true;
    @Expose
    @SerializedName("isObbligatorioCampoCodiceFiscale")
    private boolean fiscalCodeRequired = true;
    @Expose
    @SerializedName("isObbligatorioCampoTessera")
    private boolean cardRequired = true;
    @Expose
    @SerializedName("isCampoAttivoLuogoDiNascita")
    private boolean birthPlaceActive = true;
    @Expose
    @SerializedName("isObbligatorioCampoLuogoDiNascita")
    private boolean birthPlaceRequired = true;
    @Expose
    @SerializedName("isObbligatorioCampoEmail")
    private boolean emailRequired = true;
    @Expose
    @SerializedName("isObbligatorioCampoCellulare")
    private boolean mobileRequired = true;
    @Expose
    @SerializedName("isObbligatorioCampoDataNascita")
    private boolean birthDateRequired = true;
    @Expose
    @SerializedName("isObbligatorioCampoSesso")
    private boolean sexRequired = true;
    /**
     * Unlike the other fields this has no initial value, so getPrefixList returns null when
     * listaPrefissi is absent; otherwise it holds one CountryPrefix per array element.
     */
    @Expose
    @SerializedName("listaPrefissi")
    private List<CountryPrefix> prefixList;
    private String uid = "";

    public final String getAuthKey() {
        return this.authKey;
    }

    public final String getFormToken() {
        return this.formToken;
    }

    public final List<CountryPrefix> getPrefixList() {
        return this.prefixList;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final boolean isBirthDateRequired() {
        return this.birthDateRequired;
    }

    public final boolean isBirthPlaceActive() {
        return this.birthPlaceActive;
    }

    public final boolean isBirthPlaceRequired() {
        return this.birthPlaceRequired;
    }

    public final boolean isCardActive() {
        return this.cardActive;
    }

    public final boolean isCardRequired() {
        return this.cardRequired;
    }

    public final boolean isEmailRequired() {
        return this.emailRequired;
    }

    public final boolean isFiscalCodeActive() {
        return this.fiscalCodeActive;
    }

    public final boolean isFiscalCodeRequired() {
        return this.fiscalCodeRequired;
    }

    public final boolean isMobileRequired() {
        return this.mobileRequired;
    }

    public final boolean isSexRequired() {
        return this.sexRequired;
    }

    @Override
    public String toString() {
        // Prints each value under its JSON key name, for example isCampoAttivoTessera for
        // cardActive, with uid last.
        return "SignUpInit(authkey='" + this.authKey + "', countryCode='" + this.countryCode + "', formToken='" + this.formToken + "', isCampoAttivoCodiceFiscale=" + this.fiscalCodeActive + ", isCampoAttivoTessera=" + this.cardActive + ", isObbligatorioCampoCodiceFiscale=" + this.fiscalCodeRequired + ", isObbligatorioCampoTessera=" + this.cardRequired + ", isCampoAttivoLuogoDiNascita=" + this.birthPlaceActive + ", isObbligatorioCampoLuogoDiNascita=" + this.birthPlaceRequired + ", isObbligatorioCampoEmail=" + this.emailRequired + ", isObbligatorioCampoCellulare=" + this.mobileRequired + ", isObbligatorioCampoDataNascita=" + this.birthDateRequired + ", isObbligatorioCampoSesso=" + this.sexRequired + ", listaPrefissi=" + this.prefixList + ", uid='" + this.uid + "')";
    }
}
