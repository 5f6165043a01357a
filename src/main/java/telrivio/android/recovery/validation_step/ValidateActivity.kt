/*
 * Middle recovery step: reads a PIN and passes it to an injected presenter, which answers through
 * the loading, error and openNextStep callbacks. The view is attached in onResume and detached in
 * onDestroy. openNextStep starts ResetPasswordActivity for a result. When that screen returns any
 * result, this activity finishes, and that in turn delivers a result to ForgotPasswordActivity,
 * which then finishes too.
 */
package telrivio.android.recovery.validation_step

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.telrivio.app.ws.atsuzzara.R
import javax.inject.Inject
import telrivio.android.ViewIds
import telrivio.android.TelrivioApplication
import telrivio.android.dialog.DialogUtils
import telrivio.android.dialog.ProgressDialogFragment
import telrivio.android.recovery.reset_password_step.ResetPasswordActivity

class ValidateActivity : AppCompatActivity(), ValidationView {

    @Inject
    lateinit var presenter : ValidationPresenter

    private val progressDialog = ProgressDialogFragment()

    override fun showLoading() {
        // Showing the same dialog fragment twice throws, so a second showLoading while it is added
        // does nothing.
        if (this.progressDialog.isAdded) {
            return
        }

        this.progressDialog.setCancelable(false)
        this.progressDialog.show(this.getSupportFragmentManager(), "progress")
    }

    override fun showError(title: String, msg: String) {
        DialogUtils.showErrorDialog(this, title, msg)
    }

    override fun showConnectionError() {
        DialogUtils.showErrorDialog(this, getString(R.string.errore), getString(R.string.connessione_internet_assente))
    }

    override fun hideLoading() {
        this.progressDialog.hideProgress()
    }

    /**
     * Any result, including a cancel from the reset screen's up button, closes this step and
     * passes control back to ForgotPasswordActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (this.getApplication() as TelrivioApplication).getComponent().injectValidateActivity(this)
        this.setContentView(R.layout.activity_validate)
        Glide.with(this).load(R.drawable.background).centerCrop().into(findViewById<ImageView>(ViewIds.backgroundImage))
        this.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.getMenuInflater().inflate(R.menu.menu_validate, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.getItemId() == android.R.id.home) {
            this.finish()
        } else {
            // The PIN text is passed raw, with no local length or empty check, so validatePin gets
            // "" when the field is blank.
            this.presenter.validatePin(this.findViewById<EditText>(ViewIds.editTextPin).getText().toString())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching only on destroy keeps the view attached while the reset screen runs on top.
        this.presenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        this.presenter.attachView(this)
    }

    override fun openNextStep() {
        // Request code 0 is not checked by onActivityResult.
        this.startActivityForResult(Intent(this, ResetPasswordActivity::class.java), 0)
    }

}
