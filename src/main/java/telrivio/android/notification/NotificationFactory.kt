/*
 * Turns a NotificationModel plus up to three optional bitmaps into a posted Android notification.
 * show starts from a base builder that carries the tap intent, channel and group. applyByType then
 * dispatches on the model's action to a category function, which dispatches again on the numeric
 * type to pick an icon and a layout helper. Each layout helper either sets plain title and big
 * text or fills RemoteViews layouts, and some styles add accept, decline or inline reply actions
 * that broadcast to NotificationServiceAction. On Android 8 and later, registerChannels must run
 * before show, because the builder uses the action name as its channel id.
 */
package telrivio.android.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import com.telrivio.app.ws.atsuzzara.R

import telrivio.android.data.NotificationModel
import telrivio.android.init.SplashActivity

/**
 * Builds and displays Android notifications for every [NotificationService.ClickAction]
 * category (social, friend, booking, score, certificate, etc.).
 *
 * The main entry point is [show], which routes through [applyByType] to a per-category
 * `apply*` style function (e.g. [applyScoreStyle], [applySocialStyle]).
 * Some styles add Accept / Decline actions via [addAcceptDeclineActions].
 *
 * Sport background artwork is loaded with Glide from the resource ids in [NotificationIconMap]
 * inside the RemoteViews builders ([buildBigScoreViews], [buildBigBookingViews], [buildBigSportViews]).
 */
class NotificationFactory {

    /**
     * The companion holds no stored state. Each call builds fresh builders, views and intents, so
     * show needs no setup beyond registerChannels.
     */
    companion object {

        /**
         * Creates one Android notification channel per [NotificationService.ClickAction] category.
         *
         * No-op below API 26 (channels did not exist before Oreo).
         */
        fun registerChannels(context: Context) {
            // Channel ids are the ClickAction names, matching the channel id that
            // buildContentIntent gives the builder. Every channel gets an empty description and
            // default importance through createChannel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(NotificationService.ClickAction.SOCIAL.name, context.getString(R.string.social), "", context)
                createChannel(NotificationService.ClickAction.FRIEND.name, context.getString(R.string.friend), "", context)
                createChannel(NotificationService.ClickAction.BIRTHDAY.name, context.getString(R.string.birthday), "", context)
                createChannel(NotificationService.ClickAction.CERTIFICATE.name, context.getString(R.string.certificate), "", context)
                createChannel(NotificationService.ClickAction.BOOKING.name, context.getString(R.string.booking), "", context)
                createChannel(NotificationService.ClickAction.INVITATION.name, context.getString(R.string.invitation), "", context)
                createChannel(NotificationService.ClickAction.OFFER.name, context.getString(R.string.offer), "", context)
                createChannel(NotificationService.ClickAction.SCORE.name, context.getString(R.string.score), "", context)
                createChannel(NotificationService.ClickAction.PARTICIPATION.name, context.getString(R.string.participation), "", context)
            }
        }

        /**
         * Builds and posts a notification for the given [model].
         *
         * Flow: builds the base builder with the tap-to-open intent, applies the per-category
         * style via [applyByType], then posts the notification with its objectId as id.
         */
        fun show(context: Context, model: NotificationModel, bigFriendIcon: Bitmap?, bigUserIcon: Bitmap?, smallIcon: Bitmap?) {
            // The base builder must exist before the category style adds text, views and actions,
            // and build must come after all of them.
            val builder = buildContentIntent(context, model)
            // The bitmaps change names here: bigFriendIcon becomes leftPic, smallIcon becomes
            // middlePic and bigUserIcon becomes rightPic inside applyByType.
            applyByType(context, builder, model, bigFriendIcon, smallIcon, bigUserIcon)
            val notification = builder.build()
            // objectId doubles as the notification id, so a later model with the same objectId
            // replaces the one on screen, whatever its category.
            postNotification(context, notification, model.objectId, model.action)
        }

        /**
         * Both buttons share one model. Each gets its own broadcast PendingIntent, with a response
         * extra and a request code derived from objectId.
         */
        private fun addAcceptDeclineActions(context: Context, model: NotificationModel, builder: NotificationCompat.Builder): NotificationCompat.Builder {
            builder.addAction(R.drawable.ic_done_24dp, context.getString(R.string.accept), buildActionPendingIntent(context, model, true))
            builder.addAction(R.drawable.ic_close_24dp, context.getString(R.string.decline), buildActionPendingIntent(context, model, false))
            return builder
        }

