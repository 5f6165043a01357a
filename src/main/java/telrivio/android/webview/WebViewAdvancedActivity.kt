/*
 * Shows one web view that opens the start page under the base_url resource, with a fragment taken
 * from the launching intent when one is given, and reports that badge to the presenter. While the
 * activity is resumed, a receiver turns local "notification" broadcasts into a snackbar whose
 * action opens the matching page. The presenter is injected in onCreate before any other use,
 * syncs badges on pause and clears the user once a page finishes at a logout address. Two back
 * presses within two seconds start FakeActivity in a cleared task.
 */
package telrivio.android.webview

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.telrivio.app.ws.atsuzzara.R

import im.delight.android.webview.AdvancedWebView

import telrivio.android.BadgeUtil
import telrivio.android.FakeActivity
import telrivio.android.ViewIds
import telrivio.android.TelrivioApplication

class WebViewAdvancedActivity : AppCompatActivity(), AdvancedWebView.Listener {

    /**
     * Filled by the application component injection in onCreate; reading it before that throws.
     */
    lateinit var presenter: WebViewPresenter
    /**
     * True only during the two seconds after a first back press.
     */
    private var backPressed = false

    private val notificationFilter = IntentFilter("notification")
    private val notificationReceiver = NotificationReceiver()

    /**
     * An inner class, so it can reach the activity's views, string resources and presenter.
     */
    inner class NotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == "notification") {
                val taskOpenApp = intent.getStringExtra("taskOpenApp")

                // With a taskOpenApp extra of "42" this is base_url + "start?view=start#42"; if
                // the extra is missing, string concatenation appends "#null".
                val urlCombined = getString(R.string.base_url) + "start?view=start#" + taskOpenApp
                val snackbar = Snackbar
                        .make(findViewById<AdvancedWebView>(ViewIds.mWebView), intent.getStringExtra("msg"), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.action_text_foreground_notification), object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val webView = findViewById<WebView>(ViewIds.mWebView)

                                if (webView.url == urlCombined) {
                                    findViewById<AdvancedWebView>(ViewIds.mWebView).reload()
                                } else {
                                    findViewById<AdvancedWebView>(ViewIds.mWebView).loadUrl(urlCombined, false)
                                }

                                // The badge is reported only when the user taps the action, not
                                // when the snackbar merely appears.
                                val objectId = intent.getStringExtra("objectId")
                                val category = intent.getStringExtra("category")
                                presenter.reportBadge(objectId, category)
                            }
                        })
                snackbar.show()
            }
        }
    }


    override fun c(url: String?) {

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (application as TelrivioApplication).component.injectWebViewAdvancedActivity(this)

        setContentView(R.layout.activity_web_view_advanced)
        findViewById<SwipeRefreshLayout>(ViewIds.refresh).setColorSchemeColors(ContextCompat.getColor(this@WebViewAdvancedActivity, R.color.color_item))
        // A pull reloads the current page; d later sets isRefreshing back to false so the spinner
        // stops.
        findViewById<SwipeRefreshLayout>(ViewIds.refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                findViewById<AdvancedWebView>(ViewIds.mWebView).reload()
            }

        })

        findViewById<AdvancedWebView>(ViewIds.mWebView).settings.javaScriptEnabled = true
        findViewById<AdvancedWebView>(ViewIds.mWebView).settings.mediaPlaybackRequiresUserGesture = false
        // Routes the web view's page callbacks, including d, to this activity.
        findViewById<AdvancedWebView>(ViewIds.mWebView).setListener(this, this)

        var targetUrl = getString(R.string.base_url) + "start?view=start"

        // The url extra becomes the fragment, for example "#inbox", and also triggers a badge
        // report for the objectId and category that came with it.
        if (intent.hasExtra("url")) {
            targetUrl += "#" + intent.getStringExtra("url")

            val objectId = intent.getStringExtra("objectId")
            val category = intent.getStringExtra("category")
            presenter.reportBadge(objectId, category)
        }

        findViewById<AdvancedWebView>(ViewIds.mWebView).loadUrl(targetUrl)
    }


    override fun onDestroy() {
        findViewById<AdvancedWebView>(ViewIds.mWebView).b()
        super.onDestroy()
        // onPause may already have unregistered the receiver; unregistering it a second time
        // throws, and that exception is swallowed here.
        try {
            unregisterReceiver(notificationReceiver)
        } catch (e: Exception) {
        }
    }

    @SuppressLint("NewApi")
    override fun onPause() {
        findViewById<AdvancedWebView>(ViewIds.mWebView).onPause()
        super.onPause()
        // Badges are synced each time the activity leaves the foreground.
        presenter.syncBadges()
        try {
            unregisterReceiver(notificationReceiver)
        } catch (e: Exception) {
        }
    }

    @SuppressLint("NewApi")
    override fun onResume() {
        super.onResume()
        findViewById<AdvancedWebView>(ViewIds.mWebView).onResume()
        try {
            // Registered on every resume and removed on every pause, so snackbars appear only
            // while the page is visible; RECEIVER_NOT_EXPORTED stops other apps from delivering to
            // it.
            ContextCompat.registerReceiver(this, notificationReceiver, notificationFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Every result is also passed to the web view, so it can complete requests that it started
        // itself.
        findViewById<AdvancedWebView>(ViewIds.mWebView).onActivityResult(requestCode, resultCode, intent)

    }

    /**
     * Stops the refresh spinner, then logs out only when both checks hold: the page host equals
     * the base_url host, and afterlogout is "1". A page on that host with afterlogout=1 clears the
     * user, zeroes the launcher badge and finishes; afterlogout=0, or any other host, leaves
     * everything unchanged.
     */
    override fun d(url: String?) {
        findViewById<SwipeRefreshLayout>(ViewIds.refresh).isRefreshing = false
        val logoutAction = Uri.parse(url)
        val uriWebsite = Uri.parse(getString(R.string.base_url))
        val isTargetWebsite = logoutAction.host == uriWebsite.host
        val isLogoutState = logoutAction.getQueryParameter("afterlogout") == "1"
        if (isTargetWebsite && isLogoutState) {
            presenter.clearUser()
            BadgeUtil.setBadgeCount(this, 0)
            finish()
        }
    }

    override fun onPageStarted(url: String?, bitmap: Bitmap?) {

    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
        Log.e("onPageError", "code: " + errorCode + " description: " + description + " url: " + failingUrl)
    }

    override fun onDownloadRequested(url: String?, fileName: String?, mimeType: String?, contentLength: Long, contentDisposition: String?, userAgent: String?) {

    }

    override fun onBackPressed() {
        if (backPressed) {
            // The cleared task holds only FakeActivity, which takes this activity out of the back
            // stack.
            val closeApp = Intent(applicationContext, FakeActivity::class.java)
            closeApp.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(closeApp)

        } else {
            backPressed = true

            Toast.makeText(this, getString(R.string.twice_back), Toast.LENGTH_SHORT).show()

            // After 2000 ms the flag resets, so a later press shows the toast again rather than
            // leaving.
            Handler().postDelayed({ backPressed = false }, 2000)
        }
    }
}
