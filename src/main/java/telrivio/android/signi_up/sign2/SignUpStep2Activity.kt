/*
 * Drives the second sign-up screen. The activity shows whatever the injected presenter reports,
 * such as field errors, progress, dialogs and hints, and passes user actions back to it. On each
 * resume it attaches itself to the presenter and binds the email and password inputs. Submission
 * starts from the options menu: layout errors and presenter validation must both pass before the
 * form and the chosen prefix index go to submitRegistration. The prefix picker fills prefixIndex
 * through the list callback, and a successful registration logs an analytics event before the
 * screen closes.
 */
package telrivio.android.signi_up.sign2

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.telrivio.app.ws.atsuzzara.R
import javax.inject.Inject
import telrivio.android.ViewIds
import telrivio.android.TelrivioApplication
import telrivio.android.dialog.DialogUtils
import telrivio.android.dialog.ProgressDialogFragment

class SignUpStep2Activity : AppCompatActivity(), SignUpStep2View, b.d.a.b_2.c_2<String> {

    /**
     * Position of the picked entry in presenter.countryCodes. It stays -1 until the picker returns
     * a choice, and submitRegistration receives that -1 if the user never picks one.
     */
    private var prefixIndex: Int = -1

    /**
     * Filled by the injection call in onCreate, so it must not be touched before that call runs.
     */
    @Inject
    lateinit var presenter: SignUpStep2Presenter
    /**
     * One fragment instance is reused for every show and hide, which is what lets showProgress
     * test isAdded.
     */
    private val progressFragment = ProgressDialogFragment()
    /**
     * Holds the code dialog last built by showCodeInputDialog, so the next call can act on it
     * before replacing it.
     */
    private var dialog: b.d.a.e_2? = null

    override fun setPasswordRepeatErrorVisible(visible: Boolean) {
        // Setting the error to null removes the message, so passing false clears any earlier
        // mismatch text.
        findViewById<TextInputLayout>(ViewIds.text_input_layout_password_repeat).error = if (visible) getString(R.string.password_error) else null
    }

    override fun showFieldError(editText: EditText) {
        editText.error = getString(R.string.campo_richiesto)
    }

    override fun showErrorDialog(title: String, msg: String, listener: View.OnClickListener?) {
        DialogUtils.showErrorDialog(this, title, msg, listener)
    }

    override fun hideProgress() = progressFragment.hideProgress()

    override fun showConnectionError() =
        showErrorDialog(getString(R.string.errore), getString(R.string.connessione_internet_assente), null)

    override fun showPasswordError(errorString: String) {
        val textInputLayout = findViewById<TextInputLayout>(ViewIds.text_input_layout_password)
        // An empty string means the error should be cleared; any other text is shown as it is.
        if (errorString == "") {
            textInputLayout.error = null
        } else {
            textInputLayout.error = errorString
        }
    }

    override fun goToNextStep() {
        val title = getString(R.string.signup_successful_title)
        val msg = getString(R.string.signup_successful_msg)
        // The success message goes through the error dialog helper because that helper takes a
        // click listener. Only after the user taps does the analytics event fire and the activity
        // close.
        showErrorDialog(title, msg, View.OnClickListener {
            setRegisterType("byEmail")
            finish()
        })
    }

    override fun setPhoneEnabled(enabled: Boolean) {
        // Only the disabled case changes anything: the optional label is appended to the hint.
        // Passing true leaves the current hint as it is.
        if (!enabled) {
            findViewById<TextInputLayout>(ViewIds.text_input_layout_phone).hint = getString(R.string.cellulare) + " " + getString(R.string.falcotativo)
        }
    }

    override fun showProgress() {
        // Showing a fragment that is already added would throw, so repeated calls while a request
        // runs are ignored.
        if (progressFragment.isAdded) return

        // Not cancelable, so the user cannot dismiss the spinner with back while the presenter is
        // working.
        progressFragment.isCancelable = false
        progressFragment.show(supportFragmentManager, "progress")
    }

    override fun setEmailEnabled(enabled: Boolean) {
        if (!enabled) {
            findViewById<TextInputLayout>(ViewIds.text_input_layout_email).hint = getString(R.string.email) + " " + getString(R.string.falcotativo)
        }
    }

