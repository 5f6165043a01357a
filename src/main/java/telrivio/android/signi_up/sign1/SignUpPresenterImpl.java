/*
 * Drives sign-up step 1. It reads the sign-up settings to set which fields show, watches the name,
 * surname, card and tax fields for live length errors, looks up a chosen birthplace, checks the
 * required fields and posts the step 1 form. A birthplace picked through selectPlace is kept in
 * the place field, where validateFields and submitSignUp read it later. Server replies arrive in
 * callbacks that read the view through getView, and each view call is guarded because a view may
 * not be attached. A successful step 1 reply stores the posted map in the model before the next
 * step opens.
 */
package telrivio.android.signi_up.sign1;

import android.widget.EditText;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import telrivio.android.data.response.PlaceGoogle;
import telrivio.android.data.response.Response;
import telrivio.android.data.response.ResponseGoogle;
import telrivio.android.data.response.SignUpInit;

public final class SignUpPresenterImpl implements SignUpPresenter {

    private final SignUpModel model;
    private SignUpView view;
    /**
     * Birthplace details from the last selectPlace call, carrying the name the user picked. It is
     * null when no place was picked or the lookup failed.
     */
    private PlaceGoogle place;
    /**
     * There is one subscription per watched field. A bind method starts a new one only when the
     * field is null or disposed, so binding twice does not stack watchers.
     */
    private Disposable nameSubscription;
    private Disposable surnameSubscription;
    private Disposable cardSubscription;
    private Disposable taxSubscription;

    public SignUpPresenterImpl(SignUpModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        this.model=model;
    }

    /**
     * Shows or hides the form fields according to the sign-up settings.
     */
    public void refreshView() {
        // If the model has no sign-up settings, nothing on the screen changes.
        SignUpInit user = this.model.getUser();
        if (user != null) {
            // Fields that the settings switch off are hidden here. The required flags below are
            // then passed to the view's visibility setters, one call per field.
            if (!user.isFiscalCodeActive() && this.view != null) {
                this.view.hideTaxField();
            }

            if (!user.isBirthPlaceActive() && this.view != null) {
                this.view.hideBirthField();
            }

            if (!user.isCardActive() && this.view != null) {
                this.view.hideCardField();
            }

            if (this.view != null) {
                this.view.setBirthVisible(user.isBirthDateRequired());
            }

            if (this.view != null) {
                this.view.setPlaceVisible(user.isBirthPlaceRequired());
            }

            if (this.view != null) {
                this.view.setGenderVisible(user.isSexRequired());
            }

            if (this.view != null) {
                this.view.setCardVisible(user.isCardRequired());
            }

            if (this.view != null) {
                this.view.setTaxVisible(user.isFiscalCodeRequired());
            }
        }

    }

    public void bindNameWatcher(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        if (this.nameSubscription == null || this.nameSubscription != null && this.nameSubscription.isDisposed()) {
            // textChanges emits the current text on subscribing and then each edit, and
            // distinctUntilChanged passes a value on only when validity flips. Typing A gives
            // false and shows the error, Al gives true and hides it, and Ala gives true again,
            // which is dropped.
            this.nameSubscription = RxTextView.textChanges(editText).map(NameLengthPredicate.INSTANCE).distinctUntilChanged().subscribe(new Consumer<Boolean>() {
                public final void accept(Boolean valid) {
                    if (SignUpPresenterImpl.this.getView() != null) {
                        SignUpView signUpView = SignUpPresenterImpl.this.getView();
                        // Empty text maps to true, so a cleared field shows no error.
                        signUpView.setNameErrorVisible(!valid);
                    }

                }
            });
        }

    }

