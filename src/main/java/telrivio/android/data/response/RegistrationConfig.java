/*
 * Reads isRegistrazioneAbilitata through Gson into a flag that stays true when the key is absent.
 */
package telrivio.android.data.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RegistrationConfig {
    @Expose
    @SerializedName("isRegistrazioneAbilitata")
    private boolean registrationEnabled = true;

    public final boolean getRegistrationEnabled() {
        return this.registrationEnabled;
    }
}
