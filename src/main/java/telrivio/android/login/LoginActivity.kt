/*
 * Runs the login screen: the email, password and stay-connected values go to presenter.login, and
 * the presenter reports back through the LoginView methods for progress, errors, the
 * create-account button and opening the web view. A launch whose "active" extra is true opens the
 * web view at once and passes along any notification extras. Each resume attaches the presenter,
 * checks registration and fills an empty email field with the stored username. On the first launch
 * it also deletes the app's data directory contents except "lib".
 */
package telrivio.android.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.telrivio.app.ws.atsuzzara.R
import java.io.File
import javax.inject.Inject
import telrivio.android.ViewIds
import telrivio.android.TelrivioApplication
import telrivio.android.dialog.DialogUtils
import telrivio.android.dialog.ProgressDialogFragment
import telrivio.android.recovery.set_user_step.ForgotPasswordActivity
import telrivio.android.signi_up.sign1.SignUpStep1Activity
import telrivio.android.webview.WebViewAdvancedActivity

class LoginActivity : AppCompatActivity(), LoginView {

    @Inject lateinit var presenter: LoginPresenter
    /**
     * One dialog instance is reused, and the isAdded check in showProgress stops it being shown
     * twice.
     */
    private val progressFragment = ProgressDialogFragment()

    override fun showProgress() {
        if (progressFragment.isAdded) return
        // Not cancelable, so the user cannot dismiss it while a request runs.
        progressFragment.isCancelable = false
        progressFragment.show(supportFragmentManager, "progress")
    }

    /**
     * Deletes depth first: a directory's children go before the directory, because File.delete
     * fails on a non-empty one. For a directory d holding file f, it deletes d/f and then d. The
     * first child that fails returns false and leaves the remaining children in place.
     */
    fun deleteRecursively(fileOrDirectory: File?): Boolean {

        if (fileOrDirectory != null && fileOrDirectory!!.isDirectory) {

            val children: Array<String> = fileOrDirectory!!.list()

            for (i in children.indices) {

                val success = deleteRecursively(File(fileOrDirectory,
                        children[i]))

                if (!success) return false
            }

        }
        return fileOrDirectory!!.delete()

    }

    override fun hideProgress() {
        progressFragment.hideProgress()
    }

    override fun showConnectionError() {
        DialogUtils.showErrorDialog(
                this,
                getString(R.string.errore),
                getString(R.string.connessione_internet_assente)
        )
    }

    override fun openSignUp() {
        startActivity(Intent(this, SignUpStep1Activity::class.java))
    }

    override fun showCreateAccountButton() {
        findViewById<Button>(ViewIds.createAccountButton).visibility = View.VISIBLE
    }

    override fun hideCreateAccountButton() {
        findViewById<Button>(ViewIds.createAccountButton).visibility = View.GONE
    }

    override fun openForgotPassword() {
        startActivity(Intent(this, ForgotPasswordActivity::class.java))
    }

    override fun logLoginSuccess() {
        // Work with the App using the loaded FirebaseAnalytics
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The version code 44 is sent as the string "44" beside the fixed versionName.
        val param = 44.toString()
        val bundle = Bundle()
        bundle.putString("android", getString(R.string.name_centro_sportivo))
        bundle.putString("versionName", "1.5")
        bundle.putString("versionCode", param)

        firebaseAnalytics.logEvent("ws_event_loginSuccessful", bundle)
    }

    override fun openWebView() {
        val intent = Intent(this, WebViewAdvancedActivity::class.java)
        if (this.intent.hasExtra("url")) {
            intent.putExtra("objectId", this.intent.getStringExtra("objectId"))
            intent.putExtra("category", this.intent.getStringExtra("category"))
            intent.putExtra("url", this.intent.getStringExtra("url"))
        }
        // Request code 0; onActivityResult reacts to any return the same way.
        startActivityForResult(intent, 0)
    }

    override fun showLoginError() {
        // The progress dialog is closed before the error dialog appears over it.
        progressFragment.hideProgress()
        DialogUtils.showErrorDialog(
                this,
                getString(R.string.errore),
                getString(R.string.dati_di_accesso_errati))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The password is cleared on every return from the web view, whatever the result code.
        findViewById<EditText>(ViewIds.editTextPassword).setText("")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (application as TelrivioApplication).component.injectLoginActivity(this)

        // An intent without the "active" extra, or with no extras at all, counts as false.
        if (intent.getBooleanExtra("active", false)) {
            // The web view starts before this layout is set; the login screen shows beneath it
            // once it returns.
            openWebView()
        }

        setContentView(R.layout.activity_login)

        val backgroundImage = findViewById<ImageView>(ViewIds.backgroundImage)

        Glide.with(this)
                .load(R.drawable.background)
                .centerCrop()
                .into(backgroundImage)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        menuInflater.inflate(R.menu.menu_login, menu)
        return super.onCreateOptionsMenu(menu)

    }

    fun onLoginClick(view: View) {

        val username = findViewById<EditText>(ViewIds.editTextEmail).text.toString()
        val password = findViewById<EditText>(ViewIds.editTextPassword).text.toString()
        val stayConnected = (findViewById<SwitchCompat>(ViewIds.stayConnected)).isChecked

        presenter.login(username, password, stayConnected)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Any item other than Up starts recovery, Up closes the screen, and both still return
        // super's result.
        if (item?.itemId != android.R.id.home) presenter.startRecovery(this)
        else finish()
        return super.onOptionsItemSelected(item)

    }



    override fun onResume() {
        super.onResume()


        // The key defaults to true, so a file without "first_launch" triggers the wipe.
        val myPrefs = getSharedPreferences(applicationContext.getPackageName() + ".prefs", Context.MODE_PRIVATE)
        if (myPrefs.getBoolean("first_launch", true)) {
            // Wipe stored app data once, on the first launch
            clearCache()
            // commit writes at once, and the flag is stored only after clearCache has run.
            myPrefs.edit().putBoolean("first_launch", false).commit()
        }

        presenter.attachView(this)
        // The presenter is attached first so checkRegistration can show or hide the create-account
        // button.
        presenter.checkRegistration()
        // Only a blank field is filled, so text typed before a pause survives the resume.
        if (findViewById<EditText>(ViewIds.editTextEmail).text.isBlank()) {
            findViewById<EditText>(ViewIds.editTextEmail).setText(presenter.getUsername())
        }
    }

    fun onSignClick(view: View) {
        presenter.startSignUp(this)
    }

    fun clearCache() {

        val cacheDirectory = cacheDir
        // The parent of cacheDir is the app's data directory, so every entry there except "lib",
        // cache included, is deleted.
        val applicationDirectory = File(cacheDirectory.parent)

        if (applicationDirectory.exists()) {
            val fileNames = applicationDirectory.list()
            for (fileName in fileNames) {
                if (fileName != "lib") {
                    deleteRecursively(File(applicationDirectory, fileName))
                    Log.i("clearCache", "File /data/data/APP_PACKAGE/$fileName DELETED")
                }
            }
        }
    }
}
