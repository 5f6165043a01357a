/*
 * Turns the step-two form into a registration call and, when the server asks for it, a mobile code
 * check. Required-field flags and country prefixes come from the SignUpModel's current user. The
 * view is optional, and every call on it is skipped while it is null. Live field checks are RxJava
 * chains over EditText text changes, each kept in its own Disposable field. submitRegistration
 * posts the form, and its success either opens the code dialog or moves to the next step; the
 * dialog's callbacks lead to verifyCode or resendCode, and resendCode reopens the same dialog.
 */
package telrivio.android.signi_up.sign2;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import telrivio.android.data.response.CountryPrefix;
import telrivio.android.data.response.Response;
import telrivio.android.data.response.SignUpInit;
import telrivio.android.signi_up.sign1.SignUpModel;

public final class SignUpStep2PresenterImpl implements SignUpStep2Presenter {
    /**
     * Source of the user, the stored registration data and the three network calls; fixed at
     * construction.
     */
    private final SignUpModel model;
    /**
     * Hold the subscriptions from the three bind methods; while one is live, a later bind call for
     * that field does nothing, even if it passes a different EditText.
     */
    private io.reactivex.disposables.Disposable passwordDisposable;
    private io.reactivex.disposables.Disposable passwordRepeatDisposable;
    private io.reactivex.disposables.Disposable emailDisposable;
    /**
     * Null until attachView. Asynchronous results read it through getView when they arrive, so
     * they reach whatever view is attached at that moment, or nothing.
     */
    private SignUpStep2View view;

    public SignUpStep2PresenterImpl(SignUpModel model) {
        this.model = model;
    }

    /**
     * Enables the email and phone inputs to match the current user's required flags; with no user
     * in the model it changes nothing.
     */
    @Override
    public void refreshUserInfo() {
        SignUpInit userInfo = model.getUser();
        if (userInfo != null) {
            SignUpStep2View signUpStep2View = view;
            if (signUpStep2View != null) {
                signUpStep2View.setEmailEnabled(userInfo.isEmailRequired());
            }
            SignUpStep2View signUpStep2View1 = view;
            if (signUpStep2View1 != null) {
                signUpStep2View1.setPhoneEnabled(userInfo.isMobileRequired());
            }
        }
    }

