/*
 * Gives Java code one place to name the layout view ids the screens look up: each constant copies
 * the generated R.id value of the same name, so callers can write ViewIds.editTextEmail without
 * importing the app's R class. Because every value is read from R.id, removing or renaming a view
 * id in the layouts makes this class fail to compile instead of failing at lookup time. The class
 * holds only these constants and cannot be instantiated.
 */
package telrivio.android;

import com.telrivio.app.ws.atsuzzara.R;

/**
 * The views the screens look up by id: each field is the id of the view of the same name in the
 * layouts (R.id.x).
 */
public final class ViewIds {
    public static final int backgroundImage = R.id.backgroundImage;
    public static final int checkboxTerms = R.id.checkboxTerms;
    public static final int createAccountButton = R.id.createAccountButton;
    /**
     * Every editText* field has a text_input_layout_* id with the same suffix further down, except
     * editTextPin and editTextPrefix, which have none.
     */
    public static final int editTextBirth = R.id.editTextBirth;
    public static final int editTextCard = R.id.editTextCard;
    public static final int editTextEmail = R.id.editTextEmail;
    public static final int editTextGender = R.id.editTextGender;
    public static final int editTextName = R.id.editTextName;
    public static final int editTextPassword = R.id.editTextPassword;
    public static final int editTextPassword_repeat = R.id.editTextPassword_repeat;
    public static final int editTextPhone = R.id.editTextPhone;
    public static final int editTextPin = R.id.editTextPin;
    public static final int editTextPlace = R.id.editTextPlace;
    public static final int editTextPrefix = R.id.editTextPrefix;
    public static final int editTextSurname = R.id.editTextSurname;
    public static final int editTextTax = R.id.editTextTax;
    public static final int icon = R.id.icon;
    /**
     * mWebView and webView are two separate ids; both must exist in the layouts for this class to
     * compile.
     */
    public static final int mWebView = R.id.mWebView;
    public static final int msgCheck = R.id.msgCheck;
    public static final int refresh = R.id.refresh;
    public static final int stayConnected = R.id.stayConnected;
    public static final int text_input_layout_birth = R.id.text_input_layout_birth;
    public static final int text_input_layout_card = R.id.text_input_layout_card;
    public static final int text_input_layout_email = R.id.text_input_layout_email;
    public static final int text_input_layout_gender = R.id.text_input_layout_gender;
    public static final int text_input_layout_name = R.id.text_input_layout_name;
    public static final int text_input_layout_password = R.id.text_input_layout_password;
    public static final int text_input_layout_password_repeat = R.id.text_input_layout_password_repeat;
    public static final int text_input_layout_phone = R.id.text_input_layout_phone;
    public static final int text_input_layout_place = R.id.text_input_layout_place;
    public static final int text_input_layout_surname = R.id.text_input_layout_surname;
    public static final int text_input_layout_tax = R.id.text_input_layout_tax;
    public static final int webView = R.id.webView;

    /**
     * Private, so the class stays a holder of constants with no instances.
     */
    private ViewIds() {
    }
}
