/*
 * Drives the reset-password screen: it watches the password fields as the user types, checks that
 * the repeat matches, and sends the reset through the model. Every callback reads the view field
 * at the moment it runs, so a view attached later still gets the result, and with no view attached
 * the update is skipped. Each field watcher keeps its subscription so it is bound at most once at
 * a time.
 */
package telrivio.android.recovery.reset_password_step;

import android.text.Editable;
import android.widget.EditText;
import telrivio.android.data.response.Response;

public final class ResetPasswordPresenterImpl implements ResetPasswordPresenter {
    private final ResetPasswordModel model;
    /**
     * Set only by attachView; may be null, and every use checks for that.
     */
    private ResetPasswordView view;
    /**
     * Null or disposed means bindPasswordFormatter may subscribe again; confirmSubscription plays
     * the same role for bindPasswordValidity.
     */
    private io.reactivex.disposables.Disposable passwordSubscription;
    private io.reactivex.disposables.Disposable confirmSubscription;

    @Override
    public void bindPasswordFormatter(EditText editText) {
        // A call while the earlier subscription is still live is ignored, even for a different
        // EditText, so the field is never watched twice.
        if (this.passwordSubscription == null || this.passwordSubscription.isDisposed()) {
            // Each text change is formatted and, because of distinctUntilChanged, passed on only
            // when it differs from the last formatted value; two edits that format to the same
            // string call the view once.
            this.passwordSubscription = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editText).map(PasswordFormatter.instance).distinctUntilChanged().subscribe(new io.reactivex.functions.Consumer<String>()
            {
                              @Override
                              public final void accept(String formatted) {
                                  ResetPasswordView attachedView = ResetPasswordPresenterImpl.this.view;
                                  if (attachedView != null) {
                                      attachedView.showPasswordError(formatted);
                                  }

                              }
                          }
            );
        }
    }

    @Override
    public void resetPassword(String password, String password2) {
        // Loading is shown before the request starts; both the success and the error callback hide
        // it again.
        ResetPasswordView currentView = this.view;
        if (currentView != null) {
            currentView.showLoading();
        }

        // When the request itself fails, the error callback hides loading and shows the connection
        // error.
        this.model.confirmPasswordReset(password, password2).subscribe(new io.reactivex.functions.Consumer<Response>()
        {
            @Override
            public final void accept(Response response) {
                ResetPasswordView attachedView = ResetPasswordPresenterImpl.this.view;
                if (attachedView != null) {
                    attachedView.hideLoading();
                }

                // A reply that arrives but reports failure is shown as a validation error with the
                // server's title and message, not as a connection error.
                if (response.isSuccess()) {
                    attachedView = ResetPasswordPresenterImpl.this.view;
                    if (attachedView != null) {
                        attachedView.showSuccess(response.getSuccessTitle(), response.getSuccessMsg());
                    }
                } else {
                    attachedView = ResetPasswordPresenterImpl.this.view;
                    if (attachedView != null) {
                        attachedView.showValidationError(response.getErrTitle(), response.getErrMsg());
                    }
                }

            }
        }, new io.reactivex.functions.Consumer<Throwable>()
        {
            @Override
            public final void accept(Throwable error) {
                ResetPasswordView attachedView = ResetPasswordPresenterImpl.this.view;
                if (attachedView != null) {
                    attachedView.hideLoading();
                    attachedView.showConnectionError();
                }

                error.printStackTrace();
            }
        });
    }

    @Override
    public void attachView(ResetPasswordView view) {
        this.view = view;
    }

    @Override
    public boolean validatePasswordMatch(EditText password, EditText password2) {
        // Returns true unless the first password is non-blank and differs exactly from the second:
        // "abc" and "abc" give true, "abc" and "Abc" give false and mark the second field, and an
        // empty or all-space first field gives true whatever the second holds.
        boolean ok = true;
        Editable text = password.getText();
        // A blank first password is not reported as a mismatch.
        if (!kotlin.text.StringsKt.isBlank(text) && !password.getText().toString().equals(password2.getText().toString())) {
            ok = false;
            ResetPasswordView currentView = this.view;
            if (currentView != null) {
                currentView.showPasswordMismatch(password2);
            }

            return ok;
        } else {
            return ok;
        }
    }

    @Override
    public void bindPasswordValidity(EditText editText) {
        // Same once-only rule as bindPasswordFormatter, with its own subscription so both watchers
        // can be bound at the same time.
        if (this.confirmSubscription == null || this.confirmSubscription.isDisposed()) {
            // Each text change maps to a Boolean, and distinctUntilChanged passes on only flips
            // between valid and invalid, so the view is told only when validity changes.
            this.confirmSubscription = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editText).map(PasswordValidityMapper.instance).distinctUntilChanged().subscribe(new io.reactivex.functions.Consumer<Boolean>()
            {
                @Override
                public final void accept(Boolean ok) {
                    ResetPasswordView attachedView = ResetPasswordPresenterImpl.this.view;
                    if (attachedView != null) {
                        // The error is shown while the password is invalid and hidden once it
                        // becomes valid.
                        attachedView.setPasswordRepeatErrorVisible(ok == false);
                    }

                }
            }

            );
        }
    }

    public ResetPasswordPresenterImpl(ResetPasswordModel model) {
        super();
        this.model = model;
    }
}
