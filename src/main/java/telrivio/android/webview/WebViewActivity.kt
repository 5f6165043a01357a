/*
 * Hosts the web app in a WebView and connects it to native behavior. The start page is built from
 * the base_url resource, with an optional fragment taken from the launching intent. Each page URL
 * goes through onUrl, and leaving the start path clears the user and closes the activity. While
 * the activity is resumed, an in-app broadcast receiver turns notification broadcasts into a
 * snackbar that can open the linked task. File inputs in the page are served by a system content
 * picker, whose result goes back through filePathCallback.
 */
package telrivio.android.webview

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.telrivio.app.ws.atsuzzara.R
import javax.inject.Inject
import telrivio.android.BadgeUtil
import telrivio.android.FakeActivity
import telrivio.android.ViewIds
import telrivio.android.TelrivioApplication
import telrivio.android.data.response.NotificationWebViewClient

class WebViewActivity : AppCompatActivity(), NotificationWebViewClient.UrlCallback {


    /**
     * Registered only between onResume and onPause, so notifications that arrive while the screen
     * is hidden do not reach it.
     */
    inner class NotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == "notification") {
                val appTaskUrl = intent.getStringExtra("taskOpenApp")
                // The task is added as a fragment after the start page: with base B and extra T,
                // the loaded page is B followed by start?view=start#T.
                val finalActionUrl = "${getString(R.string.base_url)}start?view=start#$appTaskUrl"
                val snackbar = Snackbar
                        .make(findViewById<WebView>(ViewIds.webView), intent.getStringExtra("msg"), Snackbar.LENGTH_LONG)
                snackbar.setAction("SEE") {
                    findViewById<WebView>(ViewIds.webView).loadUrl(finalActionUrl)
                    // Tapping the action also reports the badge for that notification's object and
                    // category to the presenter.
                    presenter.reportBadge(intent.getStringExtra("objectId"), intent.getStringExtra("category"))
                }
                snackbar.show()
            }
        }
    }

    private val receiver = NotificationReceiver()
    private val filter = IntentFilter("notification")


    private val webViewClient = NotificationWebViewClient()
    /**
     * Kept from onShowFileChooser until the picker result arrives in onActivityResult.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    override fun onUrl(url: String?) {
        val uri = Uri.parse(url)
        val host = uri.host
        val baseUrl = getString(R.string.base_url).toString()
        Log.e("URL", url ?: "")

        // A null url makes the ?. call yield null, which is not false, so nothing happens. Any
        // other page outside base plus start clears the user, sets the app badge to zero and
        // closes the screen.
        if (url?.startsWith(baseUrl + "start") == false) {
            presenter.clearUser()
            BadgeUtil.setBadgeCount(this, 0)
            finish()
        }
    }

    @Inject
    lateinit var presenter: WebViewPresenter

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as TelrivioApplication).component.injectWebViewActivity(this)

        setContentView(R.layout.activity_web_view)

        // Returning true from onShowFileChooser tells the WebView that this activity will answer
        // the callback, which onActivityResult does for request code 777.
        findViewById<WebView>(ViewIds.webView).webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                this@WebViewActivity.filePathCallback = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                startActivityForResult(intent, 777)
                return true
            }
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    118)
        }
        findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        // The callback is set before the client is installed, so onUrl is in place for the first
        // page load.
        webViewClient.setCallback(this)
        findViewById<WebView>(ViewIds.webView).webViewClient = webViewClient

        var url = getString(R.string.base_url) + "start?view=start"

        // A url extra becomes the fragment of the start page, and the badge for its object is
        // reported at once.
        if (intent.hasExtra("url")) {
            url += "#${intent.getStringExtra("url")}"
            presenter.reportBadge(intent.getStringExtra("objectId"), intent.getStringExtra("category"))
        }

        findViewById<WebView>(ViewIds.webView).loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 777) {
            // Only an OK result that carries data yields a URI; the single picked item is wrapped
            // in a one-element array.
            var data1: Uri? = if (data != null && resultCode == RESULT_OK) data.data else null
            // A cancelled pick is answered with null, so the page's file input can open again.
            filePathCallback?.onReceiveValue(if (data1 != null) arrayOf(data1) else null)
        }

    }

    override fun onBackPressed() {
        // A second press within 2000 ms starts FakeActivity in a new task and clears the old task,
        // this activity included.
        if (backPressedOnce) {
            val intent = Intent(applicationContext, FakeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            return

        }

        backPressedOnce = true
        Toast.makeText(this, getString(R.string.twice_back), Toast.LENGTH_SHORT).show()
        // The flag resets after 2000 ms, so slower presses just show the toast again.
        Handler().postDelayed({ backPressedOnce = false }, 2000)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering a receiver that is not registered throws, so that failure is ignored.
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {

        }
    }

    override fun onResume() {
        super.onResume()
        // Badges are synced on every resume, before the receiver starts listening.
        presenter.syncBadges()
        try {
            // Not exported, so only broadcasts from within this app reach the receiver.
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (e: Exception) {
            // no receiver is registered
        }
    }

    /**
     * Read by onBackPressed and cleared by the delayed handler on the main thread.
     */
    private var backPressedOnce = false
}
