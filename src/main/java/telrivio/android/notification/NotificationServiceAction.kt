/*
 * Receives taps on notification actions and sends the member's answer to the server in the
 * background. A "ReplyAction" intent sends the typed reply text under "content". Any other action
 * sends the integer "response" extra under "risposta". The chain logs in with the stored
 * credentials and messaging token, then fetches a form token and submits the form with that token
 * as an extra key. On a success response it submits a second form built by BadgeUtil. When the
 * chain ends without an error, the notification is cancelled. The locals params and formToken are
 * built before the chain and changed inside it.
 */
package telrivio.android.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import telrivio.android.BadgeUtil
import telrivio.android.TelrivioApplication
import telrivio.android.auth.di.UserStore
import telrivio.android.data.response.Response
import telrivio.android.network.TelrivioApiService

class NotificationServiceAction : BroadcastReceiver() {

    @Inject
    lateinit var telrivioApiService: TelrivioApiService
    @Inject
    lateinit var repository: UserStore

    /**
     * Returns the inline reply text stored under "POST", or null when the intent carries no
     * remote-input results.
     */
    private fun getPostText(intent: Intent): CharSequence? {
        val bundle = RemoteInput.getResultsFromIntent(intent)
        return bundle?.getCharSequence("POST")
    }

    /**
     * Dependencies are injected on every broadcast, before the repository is read below.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        (context?.applicationContext as TelrivioApplication).component.injectNotificationServiceAction(this)
        val deviceModel = Build.MANUFACTURER + " " + Build.MODEL

        // A missing token, user, username or password becomes an empty string instead of stopping
        // the login.
        val token = FirebaseInstanceId.getInstance().token ?: ""
        val username: String = repository.getUser()?.username ?: ""
        val password: String = repository.getUser()?.password ?: ""


        // The chain built here is subscribed only at the end, after the form parameters are
        // complete.
        var send : Single<Response> = TelrivioApiService.ApiServiceDefaults
            .login(telrivioApiService, deviceModel, token, username, password, 0, null, 48, null)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

        var params : MutableMap<String, String>
        var formToken: String

        if(intent == null) return

        params = mutableMapOf()
        formToken = ""

        val task = intent.getStringExtra("task")
        val hash = intent.getStringExtra("hash")
        // Defaults to 0. The same number is sent as the "objectId" parameter and is used to cancel
        // the notification.
        val notificationId = intent.getIntExtra("notificationId", 0)

        params.put("hash", hash)
        params.put("task", task)
        params.put("option", "com_telrivio")
        params.put("format", "raw")
        // This "objectId" is the notification id; the "objectId" extra itself is used only for the
        // second submit.
        params.put("objectId", notificationId.toString())

        val key: String
        val value : String

        if (intent.action == "ReplyAction") {
            val postText = getPostText(intent)
            // Without reply text, nothing is subscribed and nothing is sent.
            if(postText == null) {
                return
            }
            value = postText.toString()
            key = "content"
        } else {
            // A missing "response" extra is sent as "-1".
            value = intent.getIntExtra("response", -1).toString()
            key = "risposta"
        }

        params.put(key, value)

        // The login result is ignored; this step only makes the form-token request wait until
        // login completes.
        send.flatMap(Function { _: Response ->
            TelrivioApiService.ApiServiceDefaults.getFormToken(telrivioApiService, null, null, null, 7, null)
        })
            .flatMap(Function { response: Response ->
                params.put(response.formToken, "1")

                // The token is kept for the BadgeUtil submit; just before this, it was also added
                // to params as a key with the value "1".
                formToken = response.formToken
                telrivioApiService.submitForm(params)
            })
            .flatMap(Function { response: Response ->
                if(response?.isSuccess == true) {
                    // This second submit runs only when the answer was accepted.
                    val objectId = intent.getStringExtra("objectId")
                    val category = intent.getStringExtra("category")
                    telrivioApiService.submitForm(BadgeUtil.buildParams(objectId, category, formToken))
                } else {
                    // For any other result, Single.just(1) ends the chain without the BadgeUtil
                    // request, so the success consumer below still runs.
                    Single.just(1)
                }
            }).subscribe(Consumer<Any> {
                Log.e("SUCCESSO", "SUCCESSO")
                // Cancelled once the answer is sent; after a failure the notification stays, so
                // the member can answer again.
                val notificationManager = NotificationManagerCompat.from(context)
                // An error in any step of the chain skips this and goes to the error consumer.
                notificationManager.cancel(notificationId)
            }, Consumer<Throwable> { err ->
                err.printStackTrace()
            })
    }
}
