/*
 * Runs the recovery PIN check for the screen and turns its outcome into view calls. validatePin
 * shows loading, subscribes to the model's Single and keeps the Disposable. On success the
 * callback hides loading and then either opens the next step or shows the server error; the error
 * callback shows a connection error instead. The view can be attached or dropped at any time, so
 * each view call is null-guarded, and detachView passes the stored Disposable to NetworkUtils
 * before it clears the view.
 */
package telrivio.android.recovery.validation_step;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import telrivio.android.NetworkUtils;
import telrivio.android.data.response.Response;

public final class ValidationPresenterImpl implements ValidationPresenter {

    private final ValidationModel model;
    private ValidationView view;
    /**
     * Holds only the most recent PIN request, because each new validatePin call replaces it.
     */
    private Disposable disposable;

    public ValidationPresenterImpl(ValidationModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        this.model=model;
    }


    public void validatePin(String pin) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        if (this.view != null) {
            this.view.showLoading();
        }
        // The first callback handles a Response and the second handles a Throwable. On a failed
        // Response the view shows its title and message, on a thrown error the connection error.
        this.disposable = this.model.validatePin(pin).subscribe(new Consumer<Response>() {
            public final void accept(Response response) {
                // The view is read through getView when the result arrives, so a view dropped by
                // detachView in the meantime gets no calls.
                if (ValidationPresenterImpl.this.getView() != null) {
                    ValidationPresenterImpl.this.getView().hideLoading();
                }

                if (response.isSuccess()) {
                    if (ValidationPresenterImpl.this.getView() != null) {
                        ValidationPresenterImpl.this.getView().openNextStep();
                    }
                } else if (ValidationPresenterImpl.this.getView() != null) {
                    ValidationPresenterImpl.this.getView().showError(response.getErrTitle(), response.getErrMsg());
                }

            }
        }, new Consumer<Throwable>() {
            public final void accept(Throwable t) {
                if (ValidationPresenterImpl.this.getView() != null) {
                    ValidationPresenterImpl.this.getView().hideLoading();
                    ValidationPresenterImpl.this.getView().showConnectionError();
                }

                // The stack trace is logged whether or not a view is attached.
                t.printStackTrace();
            }
        });
    }

    public void attachView(ValidationView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view=view;
    }

    public void detachView() {
        NetworkUtils.Companion.dispose(this.disposable);
        this.view = null;
    }

    private final ValidationView getView() {
        return this.view;
    }
}
