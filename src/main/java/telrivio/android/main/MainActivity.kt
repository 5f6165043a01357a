/*
 * Start screen that shows the background and logo and sends the member either to login or into
 * sign-up. A launch with the "active" extra opens login at once, and any options-menu item opens
 * it with active false. On every resume the activity attaches itself to the injected presenter as
 * its SignUpScreen and asks it to check registration. The presenter then calls back to show or
 * hide the progress dialog and the sign-up button. Once the presenter reports that sign-up init
 * was saved, the activity starts the first sign-up step.
 */
package telrivio.android.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.android.gms.common.GoogleApiAvailability
import com.telrivio.app.ws.atsuzzara.R
import javax.inject.Inject
import telrivio.android.TelrivioApplication
import telrivio.android.dialog.DialogUtils
import telrivio.android.dialog.ProgressDialogFragment
import telrivio.android.login.LoginActivity
import telrivio.android.signi_up.sign1.SignUpStep1Activity

class MainActivity : AppCompatActivity(), SignUpScreen {

    @Inject
    lateinit var presenter: MainPresenter
    /**
     * A single dialog instance is reused for every loading cycle, so showLoading must check
     * isAdded before showing it again.
     */
    private val progressDialog = ProgressDialogFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // openLogin reads only the launch intent, so it can run before the layout is set and
        // before injection.
        if (intent.getBooleanExtra("active", false)) {
            openLogin(true)
        }
        // The layout must be set before the findViewById calls below, and injection must finish
        // before onResume touches the lateinit presenter.
        setContentView(R.layout.activity_main)
        (application as TelrivioApplication).component.injectMainActivity(this)

        Glide.with(this).load(R.drawable.background).centerCrop().into(findViewById<ImageView>(R.id.backgroundImage))
        Glide.with(this).load(R.drawable.logo).fitCenter().into(findViewById<ImageView>(R.id.headerImage))


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // No item id is checked, so every menu item opens login.
        openLogin(false)
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume and prompts the member when Play services are missing or out of
        // date.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this)
        // The view must be attached before checkRegistration, because the presenter reports its
        // result through this screen's callbacks.
        presenter.attachView(this)
        presenter.checkRegistration()
    }

    override fun showLoading() {
        if (progressDialog.isAdded) return
        // The dialog can't be cancelled, so only hideLoading can close it.
        progressDialog.isCancelable = false
        progressDialog.show(supportFragmentManager, "progress")
    }

    override fun hideLoading() {
        progressDialog.hideProgress()
    }

    override fun showNoConnection() {
        DialogUtils.showErrorDialog(this, getString(R.string.errore),
            getString(R.string.connessione_internet_assente))
    }

    override fun onSignUpInitSaved() {
        startActivity(Intent(this, SignUpStep1Activity::class.java))
    }

    override fun showSignUpButton() {
        findViewById<View>(R.id.signInButton).visibility = View.VISIBLE
    }

    override fun hideSignUpButton() {
        findViewById<View>(R.id.signInButton).visibility = View.GONE
    }

    fun openLogin(active: Boolean) {
        val loginIntent: Intent = Intent(this, LoginActivity::class.java)
        // The deep-link extras are forwarded only when "url" is present; a missing objectId or
        // category is then passed on as null.
        if(intent.hasExtra("url")) {
            loginIntent.putExtra("url", intent.getStringExtra("url"))
            loginIntent.putExtra("objectId", intent.getStringExtra("objectId"))
            loginIntent.putExtra("category", intent.getStringExtra("category"))
        }
        loginIntent.putExtra("active", active)
        startActivity(loginIntent);
    }

    /**
     * The View argument is unused; the presenter gets this activity and answers through
     * onSignUpInitSaved or the dialog callbacks.
     */
    fun signIn(view: View) = presenter.loadSignUpInit(this)
}
