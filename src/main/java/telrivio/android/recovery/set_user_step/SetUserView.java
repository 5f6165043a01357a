/*
 * Screen callbacks for the set-user step: loading state, server and connection errors, and moving
 * to the next step.
 */
package telrivio.android.recovery.set_user_step;

public interface SetUserView {

    void showLoading();

    void showError(String title, String message);

    void showConnectionError();

    void hideLoading();

    void navigateToNextStep();
}