    public void bindSurnameWatcher(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        if (this.surnameSubscription == null || this.surnameSubscription != null && this.surnameSubscription.isDisposed()) {
            this.surnameSubscription = RxTextView.textChanges(editText).map(SurnameLengthPredicate.INSTANCE).distinctUntilChanged().subscribe(new Consumer<Boolean>() {
                public final void accept(Boolean valid) {
                    if (SignUpPresenterImpl.this.getView() != null) {
                        SignUpView signUpView = SignUpPresenterImpl.this.getView();
                        // XOR with true negates the flag, so a valid surname hides its error.
                        signUpView.setSurnameErrorVisible(valid.booleanValue() ^ true);
                    }

                }
            });
        }

    }

    public void bindCardWatcher(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        if (this.cardSubscription == null || this.cardSubscription != null && this.cardSubscription.isDisposed()) {
            // CardLengthPredicate needs at least 4 characters: 123 shows the error and 1234 clears
            // it.
            this.cardSubscription = RxTextView.textChanges(editText).map(CardLengthPredicate.INSTANCE).distinctUntilChanged().subscribe(new Consumer<Boolean>() {
                public final void accept(Boolean valid) {
                    if (SignUpPresenterImpl.this.getView() != null) {
                        SignUpView signUpView = SignUpPresenterImpl.this.getView();
                        signUpView.setCardErrorVisible(valid.booleanValue() ^ true);
                    }

                }
            });
        }

    }

    public void bindTaxWatcher(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        // An empty field or exactly 16 characters counts as valid; see TaxCodeLengthPredicate.
        if (this.taxSubscription == null || this.taxSubscription != null && this.taxSubscription.isDisposed()) {
            this.taxSubscription = RxTextView.textChanges(editText).map(TaxCodeLengthPredicate.INSTANCE).distinctUntilChanged().subscribe(new Consumer<Boolean>() {
                public final void accept(Boolean valid) {
                    if (SignUpPresenterImpl.this.getView() != null) {
                        SignUpView signUpView = SignUpPresenterImpl.this.getView();
                        // A code of 15 characters shows the error and one of 16 clears it.
                        signUpView.setTaxErrorVisible(!valid);
                    }

                }
            });
        }

    }

    public void submitSignUp(String name, String surname, int genderSelectedItem, String birthDay, String birthMonth, String birthYear, String tax, String card) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(surname, "surname");
        Intrinsics.checkNotNullParameter(birthDay, "birthDay");
        Intrinsics.checkNotNullParameter(birthMonth, "birthMonth");
        Intrinsics.checkNotNullParameter(birthYear, "birthYear");
        Intrinsics.checkNotNullParameter(tax, "tax");
        Intrinsics.checkNotNullParameter(card, "card");
        // Holds two values in turn: first the form token, then the auth key. Each one is an empty
        // string when the settings or the value are missing.
        String token = "";
        if (this.view != null) {
            this.view.showLoading();
        }

        SignUpInit user = this.model.getUser();
        String placeName ;
        String addressComponents ;
        // Without a picked birthplace, both its name and its address components are sent as empty
        // strings.
        if (this.place != null) {
            PlaceGoogle currentPlace = this.place;
            if (currentPlace == null) {
                Intrinsics.throwNpe();
            }

            placeName =  currentPlace.getPlaceName();
            Gson gson = new Gson();
            PlaceGoogle selectedPlace = this.place;
            if (selectedPlace == null) {
                Intrinsics.throwNpe();
            }

            // Gson turns the address components into one JSON string for the server.
            addressComponents = gson.toJson(selectedPlace.getAddressComponents());
        } else {
            placeName ="";
            addressComponents = "";
        }

        // LinkedHashMap keeps the fields in insertion order, and the same map is stored as
        // registration data after a successful reply.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("firstname", name);
        params.put("lastname", surname);
        params.put("birthdayDay", birthDay);
        params.put("birthdayMonth", birthMonth);
        params.put("birthdayYear", birthYear);
        params.put("birthPlace", placeName);
        params.put("birthPlaceAddressComponents", addressComponents);
        params.put("cf", tax);
        params.put("tessera", card);
        // toGenderCode turns the spinner position into a one-letter code.
        params.put("gender", this.toGenderCode(genderSelectedItem));
        if (user != null) {
            String formToken = user.getFormToken();
            if (formToken != null) {
                token = formToken;
            }
        }

