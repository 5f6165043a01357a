/*
 * Declares the injection entry points of the app's dependency graph: each method fills the
 * injected members of one target, mostly activities plus the Application and a notification
 * action. TelrivioApplication builds the graph once, lazily, and calls injectApplication from its
 * onCreate.
 */
package telrivio.android;

import android.app.Application;

import telrivio.android.init.SplashActivity;
import telrivio.android.login.LoginActivity;
import telrivio.android.main.MainActivity;
import telrivio.android.notification.NotificationServiceAction;
import telrivio.android.recovery.reset_password_step.ResetPasswordActivity;
import telrivio.android.recovery.set_user_step.ForgotPasswordActivity;
import telrivio.android.recovery.validation_step.ValidateActivity;
import telrivio.android.signi_up.sign1.SignUpStep1Activity;
import telrivio.android.signi_up.sign2.SignUpStep2Activity;
import telrivio.android.webview.WebViewActivity;
import telrivio.android.webview.WebViewAdvancedActivity;

/**
 * The object returned by ActivityComponent.builder().build() in TelrivioApplication is used as
 * this type, so a new target needs a method here and its modules set in that builder.
 */
public interface AppComponent {
   /**
    * Takes the base Application type, so only dependencies declared for Application are injected,
    * not TelrivioApplication fields.
    */
   void injectApplication(Application application);

   void injectForgotPasswordActivity(ForgotPasswordActivity activity);

   void injectLoginActivity(LoginActivity activity);

   void injectMainActivity(MainActivity activity);

   void injectNotificationServiceAction(NotificationServiceAction action);

   void injectResetPasswordActivity(ResetPasswordActivity activity);

   void injectSignUpStep1Activity(SignUpStep1Activity activity);

   void injectSignUpStep2Activity(SignUpStep2Activity activity);

   void injectSplashActivity(SplashActivity activity);

   void injectValidateActivity(ValidateActivity activity);

   void injectWebViewActivity(WebViewActivity activity);

   void injectWebViewAdvancedActivity(WebViewAdvancedActivity activity);
}
