/*
 * Sets the presenter field of a ResetPasswordActivity to the given presenter, replacing any
 * earlier one.
 */
package telrivio.android.recovery.reset_password_step;

public final class ResetPasswordActivityInjector {
    public static void setPresenter(ResetPasswordActivity instance, ResetPasswordPresenter param) {
        instance.presenter = param;
    }
}
