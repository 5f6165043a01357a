package telrivio.android.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.google.firebase.iid.FirebaseInstanceId
import d.b.i_2
import d.b.o.d_2
import d.b.o.f_2
import d.b.r.a_2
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

    private fun getPostText(intent: Intent): CharSequence? {
        val bundle = RemoteInput.getResultsFromIntent(intent)
        return bundle?.getCharSequence("POST")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        (context?.applicationContext as TelrivioApplication).component.inject(this)
        val deviceModel = Build.MANUFACTURER + " " + Build.MODEL

        val token = FirebaseInstanceId.getInstance().g() ?: ""
        val username: String = repository.getUser()?.username ?: ""
        val password: String = repository.getUser()?.password ?: ""


        var send : i_2<Response> = telrivioApiService
            .login(deviceModel, token, username, password)
            .b(a_2.b())
            .a(a_2.b())

        var params : MutableMap<String, String>
        var formToken: String

        if(intent == null) return

        params = mutableMapOf()
        formToken = ""

        val task = intent.getStringExtra("task")
        val hash = intent.getStringExtra("hash")
        val notificationId = intent.getIntExtra("notificationId", 0)

        params.put("hash", hash)
        params.put("task", task)
        params.put("option", "com_telrivio")
        params.put("format", "raw")
        params.put("objectId", notificationId.toString())

        val key: String
        val value : String

        if (intent.action == "ReplyAction") {
            val postText = getPostText(intent)
            if(postText == null) {
                return
            }
            value = postText.toString()
            key = "content"
        } else {
            value = intent.getIntExtra("response", -1).toString()
            key = "risposta"
        }

        params.put(key, value)

        send.a(f_2 { _: Response ->
            telrivioApiService.getFormToken()
        })
            .a(f_2 { response: Response ->
                params.put(response.formToken, "1")

                formToken = response.formToken
                telrivioApiService.submitForm(params)
            })
            .a(f_2 { response: Response ->
                if(response?.isSuccess == true) {
                    val objectId = intent.getStringExtra("objectId")
                    val category = intent.getStringExtra("category")
                    telrivioApiService.submitForm(BadgeUtil.buildParams(objectId, category, formToken))
                } else {
                    i_2.b(1)
                }
            }).a(d_2<Any> {
                Log.e("SUCCESSO", "SUCCESSO")
            }, d_2<Throwable> { err ->
                err.printStackTrace()
            })


        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(notificationId)
    }
}