        /**
         * Applies score-category styles.
         * Types 110, 120, 130 and 140 use [applyBigScoreStyle] (big custom RemoteViews);
         * all other types fall back to [applyTitleAndText] (plain title/body).
         */
        private fun applyScoreStyle(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, rightPic: Bitmap?): NotificationCompat.Builder {
            // Types 110, 120, 130 and 140 get the custom score layout even when every bitmap is
            // null. Other score types show only text.
            when (model.type) {
                110, 120, 130, 140 -> {
                    applyBigScoreStyle(context, builder, model, rightPic)
                }
                else -> applyTitleAndText(builder, model)
            }
            return builder
        }

        /**
         * Applies invitation-category styles.
         * 70 → calendar icon plus Accept/Decline actions; 90 → check icon; 100 → close icon;
         * all of these use [applySportViewStyle]. Other types fall back to [applyTitleAndText].
         */
        private fun applyStatusActions(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, leftPic: Bitmap?, middlePic: Bitmap?, rightPic: Bitmap?): NotificationCompat.Builder {
            when (model.type) {
                // Traced from show, picture is bigFriendIcon, shown in the collapsed sport view
                // from Nougat on. sxPic is bigUserIcon and dxPic is smallIcon in the expanded
                // view. Without bigFriendIcon, these types drop to plain text.
                90 -> applySportViewStyle(context, builder, model, R.drawable.ic_done_24dp, leftPic, rightPic, middlePic)
                100 -> applySportViewStyle(context, builder, model, R.drawable.ic_close_24dp, leftPic, rightPic, middlePic)
                70 -> {
                    applySportViewStyle(context, builder, model, R.drawable.ic_calendar_question, leftPic, rightPic, middlePic)
                    // Only type 70 offers response buttons, and buildBigSportViews checks the same
                    // value to switch to the notification_big_sport_action layout.
                    addAcceptDeclineActions(context, model, builder)
                }
                else -> applyTitleAndText(builder, model)
            }
            return builder
        }

        /**
         * Applies participation-category styles through [applySportViewStyle], picking the icon by type:
         * 90 and 180 → add; 140 and 190 → remove; anything else → notification.
         */
        private fun applyParticipationStyle(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, leftPic: Bitmap?, middlePic: Bitmap?, rightPic: Bitmap?): NotificationCompat.Builder {
            when (model.type) {
                // Every participation type gets the sport layout here. The only fallback to plain
                // text happens inside applySportViewStyle, when bigFriendIcon is null.
                90, 180 -> applySportViewStyle(context, builder, model, R.drawable.ic_add_24dp, leftPic, rightPic, middlePic)
                140, 190 -> applySportViewStyle(context, builder, model, R.drawable.ic_remove_24dp, leftPic, rightPic, middlePic)
                else -> applySportViewStyle(context, builder, model, R.drawable.ic_notification, leftPic, rightPic, middlePic)
            }
            return builder
        }

        /**
         * Applies friend-category styles:
         * 70 → person-add icon plus Accept/Decline; 90 → check icon;
         * else → notification icon. All end up in [applyCompactStyle].
         */
        private fun applyFriendStyle(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, leftPic: Bitmap?): NotificationCompat.Builder {
            when (model.type) {
                // leftPic is bigFriendIcon from show. When it is null, a type 70 friend
                // notification still shows its Accept and Decline buttons, but with plain title
                // and text.
                70 -> applyNotificationStyle(context, builder, model, R.drawable.ic_person_add_24dp, leftPic)
                90 -> applyCompactStyle(context, builder, model, R.drawable.ic_done_24dp, leftPic)
                else -> applyCompactStyle(context, builder, model, R.drawable.ic_notification, leftPic)
            }
            return builder
        }

        /**
         * Applies certificate-category styles. Always uses the error icon and plain [applyTitleAndText].
         */
        private fun applyErrorStyle(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, leftPic: Bitmap?): NotificationCompat.Builder {
            // Replaces the default small icon set in buildContentIntent. No custom view is built,
            // so the notification shows no bitmap.
            builder.setSmallIcon(R.drawable.ic_error_24dp)
            applyTitleAndText(builder, model)
            return builder
        }

