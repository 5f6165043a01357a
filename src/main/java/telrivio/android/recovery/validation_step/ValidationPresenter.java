package telrivio.android.recovery.validation_step;

public interface ValidationPresenter {

    /**
     * Must be called before validatePin, or no loading, error or next-step updates reach any view.
     */
    void attachView(ValidationView view);

    /**
     * Cancels a PIN check still running and drops the view, so nothing reaches a closed screen.
     */
    void detachView();

    void validatePin(String pin);
}
