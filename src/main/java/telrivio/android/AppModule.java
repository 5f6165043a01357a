/*
 * Supplies app-wide objects to the dependency graph: the Application as Context, a private
 * SharedPreferences file, a Gson and a BadgeUtil. The Factory classes in this package call these
 * methods and reject a null result.
 */
package telrivio.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import telrivio.android.network.TelrivioApiService;

public final class AppModule {
   private final Application application;

   public AppModule(Application application) {
      this.application = application;
   }

   public final SharedPreferences provideSharedPreferences(Context context) {
      // Private mode: the "TelrivioConfig" file is readable only by this app.
      return context.getSharedPreferences("TelrivioConfig", Context.MODE_PRIVATE);
   }

   public final com.google.gson.Gson provideSerializer() {
      return new com.google.gson.Gson();
   }

   public final BadgeUtil provideBadgeUtil(Context context, TelrivioApiService telrivioApiService) {
      return new BadgeUtil(context, telrivioApiService);
   }

   /**
    * Hands out the Application, not an activity, so objects holding this Context do not keep an
    * activity alive.
    */
   public final Context provideContext() {
      return this.application;
   }
}