        /**
         * Applies social-category styles and routes to the appropriate icon via a `when`.
         * 10/60 → reply action + message icon; 20 → thumb_up; 30 → thumb_down;
         * else → notification. 10/60 use [applyReplyAction], the others plain [applyCompactStyle].
         */
        private fun applySocialStyle(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, leftPic: Bitmap?): NotificationCompat.Builder {
            when (model.type) {
                20 -> applyCompactStyle(context, builder, model, R.drawable.ic_thumb_up_24dp, leftPic)
                // Types 10 and 60 get the inline reply action before the compact layout. The reply
                // button therefore appears even when leftPic is null and the body falls back to
                // plain text.
                10, 60 -> applyReplyAction(context, builder, model, R.drawable.ic_message_24dp, leftPic)
                30 -> applyCompactStyle(context, builder, model, R.drawable.ic_thumb_down_24dp, leftPic)
                else -> applyCompactStyle(context, builder, model, R.drawable.ic_notification, leftPic)
            }
            return builder
        }

        /**
         * Applies offer-category styles.
         * 70 → calendar icon plus Accept/Decline actions; 90 → check icon; 100 → close icon;
         * all of these use [applySportViewStyle]. Other types fall back to [applyTitleAndText].
         */
        private fun applyCertificateStyle(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, bigPicture: Bitmap?, leftPic: Bitmap?, rightPic: Bitmap?): NotificationCompat.Builder {
            when (model.type) {
                // The bitmaps follow the same route as in applyStatusActions. bigPicture
                // (bigFriendIcon) fills the collapsed view, rightPic (bigUserIcon) goes to sx_icon
                // and leftPic (smallIcon) goes to dx_icon in the expanded view.
                90 -> applySportViewStyle(context, builder, model, R.drawable.ic_done_24dp, bigPicture, rightPic, leftPic)
                100 -> applySportViewStyle(context, builder, model, R.drawable.ic_close_24dp, bigPicture, rightPic, leftPic)
                70 -> {
                    applySportViewStyle(context, builder, model, R.drawable.ic_calendar_question, bigPicture, rightPic, leftPic)
                    addAcceptDeclineActions(context, model, builder)
                }
                else -> applyTitleAndText(builder, model)
            }
            return builder
        }

        /**
         * Applies birthday-category styles. Always uses birthday-cake icon
         * and plain [applyTitleAndText].
         */
        private fun applyBirthdayStyle(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, leftPic: Bitmap?): NotificationCompat.Builder {
            // Replaces the default small icon chosen in buildContentIntent. No custom view is
            // built, so no bitmap is shown.
            builder.setSmallIcon(R.drawable.ic_cake_24dp)
            applyTitleAndText(builder, model)
            return builder
        }

        private fun applyReplyAction(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, actionIcon: Int, leftPic: Bitmap?): NotificationCompat.Builder {
            // POST is the result key: the text the user types comes back in the reply broadcast's
            // results under that key, where RemoteInput.getResultsFromIntent reads it.
            val remoteInput = RemoteInput.Builder("POST")
                .setLabel(context.getString(R.string.reply))
                .build()
            val replyAction = NotificationCompat.Action.Builder(R.drawable.ic_reply_24dp, context.getString(R.string.reply), buildReplyIntent(context, model))
            replyAction.addRemoteInput(remoteInput)
            // Lets the platform propose generated reply suggestions next to free text input.
            replyAction.setAllowGeneratedReplies(true)
            builder.addAction(replyAction.build())
            // The action is added before the layout, so it stays in place whichever branch
            // applyCompactStyle takes.
            applyCompactStyle(context, builder, model, actionIcon, leftPic)
            return builder
        }

        /**
         * Default fallback style: sets title and body text directly on the builder plus a
         * text style repeating them, without any custom RemoteViews or extra actions.
         */
        private fun applyTitleAndText(builder: NotificationCompat.Builder, model: NotificationModel): NotificationCompat.Builder {
            // The compact, sport and booking helpers fall back to this when their bitmap is null.
            // It is also the only body style for birthday and certificate notifications.
            builder.setContentTitle(model.title)
            builder.setContentText(model.body)
            // BigTextStyle lets a long body expand past one line. setStyle replaces any style set
            // earlier on the same builder.
            val style = NotificationCompat.BigTextStyle()
            style.bigText(model.body)
            style.setSummaryText(model.title)
            style.setBigContentTitle(model.title)
            builder.setStyle(style)
            return builder
        }

