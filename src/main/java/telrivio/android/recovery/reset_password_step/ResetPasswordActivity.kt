/*
 * Final step of password recovery: a form with a new-password field and a repeat field, backed by
 * an injected presenter that this activity calls and that calls back through the view methods.
 * onCreate injects the presenter and builds the layout. onResume attaches the view and hands both
 * EditTexts to the presenter, which can then set or clear field errors through showPasswordError
 * and setPasswordRepeatErrorVisible. Any menu item other than home submits, but only while neither
 * TextInputLayout shows an error and the presenter's match check passes. Progress and results
 * appear through one non-cancelable progress dialog and DialogUtils dialogs.
 */
package telrivio.android.recovery.reset_password_step

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout
import com.telrivio.app.ws.atsuzzara.R
import javax.inject.Inject
import telrivio.android.ViewIds
import telrivio.android.TelrivioApplication
import telrivio.android.dialog.DialogUtils
import telrivio.android.dialog.ProgressDialogFragment

class ResetPasswordActivity()  :  AppCompatActivity(),  ResetPasswordView {

    @Inject
    lateinit var presenter : ResetPasswordPresenter

    /**
     * A single dialog instance serves the whole activity, so showLoading has to guard against
     * adding it twice.
     */
    private val progressDialog = ProgressDialogFragment()

    override fun showLoading() {
        // Showing a fragment instance that is already added makes the fragment manager throw, so
        // repeated showLoading calls stop here.
        if (this.progressDialog.isAdded) {
            return
        }

        // Back press and outside touches cannot dismiss it, so it stays until hideLoading runs.
        this.progressDialog.setCancelable(false)
        this.progressDialog.show(this.getSupportFragmentManager(), "progress")
    }

    override fun showPasswordMismatch(editText: EditText) {
        editText.setError(this.getString(R.string.no_mach_error))
    }

    override fun showPasswordError(stringError: String) {
        // An empty string clears the error with null, which the submit check in
        // onOptionsItemSelected needs: "" leaves submission allowed, while any other text such as
        // "Too short" is shown and blocks the submit.
        if (stringError == "") {
            this.findViewById<TextInputLayout>(ViewIds.text_input_layout_password).setError(null)
        } else {
            this.findViewById<TextInputLayout>(ViewIds.text_input_layout_password).setError(stringError)
        }
    }

    override fun showValidationError(title: String, msg: String) {
        DialogUtils.showErrorDialog(this, title, msg)
    }

    override fun showConnectionError() {
        DialogUtils.showErrorDialog(this, getString(R.string.errore), getString(R.string.connessione_internet_assente))
    }

    override fun setPasswordRepeatErrorVisible(visible: Boolean) {
        // The flag only toggles a fixed resource message on the repeat layout; callers cannot pass
        // their own text.
        if (visible) {
            this.findViewById<TextInputLayout>(ViewIds.text_input_layout_password_repeat).setError(this.getString(R.string.password_error))
        } else {
            this.findViewById<TextInputLayout>(ViewIds.text_input_layout_password_repeat).setError(null)
        }
    }

    override fun hideLoading() {
        this.progressDialog.hideProgress()
    }

    override fun showSuccess(title: String, msg: String) {
        DialogUtils.showSuccessDialog(this, title, msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (this.getApplication() as TelrivioApplication).getComponent().injectResetPasswordActivity(this)
        // Injection above runs before the layout and before onResume touches the lateinit
        // presenter; reading it earlier would throw UninitializedPropertyAccessException.
        this.setContentView(R.layout.activity_reset_password)
        Glide.with(this).load(R.drawable.background).centerCrop().into(findViewById<ImageView>(ViewIds.backgroundImage))
        this.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.getMenuInflater().inflate(R.menu.menu_reset, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when {
            item?.getItemId() == android.R.id.home -> {
                // ValidateActivity started this screen for a result, and its onActivityResult
                // finishes it too, so leaving here also closes the validation step.
                this.finish()
            } else -> {
            // Submits only when neither layout shows an error. The errors come from
            // showPasswordError and setPasswordRepeatErrorVisible.
            if ((this.findViewById<TextInputLayout>(ViewIds.text_input_layout_password).getError() == null)
                && (this.findViewById<TextInputLayout>(ViewIds.text_input_layout_password_repeat).getError() == null)) {
                // The second gate sits after the layout-error check; resetPassword receives both
                // raw texts only when validatePasswordMatch also returns true.
                if ((this.presenter.validatePasswordMatch(this.findViewById<EditText>(ViewIds.editTextPassword), this.findViewById<EditText>(ViewIds.editTextPassword_repeat)))) {
                    this.presenter.resetPassword(this.findViewById<EditText>(ViewIds.editTextPassword).getText().toString(), this.findViewById<EditText>(ViewIds.editTextPassword_repeat).getText().toString())
                }
            }
        }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so attachView and both bind calls repeat each time the screen
        // returns to the foreground.
        this.presenter.attachView(this)
        this.presenter.bindPasswordFormatter(this.findViewById<EditText>(ViewIds.editTextPassword))
        this.presenter.bindPasswordValidity(this.findViewById<EditText>(ViewIds.editTextPassword_repeat))
    }
}
