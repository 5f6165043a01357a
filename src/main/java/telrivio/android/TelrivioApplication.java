/*
 * Application entry point that owns the dependency graph and tracks whether the app as a whole is
 * visible. onCreate registers notification channels, subscribes to the process lifecycle, injects
 * itself and logs an analytics event. Later ON_START and ON_STOP events from ProcessLifecycleOwner
 * flip the foreground flag, and each ON_START logs a further analytics event. getComponent builds
 * the graph on first use and returns that one instance afterwards.
 */
package telrivio.android;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telrivio.app.ws.atsuzzara.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import telrivio.android.auth.di.AuthModule;
import telrivio.android.signi_up.sign1.SignUpModule;
import telrivio.android.signi_up.sign2.SignUpStep2Module;
import telrivio.android.webview.WebViewModule;
import telrivio.android.recovery.set_user_step.SetUserModule;
import telrivio.android.recovery.validation_step.ValidationModule;
import telrivio.android.recovery.reset_password_step.ResetPasswordModule;
import telrivio.android.init.SplashModule;
import telrivio.android.main.MainModule;
import telrivio.android.network.RetrofitProvider;
import telrivio.android.notification.NotificationFactory;

public final class TelrivioApplication extends Application implements LifecycleObserver {
   /**
    * Kotlin's lazy defaults to synchronized mode, so concurrent first calls to getComponent still
    * build the graph exactly once.
    */
   private final Lazy<AppComponent> component = LazyKt.lazy(new ComponentInitializer());
   private FirebaseAnalytics firebaseAnalytics;
   /**
    * False until the first ON_START, so code that checks isForeground during startup sees the app
    * as backgrounded.
    */
   private boolean foreground;

   public final AppComponent getComponent() {
      return this.component.getValue();
   }

   public final boolean isForeground() {
      return this.foreground;
   }

   /**
    * ProcessLifecycleOwner sends ON_STOP for the whole process once its last activity stops, not
    * for each activity.
    */
   @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
   public final void onAppBackgrounded() {
      this.foreground = false;
      Log.d("OnLifecycleEvent", "App in background");
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   public final void onAppForegrounded() {
      this.foreground = true;
      Log.d("OnLifecycleEvent", "App in foreground");
      String versionCode = String.valueOf(44);
      Bundle bundle = new Bundle();
      bundle.putString("android", this.getString(R.string.name_centro_sportivo));
      bundle.putString("versionName", "1.5");
      bundle.putString("versionCode", versionCode);
      this.firebaseAnalytics.logEvent("ws_event_onAppForegrounded", bundle);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Channels are registered first so they exist before anything in the app can post a
      // notification.
      NotificationFactory.Companion.registerChannels(this);
      LifecycleOwner processOwner = ProcessLifecycleOwner.get();
      processOwner.getLifecycle().addObserver(this);
      // The first getComponent call here builds the whole graph through ComponentInitializer.
      this.getComponent().injectApplication(this);
      this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
      String versionCode = String.valueOf(44);
      Bundle bundle = new Bundle();
      bundle.putString("android", this.getString(R.string.name_centro_sportivo));
      bundle.putString("versionName", "1.5");
      bundle.putString("versionCode", versionCode);
      this.firebaseAnalytics.logEvent("ws_event_onCreate", bundle);
   }

   // Builds the dependency graph on first access.
   final class ComponentInitializer implements Function0<AppComponent> {

      @Override
      public final AppComponent invoke() {
         ActivityComponent.Builder builder = ActivityComponent.builder();
         builder.setAppModule(new AppModule(TelrivioApplication.this));
         builder.setAuthModule(new AuthModule());
         builder.setNetworkModule(new RetrofitProvider(TelrivioApplication.this));
         builder.setInitModule(new SplashModule());
         builder.setMainModule(new MainModule());
         builder.setSignUpModule(new SignUpModule());
         builder.setSignUpStep2Module(new SignUpStep2Module());
         builder.setWebViewModule(new WebViewModule());
         builder.setSetUserModule(new SetUserModule());
         builder.setValidationStepModule(new ValidationModule());
         builder.setResetPasswordModule(new ResetPasswordModule());
         return builder.build();
      }
   }
}