    @Override
    public void bindPasswordInput(EditText editText) {
        io.reactivex.disposables.Disposable current = passwordDisposable;
        // subscribe only once, or again after the previous subscription was disposed
        if (current == null || current != null && current.isDisposed()) {
            // textChanges emits the field's current text on subscribe and then after every edit.
            // distinctUntilChanged stops the same message from being pushed twice in a row, so
            // edits that leave the result unchanged cause no view call.
            passwordDisposable = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editText)
                    .map(InputFormatter.INSTANCE)
                    .distinctUntilChanged()
                    .subscribe(new io.reactivex.functions.Consumer<String>() {
                        @Override
                        public final void accept(String it) {
                            SignUpStep2View signUpStep2View = getView();
                            if (signUpStep2View != null) {
                                signUpStep2View.showPasswordError(it);
                            }
                        }
                    });
        }
    }

    /**
     * Sends the entered code to the model. A success response sets the register type to byMobile
     * and shows the server message with an empty title. A failure response shows an error dialog
     * whose button reopens the code dialog for another try, and a thrown error shows a connection
     * error.
     */
    public void verifyCode(String pin) {
        SignUpStep2View signUpStep2View = view;
        if (signUpStep2View != null) {
            signUpStep2View.showProgress();
        }
        model.validateMobile(pin).subscribe(new io.reactivex.functions.Consumer<Response>() {
            @Override
            public final void accept(Response response) {
                SignUpStep2View signUpStep2View = getView();
                if (signUpStep2View != null) {
                    signUpStep2View.hideProgress();
                }
                if (response.isSuccess()) {
                    SignUpStep2View signUpStep2View1 = getView();
                    if (signUpStep2View1 != null) {
                        signUpStep2View1.setRegisterType("byMobile");
                    }
                    SignUpStep2View signUpStep2View2 = getView();
                    if (signUpStep2View2 != null) {
                        signUpStep2View2.showMessage(response.getMessage(), "");
                    }
                } else {
                    SignUpStep2View signUpStep2View3 = getView();
                    if (signUpStep2View3 != null) {
                        signUpStep2View3.showErrorDialog(response.getErrTitle(), response.getErrMsg(), new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                showCodeDialog();
                            }
                        });
                    }
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                SignUpStep2View signUpStep2View = getView();
                if (signUpStep2View != null) {
                    signUpStep2View.hideProgress();
                    signUpStep2View.showConnectionError();
                }
                it.printStackTrace();
            }

        });
    }

    /**
     * Builds the request from the model's stored registration data plus the form values, then
     * posts it. Nothing is checked here: email, phone and both passwords go out as given.
     */
    @Override
    public void submitRegistration(String email, int prefixIndex, String phone, String password, String confirm) {
        List<CountryPrefix> prefixList2 = null;
        // toMutableMap makes a new map, so the puts below leave the model's registration data
        // untouched; any key of the same name already in it is replaced by the form value.
        Map params = MapsKt.toMutableMap(model.getRegistrationData());
        SignUpInit userInfo = model.getUser();
        if (userInfo != null) {
            prefixList2 = userInfo.getPrefixList();
        }

        params.put("email", email);
        // ISO code of the selected prefix, or empty when none is selected or known
        String str = prefixIndex != -1 ? (prefixList2 != null && prefixList2.get(prefixIndex) != null ? prefixList2.get(prefixIndex).getIso2Code() : null) != null ? prefixList2.get(prefixIndex).getIso2Code() : "" : "";
        params.put("mobileCountry", str);
        params.put("mobileNumber", phone);
        params.put("password", password);
        params.put("password2", confirm);
        SignUpStep2View signUpStep2View = view;
        if (signUpStep2View != null) {
            signUpStep2View.showProgress();
        }
        model.register(params).subscribe(new io.reactivex.functions.Consumer<Response>() {
            @Override
            public final void accept(Response response) {
                SignUpStep2View signUpStep2View = getView();
                if (signUpStep2View != null) {
                    signUpStep2View.hideProgress();
                }
                // A failure response shows the server's error title and message with no button
                // action.
                if (!response.isSuccess()) {
                    SignUpStep2View signUpStep2View1 = getView();
                    if (signUpStep2View1 != null) {
                        signUpStep2View1.showErrorDialog(response.getErrTitle(), response.getErrMsg(), null);
                    }
                } else {
                    // On success the server's user reference becomes the user's uid, and the model
                    // is always left holding a user: the existing one, or a new SignUpInit when
                    // there was none, which then has no uid set.
                    SignUpInit signUpInit = model.getUser();
                    if (signUpInit != null) {
                        signUpInit.setUid(response.getUserRef());
                    }
                    SignUpModel signUpModel = model;
                    if (signUpInit == null) {
                        signUpInit = new SignUpInit();
                    }
                    signUpModel.setUser(signUpInit);

                    // Only a checkMobile of exactly 1 opens the code dialog; any other value goes
                    // straight to the next step.
                    if (response.getCheckMobile() == 1) {
                        showCodeDialog();
                    } else {
                        goToNextStep();
                    }
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                SignUpStep2View signUpStep2View = getView();
                if (signUpStep2View != null) {
                    signUpStep2View.hideProgress();
                    signUpStep2View.showConnectionError();
                }
                it.printStackTrace();
            }
        });


    }

    @Override
    public void attachView(SignUpStep2View view) {
        this.view = view;
    }

    /**
     * Runs every check instead of stopping at the first failure, so all bad fields are flagged in
     * one pass; returns true only when no check failed.
     */
    @Override
    public boolean validateFields(EditText email, EditText prefix, EditText phone, EditText password, EditText confirmPassword) {
        boolean result = true;
        SignUpInit user = model.getUser();
        // Errors left by an earlier call are cleared first, so only the current failures stay
        // marked.
        email.setError(null);
        prefix.setError(null);
        phone.setError(null);
        password.setError(null);
        confirmPassword.setError(null);

        // With no user, the email, prefix and phone checks are all skipped and only the two
        // password fields are checked; blank means empty or whitespace only.
        if (user != null && user.isEmailRequired()) {
            Editable text = email.getText();
            Intrinsics.checkNotNullExpressionValue(text, "email.text");
            if (kotlin.text.StringsKt.isBlank(text)) {
                SignUpStep2View signUpStep2View = view;
                if (signUpStep2View != null) {
                    signUpStep2View.showFieldError(email);
                }
                result = false;
            }
        }

        // The prefix and phone checks share the mobile flag, so both run or neither does.
        if (user != null && user.isMobileRequired()) {
            Editable text = prefix.getText();
            Intrinsics.checkNotNullExpressionValue(text, "prefix.text");
            if (kotlin.text.StringsKt.isBlank(text)) {
                SignUpStep2View signUpStep2View = view;
                if (signUpStep2View != null) {
                    signUpStep2View.showFieldError(prefix);
                }
                result = false;
            }
        }

        if (user != null && user.isMobileRequired()) {
            Editable text = phone.getText();
            Intrinsics.checkNotNullExpressionValue(text, "phone.text");
            if (kotlin.text.StringsKt.isBlank(text)) {
                SignUpStep2View signUpStep2View = view;
                if (signUpStep2View != null) {
                    signUpStep2View.showFieldError(phone);
                }
                result = false;
            }
        }

        Editable text = password.getText();
        Intrinsics.checkNotNullExpressionValue(text, "password.text");
        if (kotlin.text.StringsKt.isBlank(text)) {
            SignUpStep2View signUpStep2View = view;
            if (signUpStep2View != null) {
                signUpStep2View.showFieldError(password);
            }
            result = false;
        }

        Editable text1 = confirmPassword.getText();
        Intrinsics.checkNotNullExpressionValue(text1, "password2.text");
        if (kotlin.text.StringsKt.isBlank(text1)) {
            SignUpStep2View signUpStep2View = view;
            if (signUpStep2View != null) {
                signUpStep2View.showFieldError(confirmPassword);
            }
            result = false;
        }

        Editable text2 = password.getText();
        Intrinsics.checkNotNullExpressionValue(text2, "password.text");
        // The match is tested only when the password is not blank, and it compares the raw texts
        // exactly, so trailing spaces count. Example: password "abc" with an empty repeat field
        // gives the repeat field both the blank-field error and the mismatch error.
        if (!kotlin.text.StringsKt.isBlank(text2) && !Intrinsics.areEqual(password.getText().toString(), confirmPassword.getText().toString())) {
            SignUpStep2View signUpStep2View = view;
            if (signUpStep2View != null) {
                signUpStep2View.showPasswordMismatch(confirmPassword);
            }
            result = false;
        }
        return result;
    }

    /**
     * Returns the current user's prefix list, or Kotlin's empty read-only list when there is no
     * user or the user has no list.
     */
    @Override
    public List<CountryPrefix> getCountryCodes() {
        SignUpInit signUpInit = model.getUser();
        List<CountryPrefix> list = kotlin.collections.CollectionsKt.emptyList();

        if((signUpInit != null ? signUpInit.getPrefixList() : null)!=null){
            list = signUpInit.getPrefixList();
        }

        return list;
    }


    @Override
    public void bindPasswordRepeatInput(EditText editText) {
        // Same once-only rule as the password binding: a new subscription only when none exists or
        // the old one was disposed.
        io.reactivex.disposables.Disposable current = passwordRepeatDisposable;
        if (current == null || current != null && current.isDisposed()) {
            // PhoneValidator treats an empty repeat field as valid, so the error stays hidden
            // until the typed text fails the password rule.
            passwordRepeatDisposable = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editText)
                    .map(PhoneValidator.INSTANCE)
                    .distinctUntilChanged()
                    .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                        @Override
                        public final void accept(Boolean valid) {
                            SignUpStep2View signUpStep2View = getView();
                            if (signUpStep2View != null) {
                                // The repeat field shows the password error while its text breaks the rule.
                                signUpStep2View.setPasswordRepeatErrorVisible(!valid.booleanValue());
                            }
                        }
                    });
        }
    }

    /**
     * Forwards to the view; in this class it is reached after a successful registration whose
     * checkMobile is not 1.
     */
    public void goToNextStep() {
        SignUpStep2View signUpStep2View =view;
        if(signUpStep2View !=null) {
            signUpStep2View.goToNextStep();
        }
    }

    @Override
    public void bindEmailInput(EditText editText) {
        io.reactivex.disposables.Disposable current = emailDisposable;
        if (current == null || current != null && current.isDisposed()) {
            // The email error shows while EmailValidator rejects the text and is updated only when
            // that result flips.
            emailDisposable = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editText)
                    .map(EmailValidator.INSTANCE)
                    .distinctUntilChanged()
                    .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                        @Override
                        public final void accept(Boolean valid) {
                            SignUpStep2View signUpStep2View = getView();
                            if (signUpStep2View != null) {
                                // The email field shows its error while the email is not valid.
                                signUpStep2View.setEmailErrorVisible(!valid);
                            }
                        }
                    });
        }

    }

    /**
     * Opens the code dialog. Its callback sends the entered text to verifyCode, turning null into
     * an empty string, and its button calls resendCode. Progress is shown and hidden around
     * opening the dialog, with no network call in between.
     */
    public void showCodeDialog() {
        SignUpStep2View signUpStep2View =view;
        if(signUpStep2View!=null) {
            signUpStep2View.showProgress();
        }
        SignUpStep2View signUpStep2View1 =view;
        if(signUpStep2View1!=null) {
            signUpStep2View1.showCodeInputDialog(true, new b.d.a.e_2.c_2() {
                @Override
                public final void a(String it) {
                    verifyCode(it == null ? "" : it);
                }
            }, new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    resendCode();
                }
            });
        }

        SignUpStep2View signUpStep2View2 =view;
        if(signUpStep2View2!=null) {
            signUpStep2View2.hideProgress();
        }

    }

    /**
     * Used by the asynchronous callbacks so they read the view as it is when a result arrives, not
     * when the call started.
     */
    public final SignUpStep2View getView() {
        return view;
    }

    /**
     * Asks the model to resend the mobile code. A success response reopens the code dialog with
     * the same callbacks as showCodeDialog, so verifying and resending can repeat any number of
     * times. A failure response shows an error dialog with no action, and a thrown error shows a
     * connection error.
     */
    public void resendCode() {
        SignUpStep2View signUpStep2View =view;
        if(signUpStep2View !=null) {
            signUpStep2View.showProgress();
        }

        model.resendCheckMobile().subscribe(new io.reactivex.functions.Consumer<Response>() {
            @Override
            public final void accept(Response it) {
                SignUpStep2View signUpStep2View = getView();
                if (signUpStep2View != null) {
                    signUpStep2View.hideProgress();
                }
                if (it.isSuccess()) {
                    SignUpStep2View signUpStep2View2 = getView();
                    if (signUpStep2View2 != null) {
                        signUpStep2View2.showCodeInputDialog(true, new b.d.a.e_2.c_2() {
                            @Override
                            public final void a(String it) {
                                verifyCode(it == null ? "" : it);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                resendCode();
                            }
                        });
                    }
                } else {
                    SignUpStep2View signUpStep2View3 = getView();
                    if (signUpStep2View3 != null) {
                        signUpStep2View3.showErrorDialog(it.getErrTitle(), it.getErrMsg(), null);
                    }
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                SignUpStep2View signUpStep2View = getView();
                if (signUpStep2View != null) {
                    signUpStep2View.hideProgress();
                    signUpStep2View.showConnectionError();
                }
                it.printStackTrace();
            }
        });

    }
}
