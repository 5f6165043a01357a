/*
 * Shows a splash screen with two Glide-loaded images, then after two seconds asks the injected
 * presenter to check the login. The presenter answers through onLoginChecked, which starts
 * MainActivity with the "active" result and, when the launch intent carried a "url", its url,
 * objectId and category extras. The presenter must be injected before attachView, and the view is
 * attached both in onCreate and on every resume.
 */
package telrivio.android.init

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.telrivio.app.ws.atsuzzara.R
import javax.inject.Inject
import telrivio.android.ViewIds
import telrivio.android.TelrivioApplication
import telrivio.android.main.MainActivity

class SplashActivity : AppCompatActivity(), SplashView {

    @Inject lateinit var presenter: SplashPresenter

    override fun onLoginChecked(active: Boolean) {
        // The presenter lets go of this screen first, since finish() below closes it once
        // MainActivity starts.
        presenter.detachView()
        val intent = Intent(this, MainActivity::class.java)
        if (this.intent.hasExtra("url")){
            val objectId = this.intent.getStringExtra("objectId")
            val notificationManager = NotificationManagerCompat.from(this)
            // Notifications are posted under the numeric objectId; a launch without one has none
            // to cancel.
            if (objectId != null) notificationManager.cancel(Integer.parseInt(objectId))
            intent.putExtra("url", this.intent.getStringExtra("url"))
            intent.putExtra("objectId", this.intent.getStringExtra("objectId"))
            intent.putExtra("category", this.intent.getStringExtra("category"))
        }
        // "active" is set on every hand-off, whether or not a url came in.
        intent.putExtra("active", active)
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // come here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The notification is cancelled as soon as the screen opens, under the same objectId as in
        // onLoginChecked.
        if (intent.hasExtra("objectId")) {
            val objectId = this.intent.getStringExtra("objectId")
            val notificationManager = NotificationManagerCompat.from(this)
            notificationManager.cancel(Integer.parseInt(objectId))
        }

        (application as TelrivioApplication).component.injectSplashActivity(this)

        val image = findViewById<ImageView>(ViewIds.icon)
        Glide.with(this)
                .load(R.drawable.splash)
                .into(image)

        val backgroundImage = findViewById<ImageView>(ViewIds.backgroundImage)

        Glide.with(this)
                .load(R.drawable.background)
                .centerCrop()
                .into(backgroundImage)

        presenter.attachView(this)

        // Created in onCreate, this Handler runs on the main thread, so checkLogin starts there
        // 2000 ms later.
        Handler().postDelayed({
            presenter.checkLogin()
        }, 2000)

    }

    /**
     * Detaching cancels a request still running, so it is done when the screen is destroyed: a
     * pause leaves the check to finish, as nothing starts it again on resume.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // On a first start this follows the attachView in onCreate, so the view is attached twice.
        presenter.attachView(this)
    }

}