        /**
         * Only applyFriendStyle calls this, for friend type 70. The buttons are added before the
         * layout, so they survive the plain-text fallback.
         */
        private fun applyNotificationStyle(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, actionIcon: Int, iconPic: Bitmap?): NotificationCompat.Builder {
            addAcceptDeclineActions(context, model, builder)
            applyCompactStyle(context, builder, model, actionIcon, iconPic)
            return builder
        }

        private fun buildContentIntent(context: Context, model: NotificationModel): NotificationCompat.Builder {
            // Each tap intent uses the objectId as request code, so every notification keeps its
            // own extras (url, objectId, category); a model with the same objectId updates them.
            val pendingIntent = PendingIntent.getActivity(context, model.objectId, createSplashIntent(context, model), PendingIntent.FLAG_UPDATE_CURRENT)
            // On Android 8 and later, the notification appears only if registerChannels has
            // already created a channel with this action name.
            val builder = NotificationCompat.Builder(context, model.action.name)
            // These base settings are shared by every category: a default small icon that some
            // styles replace, default sound, vibration and lights, one group per action, the
            // accent color and auto-cancel on tap. setPriority takes model.notificationType as is,
            // and it only has effect below Android 8, where channels do not decide importance.
            builder.setSmallIcon(R.drawable.ic_notification)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setPriority(model.notificationType)
                .setGroup(model.action.name)
                .setGroupSummary(true)
                .setTicker(model.title)
                .setColor(ContextCompat.getColor(context, R.color.color_item))
                .setAutoCancel(true)
            return builder
        }

        private fun buildReplyIntent(context: Context, model: NotificationModel): PendingIntent {
            val replyPendingIntent: PendingIntent
            // Inline reply from the notification shade exists from Nougat on. There, the reply
            // goes out as a broadcast with the same extras as buildActionPendingIntent, except
            // that no response value is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val intent = Intent(context, NotificationServiceAction::class.java)
                // objectId is sent twice, as an Int under notificationId and as a String under
                // objectId, the same pair that buildActionPendingIntent sends.
                intent.putExtra("notificationId", model.objectId)
                intent.putExtra("task", model.taskAction)
                intent.putExtra("hash", model.hash)
                intent.putExtra("objectId", model.objectId.toString())
                intent.putExtra("category", model.clickActionId.toString())
                intent.action = "ReplyAction"
                // The broadcast uses objectId as its request code, as the accept and decline of
                // buildActionPendingIntent may. They differ by intent action ("ReplyAction" vs
                // "Action"), and that keeps them distinct PendingIntents.
                replyPendingIntent = PendingIntent.getBroadcast(context, model.objectId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                // Below Nougat, the reply button opens the splash screen instead. This
                // PendingIntent equals the content intent, since both use objectId as request code
                // and the same splash intent, and extras are ignored when PendingIntents are
                // compared.
                replyPendingIntent = PendingIntent.getActivity(context, model.objectId, createSplashIntent(context, model), PendingIntent.FLAG_UPDATE_CURRENT)
            }
            return replyPendingIntent
        }

        /**
         * Booking-layout style: without [picture] falls back to [applyTitleAndText]; otherwise uses
         * the booking big view with [iconPic], plus the small view with [picture] from Nougat on.
         */
        private fun applyCustomViewStyle(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, actionIcon: Int, picture: Bitmap?, iconPic: Bitmap?): NotificationCompat.Builder {
            // Reached from applyStatusIcon, picture is bigFriendIcon and iconPic is bigUserIcon. A
            // null picture gives plain text even when iconPic is present.
            if (picture == null) {
                applyTitleAndText(builder, model)
            } else {
                // Below Nougat, the collapsed view keeps the standard title and text and only the
                // expanded view is custom. From Nougat on, the collapsed view becomes the small
                // layout with picture and actionIcon.
                if (isBelowNougat()) {
                    builder.setContentText(model.body)
                    builder.setContentTitle(model.title)
                    builder.setCustomBigContentView(buildBigBookingViews(context, model, actionIcon, iconPic))
                    builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                } else {
                    builder.setContent(buildSmallViews(context, model, actionIcon, picture))
                    builder.setCustomBigContentView(buildBigBookingViews(context, model, actionIcon, iconPic))
                    builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                }
            }
            return builder
        }

