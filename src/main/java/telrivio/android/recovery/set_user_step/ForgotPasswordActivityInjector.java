/*
 * Sets the presenter field of a ForgotPasswordActivity to the given SetUserPresenter.
 */
package telrivio.android.recovery.set_user_step;

public final class ForgotPasswordActivityInjector {
    public static void setPresenter(ForgotPasswordActivity instance, SetUserPresenter param) {
        instance.presenter = param;
    }
}
