/*
 * Drives the first recovery step: it shows loading, asks the model to start recovery for the
 * entered id, and on the reply either moves the view on and saves an id or shows an error.
 * Callbacks read the view field when they run, so with no view attached the view update is
 * skipped.
 */
package telrivio.android.recovery.set_user_step;

import telrivio.android.data.response.Response;

public final class SetUserPresenterImpl implements SetUserPresenter {
    private final SetUserModel model;
    private SetUserView view;

    @Override
    public void submitUserId(String id) {
        SetUserView currentView = this.view;
        if (currentView != null) {
            currentView.showLoading();
        }

        // A failed request hides loading and shows the connection error.
        this.model.requestUserRecovery(id).subscribe(new io.reactivex.functions.Consumer<Response>() {
            @Override
            public final void accept(Response response) {
                SetUserView attachedView = SetUserPresenterImpl.this.view;
                if (attachedView != null) {
                    attachedView.hideLoading();
                }

                // On success the id saved is the uid from the response, not the one passed in, and
                // it is saved after the view is told to move on.
                if (response.isSuccess()) {
                    attachedView = SetUserPresenterImpl.this.view;
                    if (attachedView != null) {
                        attachedView.navigateToNextStep();
                    }

                    SetUserPresenterImpl.this.model.saveUserId(response.getUid());
                } else {
                    // A reply reporting failure keeps the user on this step and shows the server's
                    // error title and message.
                    attachedView = SetUserPresenterImpl.this.view;
                    if (attachedView != null) {
                        attachedView.showError(response.getErrTitle(), response.getErrMsg());
                    }
                }

            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                SetUserView attachedView = SetUserPresenterImpl.this.view;
                if (attachedView != null) {
                    attachedView.hideLoading();
                    attachedView.showConnectionError();
                }

                error.printStackTrace();
            }
        });
    }

    @Override
    public void attachView(SetUserView view) {
        this.view = view;
    }

    public SetUserPresenterImpl(SetUserModel model) {
        super();
        this.model = model;
    }
}