        /**
         * Sport-layout style: without [picture] falls back to [applyTitleAndText]; otherwise uses
         * the sport big view with [sxPic] and [dxPic], plus the small sport view with [picture] from Nougat on.
         */
        private fun applySportViewStyle(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, actionIcon: Int, picture: Bitmap?, sxPic: Bitmap?, dxPic: Bitmap?): NotificationCompat.Builder {
            if (picture == null) {
                applyTitleAndText(builder, model)
            } else {
                // Same version split as applyCustomViewStyle. Here the collapsed sport layout
                // shows only picture, title and body, and the action icon appears only when
                // expanded.
                if (isBelowNougat()) {
                    builder.setContentText(model.body)
                    builder.setContentTitle(model.title)
                    builder.setCustomBigContentView(buildBigSportViews(context, model, actionIcon, sxPic, dxPic))
                    builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                } else {
                    builder.setContent(buildSmallSportViews(context, model, picture))
                    builder.setCustomBigContentView(buildBigSportViews(context, model, actionIcon, sxPic, dxPic))
                    builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                }
            }
            return builder
        }

        /**
         * Unlike the other custom styles, this never falls back to plain text and sets no
         * collapsed custom view, so the collapsed notification always shows the standard title and
         * text. The expanded view needs no bitmap, because its background comes from
         * NotificationIconMap.
         */
        private fun applyBigScoreStyle(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, rightPic: Bitmap?): NotificationCompat.Builder {
            builder.setContentText(model.body)
            builder.setContentTitle(model.title)
            builder.setCustomBigContentView(buildBigScoreViews(context, model))
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            return builder
        }

        /**
         * Builds the big custom RemoteViews for score notifications: home/away scores
         * and optional sport background (fetched via Glide if [NotificationIconMap] has the sport),
         * plus title/body.
         */
        private fun buildBigScoreViews(context: Context, model: NotificationModel): RemoteViews {
            // scoreSx and scoreDx go into the two score text views exactly as the model holds
            // them.
            val contentView = RemoteViews(context.packageName, R.layout.notification_big_score)
            contentView.setTextViewText(R.id.scoreSx, model.scoreSx)
            contentView.setTextViewText(R.id.scoreDx, model.scoreDx)
            // get() blocks the calling thread until Glide has decoded the bitmap, and Glide
            // refuses this wait on the main thread, so show has to run off the main thread. A
            // failed load throws out of show before anything is posted. A sport missing from the
            // map keeps the layout's own background.
            if (NotificationIconMap.icons.containsKey(model.sport)) {
                contentView.setImageViewBitmap(R.id.backgroundImage, Glide
                    .with(context)
                    .asBitmap()
                    .load(NotificationIconMap.icons[model.sport])
                    .submit()
                    .get())
            }
            contentView.setTextViewText(R.id.content_title, model.title)
            contentView.setTextViewText(R.id.content_text, model.body)
            return contentView
        }

        private fun applyStatusIcon(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, leftPic: Bitmap?, rightPic: Bitmap?): NotificationCompat.Builder {
            // Only booking types 120 and 140 get the booking layout, with a check or close icon.
            // leftPic (bigFriendIcon) is the collapsed picture and rightPic (bigUserIcon) fills
            // sx_icon in the expanded view.
            when (model.type) {
                120 -> applyCustomViewStyle(context, builder, model, R.drawable.ic_done_24dp, leftPic, rightPic)
                140 -> applyCustomViewStyle(context, builder, model, R.drawable.ic_close_24dp, leftPic, rightPic)
                else -> applyTitleAndText(builder, model)
            }
            return builder
        }

        /**
         * The compact layout uses one bitmap, leftPic, in both views. Below Nougat the collapsed
         * view stays standard; from Nougat on it is buildSmallViews with the same bitmap and icon.
         */
        private fun applyCompactStyle(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, actionIcon: Int, leftPic: Bitmap?): NotificationCompat.Builder {
            if (leftPic == null) {
                applyTitleAndText(builder, model)
            } else {
                if (isBelowNougat()) {
                    builder.setContentText(model.body)
                    builder.setContentTitle(model.title)
                    builder.setCustomBigContentView(buildBigViews(context, model, actionIcon, leftPic))
                    builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                } else {
                    builder.setContent(buildSmallViews(context, model, actionIcon, leftPic))
                    builder.setCustomBigContentView(buildBigViews(context, model, actionIcon, leftPic))
                    builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                }
            }
            return builder
        }

