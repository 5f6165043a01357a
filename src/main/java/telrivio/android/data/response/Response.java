/*
 * Gson target for a generic server reply: a success flag, a numeric code, a message, error and
 * success titles and texts, a uid, a user reference under the key u, a form token, a badge count
 * and a checkMobile value. Strings start empty, ints start at -1 and success starts false, so an
 * absent key leaves those markers in place and a caller can tell a missing number from a real one
 * only by the -1.
 */
package telrivio.android.data.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Response {
    @SerializedName("badge")
    private int badge = -1;
    @SerializedName("checkMobile")
    private int checkMobile = -1;
    @Expose
    @SerializedName("code")
    private int code = -1;
    @Expose
    @SerializedName("errMsg")
    private String errMsg = "";
    @Expose
    @SerializedName("errTitle")
    private String errTitle = "";
    @SerializedName("formToken")
    private String formToken = "";
    @Expose
    @SerializedName("message")
    private String message = "";
    @Expose
    @SerializedName("success")
    private boolean success;
    @SerializedName("successMsg")
    private String successMsg = "";
    @SerializedName("successTitle")
    private String successTitle = "";

    @SerializedName("uid")
    private String uid = "";

    /**
     * The JSON key is the single letter u; toString prints it under that name.
     */
    @SerializedName("u")
    private String userRef = "";

    public final int getBadge() {
        return this.badge;
    }

    public final int getCheckMobile() {
        return this.checkMobile;
    }

    public final String getErrMsg() {
        return this.errMsg;
    }

    public final String getErrTitle() {
        return this.errTitle;
    }

    public final String getFormToken() {
        return this.formToken;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final String getSuccessMsg() {
        return this.successMsg;
    }

    public final String getSuccessTitle() {
        return this.successTitle;
    }

    public final String getUserRef() {
        return this.userRef;
    }

    public final String getUid() {
        return this.uid;
    }

    @Override
    public String toString() {
        return "Response(success=" + this.success + ", code=" + this.code + ", message='" + this.message + "', errTitle='" + this.errTitle + "', errMsg='" + this.errMsg + "', checkMobile=" + this.checkMobile + ", uid='" + this.uid + "', u='" + this.userRef + "', successTitle='" + this.successTitle + "', successMsg='" + this.successMsg + "', formToken='" + this.formToken + "', badge=" + this.badge + ')';
    }
}
