package telrivio.android.recovery.validation_step;

import d.b.o.d_2;
import f.r.c.g_2;
import telrivio.android.data.response.Response;

/**
 * Keeps one view reference and checks it for null before every call, so responses that arrive with
 * no view attached are dropped quietly.
 */
public final class ValidationPresenterImpl implements ValidationPresenter {

    private final ValidationModel model;
    private ValidationView view;

    public ValidationPresenterImpl(ValidationModel model) {
        g_2.b(model, "model");
        this.model=model;
    }


    public void validatePin(String pin) {
        g_2.b(pin, "pin");
        if (this.view != null) {
            this.view.showLoading();
        }
        // The first callback handles a Response and the second handles a Throwable. On a failed
        // Response the view shows its title and message, but a thrown error only hides the loading
        // indicator.
        this.model.validatePin(pin).a((d_2<? super Response>) (d_2<Response>) (new d_2<Response>() {
            public final void a(Response response) {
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
        }), (d_2<? super Throwable>) (d_2<Throwable>) (new d_2<Throwable>() {
            public final void a(Throwable t) {
                if (ValidationPresenterImpl.this.getView() != null) {
                    ValidationPresenterImpl.this.getView().hideLoading();
                }

                // Errors are printed and nothing is shown to the user.
                t.printStackTrace();
            }
        }));
    }

    public void attachView(ValidationView view) {
        g_2.b(view, "view");
        this.view=view;
    }

    private final ValidationView getView() {
        return this.view;
    }
}