        /**
         * The expanded counterpart of buildSmallViews fills the same fields in the
         * notification_big layout: picture in big_icon and the actionIcon resource in small_icon.
         */
        private fun buildBigViews(context: Context, model: NotificationModel, actionIcon: Int, picture: Bitmap): RemoteViews {
            val contentView = RemoteViews(context.packageName, R.layout.notification_big)
            contentView.setImageViewBitmap(R.id.big_icon, picture)
            contentView.setImageViewResource(R.id.small_icon, actionIcon)
            contentView.setTextViewText(R.id.content_title, model.title)
            contentView.setTextViewText(R.id.content_text, model.body)
            return contentView
        }

        private fun createChannel(id: String, name: String, description: String, context: Context) {
            // IMPORTANCE_DEFAULT makes sound but shows no heads-up popup. Once a channel exists, a
            // later call with the same id updates only its name and description, never its
            // importance.
            val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = description
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        /**
         * Nougat (API 24) is the split point for every custom-view style and for buildReplyIntent.
         */
        private fun isBelowNougat(): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        }

        private fun buildBigBookingViews(context: Context, model: NotificationModel, actionIcon: Int, picture: Bitmap?): RemoteViews {
            val contentView: RemoteViews
            if (model.type == 70) {
                contentView = RemoteViews(context.packageName, R.layout.notification_big_booking)
            } else {
                contentView = RemoteViews(context.packageName, R.layout.notification_big_booking)
            }
            // dx_icon takes the action resource, and sx_icon takes the bitmap, which may be null
            // here. Only nameSx is set, while the sport view sets both names.
            contentView.setImageViewResource(R.id.dx_icon, actionIcon)
            contentView.setImageViewBitmap(R.id.sx_icon, picture)
            contentView.setTextViewText(R.id.nameSx, model.nameSx)
            if (NotificationIconMap.icons.containsKey(model.sport)) {
                contentView.setImageViewBitmap(R.id.backgroundImage, Glide
                    .with(context)
                    .asBitmap()
                    .load(NotificationIconMap.icons[model.sport])
                    .submit()
                    .get())
            }
            contentView.setTextViewText(R.id.content_title, model.title)
            contentView.setTextViewText(R.id.content_text, model.body)
            return contentView
        }

        private fun buildSmallViews(context: Context, model: NotificationModel, actionIcon: Int, picture: Bitmap): RemoteViews {
            val contentView = RemoteViews(context.packageName, R.layout.notification_small)
            contentView.setImageViewBitmap(R.id.big_icon, picture)
            contentView.setImageViewResource(R.id.small_icon, actionIcon)
            contentView.setTextViewText(R.id.content_title, model.title)
            contentView.setTextViewText(R.id.content_text, model.body)
            return contentView
        }

        private fun buildBigSportViews(context: Context, model: NotificationModel, actionIcon: Int, picture: Bitmap?, iconPic: Bitmap?): RemoteViews {
            val contentView: RemoteViews
            // Type 70 selects the action layout, the case where applyStatusActions and
            // applyCertificateStyle also add Accept and Decline. Every other type uses the plain
            // sport layout.
            if (model.type == 70) {
                contentView = RemoteViews(context.packageName, R.layout.notification_big_sport_action)
            } else {
                contentView = RemoteViews(context.packageName, R.layout.notification_big_sport)
            }
            // iconPic goes to the dx side and picture to the sx side, next to nameDx and nameSx.
            // small_icon carries the status resource picked by the caller.
            contentView.setImageViewBitmap(R.id.dx_icon, iconPic)
            contentView.setImageViewBitmap(R.id.sx_icon, picture)
            contentView.setImageViewResource(R.id.small_icon, actionIcon)
            contentView.setTextViewText(R.id.nameSx, model.nameSx)
            contentView.setTextViewText(R.id.nameDx, model.nameDx)
            if (NotificationIconMap.icons.containsKey(model.sport)) {
                contentView.setImageViewBitmap(R.id.backgroundImage, Glide
                    .with(context)
                    .asBitmap()
                    .load(NotificationIconMap.icons[model.sport])
                    .submit()
                    .get())
            }
            contentView.setTextViewText(R.id.content_title, model.title)
            contentView.setTextViewText(R.id.content_text, model.body)
            return contentView
        }

