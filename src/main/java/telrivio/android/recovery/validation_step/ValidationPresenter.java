package telrivio.android.recovery.validation_step;

public interface ValidationPresenter {

    /**
     * Must be called before validatePin, or no loading, error or next-step updates reach any view.
     */
    void attachView(ValidationView view);

    void validatePin(String pin);
}