    override fun setRegisterType(type: String) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        // Every event carries the same fixed name and version strings plus the given type, for
        // example byEmail from goToNextStep.
        bundle.putString("android", getString(R.string.name_centro_sportivo))
        bundle.putString("versionName", "1.5")
        bundle.putString("versionCode", 44.toString())
        bundle.putString("signUp_type", type)
        mFirebaseAnalytics.logEvent("ws_event_signUpSuccessful", bundle)
    }

    override fun setEmailErrorVisible(visible: Boolean) {
        findViewById<TextInputLayout>(ViewIds.text_input_layout_email).error = if (visible) getString(R.string.email_error) else null
    }

    override fun showMessage(msg: String, title: String) {
        DialogUtils.showSuccessDialog(this, title, msg)
    }

    // Called when a prefix is picked from the list dialog opened in onPrefixClick
    override fun a(listItem: Int, isoCode: String) {
        prefixIndex = listItem
        // The prefix field's error is cleared and the phone layout is made visible, because a
        // prefix now exists for the number.
        findViewById<EditText>(ViewIds.editTextPrefix).error = null
        findViewById<TextInputLayout>(ViewIds.text_input_layout_phone).visibility = View.VISIBLE
        findViewById<EditText>(ViewIds.editTextPrefix).setText(isoCode)
    }

    override fun showCodeInputDialog(cancelable: Boolean, listener: b.d.a.e_2.c_2, resendListener: View.OnClickListener) {
        dialog?.a()
        dialog = DialogUtils.buildVerificationDialog(this, cancelable, listener, resendListener)
        dialog?.d()
    }

    override fun showPasswordMismatch(editText: EditText) {
        editText.error = getString(R.string.no_mach_error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as TelrivioApplication).component.injectSignUpStep2Activity(this)


        setContentView(R.layout.activity_sign_up_step2)


        // Loads the background drawable through Glide, center-cropped to fill the image view.
        Glide.with(this)
                .load(R.drawable.background)
                .centerCrop()
                .into(findViewById<ImageView>(ViewIds.backgroundImage))

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_step2, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Any item other than the home arrow counts as submit; home just closes the screen.
        if (item?.itemId != android.R.id.home) {
            // The bound inputs set these layout errors as the user types, so a visible email or
            // password error stops the submit before the presenter sees it.
            if (findViewById<TextInputLayout>(ViewIds.text_input_layout_email).error == null && findViewById<TextInputLayout>(ViewIds.text_input_layout_password).error == null && findViewById<TextInputLayout>(ViewIds.text_input_layout_password_repeat).error == null) {
                val editTextEmail = findViewById<EditText>(ViewIds.editTextEmail)
                val editTextPrefix = findViewById<EditText>(ViewIds.editTextPrefix)
                val editTextPhone = findViewById<EditText>(ViewIds.editTextPhone)
                val editTextPassword = findViewById<EditText>(ViewIds.editTextPassword)
                val passwordRepeat = findViewById<EditText>(ViewIds.editTextPassword_repeat)
                // Values are sent only when the presenter's own validation passes. The form fields
                // are then read again as plain strings and sent together with prefixIndex.
                if (presenter.validateFields(editTextEmail, editTextPrefix, editTextPhone, editTextPassword, passwordRepeat)) {
                    presenter.submitRegistration(findViewById<EditText>(ViewIds.editTextEmail).text.toString(), prefixIndex, findViewById<EditText>(ViewIds.editTextPhone).text.toString(), findViewById<EditText>(ViewIds.editTextPassword).text.toString(), findViewById<EditText>(ViewIds.editTextPassword_repeat).text.toString())
                }
            }
        } else {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    fun onPrefixClick(view: View) {
        val countries = presenter.countryCodes

        val countryItems = mutableListOf<String>()

        for (country in countries) {
            // Entries are built in countryCodes order, so the position the picker reports maps
            // straight back into that list. For example, picking the third line gives prefixIndex
            // 2.
            countryItems.add("${country.name} ${country.phonePrefix}")
        }

        // The activity itself is passed as the listener, so the choice arrives in a(listItem,
        // isoCode).
        DialogUtils.showPrefixPicker(this, countryItems, this)
    }

    override fun onResume() {
        super.onResume()

        // The view is attached first so that the refresh and the input bindings that follow can
        // report back through it.
        presenter.attachView(this)

        presenter.refreshUserInfo()
        // Bindings are redone on every resume, using the EditText instances found in the layout.
        presenter.bindEmailInput(findViewById<EditText>(ViewIds.editTextEmail))
        presenter.bindPasswordInput(findViewById<EditText>(ViewIds.editTextPassword))
        presenter.bindPasswordRepeatInput(findViewById<EditText>(ViewIds.editTextPassword_repeat))
    }
}