        private fun buildSmallSportViews(context: Context, model: NotificationModel, picture: Bitmap): RemoteViews {
            // This collapsed layout sets no action icon, so the caller's actionIcon shows only in
            // the expanded sport view.
            val contentView = RemoteViews(context.packageName, R.layout.notification_small_sport)
            contentView.setImageViewBitmap(R.id.big_icon, picture)
            contentView.setTextViewText(R.id.content_title, model.title)
            contentView.setTextViewText(R.id.content_text, model.body)
            return contentView
        }

        private fun postNotification(context: Context, notification: Notification, id: Int, category: NotificationService.ClickAction) {
            val notificationManager = NotificationManagerCompat.from(context)
            // No tag is passed, so the id alone identifies the notification. Re-posting the same
            // objectId updates it in place, and cancelling needs that same id.
            notificationManager.notify(id, notification)
        }

        private fun buildActionPendingIntent(context: Context, model: NotificationModel, response: Boolean): PendingIntent {
            val intent = Intent(context, NotificationServiceAction::class.java)
            intent.putExtra("notificationId", model.objectId)
            intent.putExtra("task", model.taskAction)
            intent.putExtra("hash", model.hash)
            // Accept sends 1 and decline sends 0. The two buttons' intents differ only in this
            // extra and in their request codes.
            intent.putExtra("response", if (response) 1 else 0)
            intent.putExtra("objectId", model.objectId.toString())
            intent.putExtra("category", model.clickActionId.toString())
            intent.action = "Action"
            // Accept and decline need distinct request codes so their PendingIntents do not overwrite each other,
            // nor those of another object: accept is odd and decline even, each pair its own.
            val requestCode = if (response) 2 * model.objectId + 1 else 2 * model.objectId
            // For objectId 7, accept uses 15 and decline 14. objectId 8 gives 17 and 16, so no
            // codes overlap. For objectId above Int.MAX_VALUE / 2, the doubling wraps around to
            // negative codes.
            return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Central category router used by [show]: picks the per-category `apply*` style function
         * matching [NotificationModel.action] and returns the configured builder.
         */
        private fun applyByType(context: Context, builder: NotificationCompat.Builder, model: NotificationModel, leftPic: Bitmap?, middlePic: Bitmap?, rightPic: Bitmap?): NotificationCompat.Builder {
            // Each branch passes only the bitmaps its style reads. The style functions change and
            // return the same builder, so their return values can be ignored here.
            when (model.action) {
                NotificationService.ClickAction.SOCIAL -> {
                    applySocialStyle(context, builder, model, leftPic)
                }
                NotificationService.ClickAction.FRIEND -> {
                    applyFriendStyle(context, builder, model, leftPic)
                }
                NotificationService.ClickAction.BIRTHDAY -> {
                    applyBirthdayStyle(context, builder, model, leftPic)
                }
                NotificationService.ClickAction.CERTIFICATE -> {
                    applyErrorStyle(context, builder, model, leftPic)
                }
                NotificationService.ClickAction.BOOKING -> {
                    applyStatusIcon(context, builder, model, leftPic, rightPic)
                }
                NotificationService.ClickAction.INVITATION -> {
                    applyStatusActions(context, builder, model, leftPic, middlePic, rightPic)
                }
                NotificationService.ClickAction.OFFER -> {
                    applyCertificateStyle(context, builder, model, leftPic, middlePic, rightPic)
                }
                NotificationService.ClickAction.SCORE -> {
                    applyScoreStyle(context, builder, model, leftPic)
                }
                NotificationService.ClickAction.PARTICIPATION -> {
                    applyParticipationStyle(context, builder, model, leftPic, middlePic, rightPic)
                }
            }
            return builder
        }

        private fun createSplashIntent(context: Context, model: NotificationModel): Intent {
            val intent = Intent(context, SplashActivity::class.java)
            // A PendingIntent activity starts outside any existing activity, which requires
            // NEW_TASK. CLEAR_TASK then drops the app's current task, so SplashActivity starts as
            // its only root.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // url carries taskOpenApp. objectId and category are sent as Strings, the same values
            // that the reply and action broadcasts carry.
            intent.putExtra("url", model.taskOpenApp)
            intent.putExtra("objectId", model.objectId.toString())
            intent.putExtra("category", model.clickActionId.toString())
            return intent
        }
    }
}
