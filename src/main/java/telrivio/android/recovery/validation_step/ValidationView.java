/*
 * Screen side of the recovery PIN step, driven by the presenter.
 */
package telrivio.android.recovery.validation_step;

public interface ValidationView {

    void showLoading();

    void showError(String title, String message);

    void showConnectionError();

    void openNextStep();

    void hideLoading();
}
