/*
 * Keeps the launcher badge count in step with the server. fetchAndUpdateBadge reads the count from
 * the API, markNotificationRead fetches a form token and then submits a read-notification form,
 * and both broadcast the count the server returns through Companion.setBadgeCount. That broadcast
 * needs the name of this app's launcher activity, found by querying the PackageManager. Network
 * calls run on the io scheduler and results are handled on the computation scheduler, with
 * failures sent to BadgeErrorLogger or ReadErrorLogger.
 */
package telrivio.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import telrivio.android.data.response.Response;
import telrivio.android.network.TelrivioApiService;

public final class BadgeUtil {
   public static final BadgeUtil.Companion Companion = new BadgeUtil.Companion();

   // Kotlin sees the nested class, not the Companion field, so its callers come through these.
   public static void setBadgeCount(Context context, int count) {
      Companion.setBadgeCount(context, count);
   }

   public static Map<String, String> buildParams(String objectId, String category, String formToken) {
      return Companion.buildParams(objectId, category, formToken);
   }
   private final TelrivioApiService apiService;
   private final Context context;

   public BadgeUtil(Context context, TelrivioApiService telrivioApiService) {
      this.context = context;
      this.apiService = telrivioApiService;
   }

   /**
    * Asynchronous: returns at once and updates the badge later; a failed response leaves the badge
    * as it is but is still logged.
    */
   public final void fetchAndUpdateBadge() {
      TelrivioApiService.ApiServiceDefaults.getBadge(this.apiService, null, null, null, 7, null).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(new Consumer<Response>() {
         @Override
         public final void accept(Response response) {
            if(response.isSuccess()) {
               Companion.setBadgeCount(context, response.getBadge());
            }

            Log.e("BadgeUtil", response.toString());
         }
      }, BadgeErrorLogger.INSTANCE);
   }

   /**
    * flatMap chains the two requests, so the form is submitted only after the token arrives, and a
    * failure in either step goes to ReadErrorLogger without the badge changing.
    */
   public final void markNotificationRead(final String objectId, final String category) {
      TelrivioApiService.ApiServiceDefaults.getFormToken(this.apiService, null, null, null, 7, null).flatMap(new Function<Response, io.reactivex.Single<Response>>() {
         @Override
         public final io.reactivex.Single<Response> apply(Response response) {
            return BadgeUtil.this.apiService.submitForm(BadgeUtil.Companion.buildParams(objectId, category, response.getFormToken()));
         }
      }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(new Consumer<Response>() {
         @Override
         public final void accept(Response response) {
            Log.e("readNotification", response.toString());
            if(response.isSuccess()) {
               Companion.setBadgeCount(context, response.getBadge());
            }

         }
      }, ReadErrorLogger.INSTANCE);
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Returns the first MAIN/LAUNCHER activity whose package name matches this app's, ignoring
       * case, or null when the app has no launcher entry.
       */
      private final String findLauncherActivityName(Context context) {
         PackageManager packageManager = context.getPackageManager();
         Intent intent = new Intent("android.intent.action.MAIN");
         intent.addCategory("android.intent.category.LAUNCHER");
         Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(intent, 0).iterator();

         while(iterator.hasNext()) {
            ResolveInfo info = iterator.next();
            // The query lists launcher activities of every installed app, so this filter keeps
            // only this app's own.
            if(StringsKt.equals(info.activityInfo.applicationInfo.packageName, context.getPackageName(), true)) {
               return info.activityInfo.name;
            }
         }

         return null;
      }

      // The form token itself is sent as a parameter name with value "1".
      public final Map<String, String> buildParams(String objectId, String category, String formToken) {
         // LinkedHashMap keeps insertion order, so the parameters go out in the order they are
         // put; a token equal to an earlier key would replace that entry.
         Map<String, String> params = new LinkedHashMap<>();
         params.put("task", "app.contrassegnaNotificaComeLetta");
         params.put("option", "com_telrivio");
         params.put("format", "raw");
         params.put("objectId", objectId);
         params.put("category", category);
         params.put(formToken, "1");
         return params;
      }

      // Sends the launcher badge broadcast for this app's launcher activity.
      public final void setBadgeCount(Context context, int count) {
         String className = this.findLauncherActivityName(context);
         // Without a launcher activity no broadcast is sent; the call only logs.
         if(className == null) {
            Log.e("classname", "null");
         } else {
            // Receivers of this action read the count along with the package and class name that
            // identify which app icon to badge.
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", className);
            context.sendBroadcast(intent);
         }
      }
   }
}