        // the form token itself is sent as a key flagged with "1"
        params.put(token, "1");
        // Reset here so that a missing auth key sends an empty string rather than the form token.
        token = "";
        if (user != null) {
            String authKey = user.getAuthKey();
            if (authKey != null) {
                token = authKey;
            }
        }
        params.put("authkey", token);

        this.model.validateStep1(params);
        this.model.validateStep1(params).subscribe(new Consumer<Response>() {
            public final void accept(Response response) {
                if (SignUpPresenterImpl.this.getView() != null) {
                    SignUpPresenterImpl.this.getView().hideLoading();
                }

                // Only a successful reply stores the posted map through setRegistrationData; a
                // failed reply leaves it unset by this call.
                if (response.isSuccess()) {
                    SignUpPresenterImpl.this.getModel().setRegistrationData(params);
                    if (SignUpPresenterImpl.this.getView() != null) {
                        SignUpPresenterImpl.this.getView().openNextStep();
                    }
                } else if (SignUpPresenterImpl.this.getView() != null) {
                    SignUpPresenterImpl.this.getView().showError(response.getErrTitle(), response.getErrMsg());
                }

            }
        }, new Consumer<Throwable>() {
            public final void accept(Throwable t) {
                // The stack trace is logged even when no view is attached.
                t.printStackTrace();
                if (SignUpPresenterImpl.this.getView() != null) {
                    SignUpPresenterImpl.this.getView().hideLoading();
                    SignUpPresenterImpl.this.getView().showConnectionError();
                }

            }
        });
    }

    /**
     * Maps the gender spinner position to a code: 0 gives M, 1 gives F, and any other value, such
     * as 2 or -1, gives O.
     */
    public final String toGenderCode(int genderSelectedItem) {
        String result;
        switch(genderSelectedItem) {
            case 0:
                result = "M";
                break;
            case 1:
                result = "F";
                break;
            default:
                result = "O";
        }

        return result;
    }

    public void selectPlace(String placeID, String key, String placeName) {
        Intrinsics.checkNotNullParameter(placeID, "placeID");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(placeName, "placeName");
        if (this.view != null) {
            this.view.showLoading();
        }

        // The place field changes only when the reply arrives; until then any earlier pick stays
        // in place.
        this.model.fetchPlaceDetails(placeID, key).subscribe(new Consumer<ResponseGoogle>() {
            public final void accept(ResponseGoogle response) {
                // The result may be null, and in that case no name is set and place stays null.
                SignUpPresenterImpl.this.setPlace(response.getResult());
                if (SignUpPresenterImpl.this.getPlace() != null) {
                    PlaceGoogle selected = SignUpPresenterImpl.this.getPlace();
                    if (selected == null) {
                        Intrinsics.throwNpe();
                    }

                    // Stores the name the user picked on the place, where submitSignUp reads it as
                    // birthPlace.
                    selected.setPlaceName(placeName);
                }

                if (SignUpPresenterImpl.this.getView() != null) {
                    SignUpPresenterImpl.this.getView().showPlaceName(placeName);
                }

                if (SignUpPresenterImpl.this.getView() != null) {
                    SignUpPresenterImpl.this.getView().hideLoading();
                }

            }
        }, new Consumer<Throwable>() {
            public final void accept(Throwable t) {
                // A failed lookup clears both the place and the shown name, so a required
                // birthplace then fails validateFields.
                SignUpPresenterImpl.this.setPlace(null);
                if (SignUpPresenterImpl.this.getView() != null) {
                    SignUpPresenterImpl.this.getView().showPlaceName("");
                }

                if (SignUpPresenterImpl.this.getView() != null) {
                    SignUpPresenterImpl.this.getView().hideLoading();
                }

            }
        });
    }

    public boolean validateFields(EditText name, EditText surname, EditText gender, EditText birth, EditText tax, EditText card, EditText place, boolean silent) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(surname, "surname");
        Intrinsics.checkNotNullParameter(gender,"gender");
        Intrinsics.checkNotNullParameter(birth, "birth");
        Intrinsics.checkNotNullParameter(tax, "tax");
        Intrinsics.checkNotNullParameter(card, "card");
        Intrinsics.checkNotNullParameter(place, "place");
        SignUpInit user = this.model.getUser();

        // All field errors are cleared first so that marks from an earlier run do not linger.
        name.setError(null);
        surname.setError(null);
        birth.setError(null);
        place.setError(null);
        tax.setError(null);
        card.setError(null);
        gender.setError(null);

        boolean pass = true;
        // isBlank treats text of only whitespace as empty, so a name of two spaces is marked.
        boolean empty = kotlin.text.StringsKt.isBlank(name.getText());
        if (empty) {
            if (this.view != null) {
                this.view.markFieldError(name);
            }

            pass=false;
        }

        empty = kotlin.text.StringsKt.isBlank(surname.getText());
        if (empty) {
            if (this.view != null) {
                this.view.markFieldError(surname);
            }

            pass = false;
        }

        // Gender, birth date and the later fields are checked only when the settings require them;
        // with no settings, only name and surname are checked.
        if (user != null && user.isSexRequired()) {
            empty = kotlin.text.StringsKt.isBlank(gender.getText());
            if (empty) {
                if (this.view != null) {
                    this.view.markFieldError(gender);
                }

                pass = false;
            }
        }

        if (user != null && user.isBirthDateRequired()) {
            empty = kotlin.text.StringsKt.isBlank(birth.getText());
            if (empty) {
                if (this.view != null) {
                    this.view.markFieldError(birth);
                }

                pass = false;
            }
        }

        if (user != null && user.isBirthDateRequired()) {
            empty = kotlin.text.StringsKt.isBlank(birth.getText());
            if (empty) {
                if (this.view != null) {
                    this.view.markFieldError(birth);
                }

                pass = false;
            }
        }

        // The birthplace is judged by the place picked through selectPlace, not by the field's
        // text. The check applies only when the field is both active and required.
        if (user != null && user.isBirthPlaceActive() && user.isBirthPlaceRequired() && this.place == null) {
            if (this.view != null) {
                this.view.markFieldError(place);
            }

            pass = false;
        }

        // Tax and card must both be active and required before a blank value is marked.
        if (user != null && user.isFiscalCodeActive() && user.isFiscalCodeRequired()) {
            empty = kotlin.text.StringsKt.isBlank(tax.getText());
            if (empty) {
                if (this.view != null) {
                    this.view.markFieldError(tax);
                }

                pass = false;
            }
        }

        if (user != null && user.isCardActive() && user.isCardRequired()) {
            empty = kotlin.text.StringsKt.isBlank(card.getText());
            if (empty) {
                if (this.view != null) {
                    this.view.markFieldError(card);
                }

                pass = false;
            }
        }

        if (!silent) {
            if (this.view != null) {
                this.view.showValidationErrors();
            }
            return false;
        } else {
            return pass;
        }
    }

    /**
     * The view is assigned only here; callbacks read it through getView when they run.
     */
    public void attachView(SignUpView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view=view ;
    }

    /**
     * Public so that the step 1 success callback can store the registration data through the
     * model.
     */
    public final SignUpModel getModel() {
        return this.model;
    }

    private final SignUpView getView() {
        return this.view;
    }

    /**
     * The selectPlace callbacks read and write this.
     */
    public final PlaceGoogle getPlace() {
        return this.place;
    }

    public final void setPlace(PlaceGoogle place) {
        this.place = place;
    }
}
