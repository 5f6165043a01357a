/*
 * Handles push messages that carry a data payload; messages without data are only logged. The data
 * map becomes a NotificationModel and its badge count is applied to the app icon. When the app is
 * in the background, three avatar images are loaded, circle-cropped, and passed to
 * NotificationFactory to build a system notification. When the app is in the foreground, no
 * notification is shown; the title and routing fields go out in a "notification" broadcast
 * instead. EMPTYBITMAP marks an image that failed to load, and it is turned into null before
 * NotificationFactory sees it.
 */
package telrivio.android.notification

import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import telrivio.android.BadgeUtil
import telrivio.android.TelrivioApplication
import telrivio.android.data.NotificationModel
import java.util.concurrent.Callable

class NotificationService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d("NotificationService", "From: " + remoteMessage.from)

        if (remoteMessage.data.size > 0) {
            Log.e("Notifica", remoteMessage.data.toString())
            val notification: NotificationModel = NotificationModel(remoteMessage.data)
            // The badge is updated whether or not the app is in the foreground.
            BadgeUtil.setBadgeCount(applicationContext, notification.badge)
            if(!(applicationContext as TelrivioApplication).isForeground) {
                sendNotificationWithImages(notification)
            } else {
                val intent = Intent("notification")
                intent.putExtra("msg", notification.title)
                intent.putExtra("taskOpenApp", notification.taskOpenApp)
                intent.putExtra("objectId", notification.objectId.toString())
                intent.putExtra("category", notification.clickActionId.toString())
                sendBroadcast(intent)
            }
        }
    }

    private fun sendNotificationWithImages(notification: NotificationModel) {
        // The zip function fills these three vars, and the subscriber reads them later in the same
        // chain.
        var mainBitmap: Bitmap? = null
        var left: Bitmap? = null
        var right: Bitmap? = null

        // images that failed to load come back as EMPTYBITMAP and are shown as missing
        var single: Single<Unit> = Single.zip(loadBitmap(notification.avatarThumb),
            loadBitmap(notification.avatarSx), loadBitmap(notification.avatarDx), Function3 {
                // zip waits for all three loads. A failed load already comes back as EMPTYBITMAP,
                // so if one URL fails the notification still appears with the other two images and
                // null in that slot.
                thumb: Bitmap,
                avatarSx: Bitmap,
                avatarDx: Bitmap ->
                mainBitmap = if(thumb == EMPTYBITMAP) null else thumb
                left = if(avatarSx == EMPTYBITMAP) null else avatarSx
                right = if(avatarDx == EMPTYBITMAP) null else avatarDx
            })
        // The sources have no scheduler of their own, so the three blocking loads run one after
        // another on a single io worker; the notification is then shown from a computation thread.
        single = single.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
        single.subscribe(Consumer<Unit> {
            NotificationFactory.show(applicationContext, notification, mainBitmap, left, right)
        }, Consumer<Throwable> { e ->
            e.printStackTrace()
        })
    }

    /**
     * submit().get() blocks until Glide delivers the bitmap, which is why this must run off the
     * main thread. onErrorReturnItem turns any load error into the shared marker instead of
     * failing the zip.
     */
    private fun loadBitmap(url: String) : Single<Bitmap> {
        return Single.fromCallable(Callable {
            Glide.with(applicationContext).asBitmap()
                .load(url).apply(RequestOptions.circleCropTransform()).submit().get()
        }).onErrorReturnItem(EMPTYBITMAP)

    }

    /**
     * The values don't follow declaration order (BOOKING is 4 and is listed after CERTIFICATE,
     * which is 8), so match on value, not ordinal.
     */
    enum class ClickAction(val value: Int) {
        SOCIAL(1), FRIEND(3), BIRTHDAY(7), CERTIFICATE(8), BOOKING(4), INVITATION(5), OFFER(6), SCORE(9), PARTICIPATION(10)
    }

    companion object {

        /**
         * Created once per process; it stands for a missing image and its pixels are never shown.
         */
        val EMPTYBITMAP: Bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
    }
}
