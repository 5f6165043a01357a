/*
 * First recovery step: reads a user identifier from the email field and passes it to an injected
 * presenter, which reports back through the loading, error and navigation callbacks. The presenter
 * is attached in onResume, and every menu item except home submits the field text.
 * navigateToNextStep opens ValidateActivity for a result, and any result that comes back finishes
 * this screen, so the recovery screens close together once a later step ends.
 */
package telrivio.android.recovery.set_user_step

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
import telrivio.android.recovery.validation_step.ValidateActivity

class ForgotPasswordActivity : AppCompatActivity(), SetUserView {

    @Inject
    lateinit var presenter : SetUserPresenter

    private val progressDialog : ProgressDialogFragment = ProgressDialogFragment()

    override fun showLoading() {
        // Showing an already added fragment instance throws, so a repeated call returns early.
        if (progressDialog.isAdded) return
        progressDialog.isCancelable = false
        progressDialog.show(supportFragmentManager, "progress")
    }

    override fun showError(title: String, msg: String) {
        DialogUtils.showErrorDialog(this, title, msg)
    }

    override fun showConnectionError() {
        DialogUtils.showErrorDialog(this, getString(R.string.errore), getString(R.string.connessione_internet_assente))
    }

    override fun hideLoading() {
        progressDialog.hideProgress()
    }

    /**
     * requestCode and resultCode are ignored. If the user presses up on ValidateActivity, a
     * canceled result arrives and this screen finishes as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as TelrivioApplication).component.injectForgotPasswordActivity(this)
        setContentView(R.layout.activity_forgot_password)
        Glide.with(this).load(R.drawable.background).centerCrop().into(findViewById<ImageView>(ViewIds.backgroundImage))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_forgot, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> finish()
            else -> {
                // The text goes to the presenter untrimmed; an empty field sends "".
                presenter.submitUserId(findViewById<EditText>(ViewIds.editTextEmail).text.toString())
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
    }

    override fun navigateToNextStep() {
        // Request code 0 is never checked, because onActivityResult reacts to every result the
        // same way.
        startActivityForResult(Intent(this, ValidateActivity::class.java), 0)
    }

}
