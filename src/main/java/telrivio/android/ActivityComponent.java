/*
 * Builds and hands out the dependencies for the app's screens and its notification action. A
 * Builder gathers modules; it requires the app and network modules and creates defaults for the
 * rest. The constructor keeps the nine screen modules, and initialize turns the app, network and
 * auth modules into a chain of memoized providers for preferences, context, serializer, API
 * services, stores and the badge helper. Each public inject method asks a screen module for a
 * model built from those providers, wraps it in a presenter and passes that to the activity's
 * injector. The providers are state shared by every screen, so builder().build() must run before
 * any inject call.
 */
package telrivio.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import telrivio.android.auth.di.AuthModule;
import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.InitStoreFactory;
import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.RecoveryStoreFactory;
import telrivio.android.auth.di.SignUpApiFactory;
import telrivio.android.auth.di.SignUpStore;
import telrivio.android.auth.di.SignUpStoreFactory;
import telrivio.android.auth.di.UserStore;
import telrivio.android.auth.di.UserStoreFactory;
import telrivio.android.init.SplashActivity;
import telrivio.android.auth.di.SignUpApi;
import telrivio.android.init.SplashActivityInjector;
import telrivio.android.init.SplashModel;
import telrivio.android.init.SplashModule;
import telrivio.android.init.SplashModule_ProvideModelFactory;
import telrivio.android.init.SplashModule_ProvidePresenterFactory;
import telrivio.android.init.SplashPresenter;
import telrivio.android.login.LoginActivity;
import telrivio.android.login.LoginActivity_MembersInjector;
import telrivio.android.login.LoginModel;
import telrivio.android.login.LoginModule;
import telrivio.android.login.LoginModule_ProvideModelFactory;
import telrivio.android.login.LoginModule_ProvidePresenterFactory;
import telrivio.android.login.LoginPresenter;
import telrivio.android.main.MainActivity;
import telrivio.android.main.MainActivityMembersInjector;
import telrivio.android.main.MainModule;
import telrivio.android.main.MainModule_ProvideSignUpModelFactory;
import telrivio.android.main.MainModule_ProvideSignUpViewFactory;
import telrivio.android.main.MainPresenter;
import telrivio.android.network.ApiServiceFactory;
import telrivio.android.network.CookieApiServiceFactory;
import telrivio.android.network.RetrofitProvider;
import telrivio.android.network.SessionApiServiceFactory;
import telrivio.android.network.TelrivioApiService;
import telrivio.android.notification.NotificationActionInjector;
import telrivio.android.notification.NotificationServiceAction;
import telrivio.android.recovery.reset_password_step.ResetPasswordActivity;
import telrivio.android.recovery.reset_password_step.ResetPasswordActivityInjector;
import telrivio.android.recovery.reset_password_step.ResetPasswordModel;
import telrivio.android.recovery.reset_password_step.ResetPasswordModule;
import telrivio.android.recovery.reset_password_step.ResetPasswordModule_ProvideModelFactory;
import telrivio.android.recovery.reset_password_step.ResetPasswordModule_ProvidePresenterFactory;
import telrivio.android.recovery.reset_password_step.ResetPasswordPresenter;
import telrivio.android.recovery.set_user_step.ForgotPasswordActivity;
import telrivio.android.recovery.set_user_step.ForgotPasswordActivityInjector;
import telrivio.android.recovery.set_user_step.SetUserModel;
import telrivio.android.recovery.set_user_step.SetUserModule;
import telrivio.android.recovery.set_user_step.SetUserModule_ProvideModelFactory;
import telrivio.android.recovery.set_user_step.SetUserModule_ProvidePresenterFactory;
import telrivio.android.recovery.set_user_step.SetUserPresenter;
import telrivio.android.recovery.validation_step.ValidateActivity;
import telrivio.android.recovery.validation_step.ValidateActivityMembersInjector;
import telrivio.android.recovery.validation_step.ValidationModel;
import telrivio.android.recovery.validation_step.ValidationModule;
import telrivio.android.recovery.validation_step.ValidationModule_ProvideModelFactory;
import telrivio.android.recovery.validation_step.ValidationModule_ProvidePresenterFactory;
import telrivio.android.recovery.validation_step.ValidationPresenter;
import telrivio.android.signi_up.sign1.SignUpActivityMembersInjector;
import telrivio.android.signi_up.sign1.SignUpModel;
import telrivio.android.signi_up.sign1.SignUpModule;
import telrivio.android.signi_up.sign1.SignUpModule_ProvideModelFactory;
import telrivio.android.signi_up.sign1.SignUpModule_ProvidePresenterFactory;
import telrivio.android.signi_up.sign1.SignUpPresenter;
import telrivio.android.signi_up.sign1.SignUpStep1Activity;
import telrivio.android.signi_up.sign2.SignUpStep2Activity;
import telrivio.android.signi_up.sign2.SignUpStep2ActivityInjector;
import telrivio.android.signi_up.sign2.SignUpStep2Module;
import telrivio.android.signi_up.sign2.SignUpStep2Module_ProvidePresenterFactory;
import telrivio.android.signi_up.sign2.SignUpStep2Presenter;
import telrivio.android.webview.WebViewActivity;
import telrivio.android.webview.WebViewActivityInjector;
import telrivio.android.webview.WebViewAdvancedActivity;
import telrivio.android.webview.WebViewAdvancedActivityInjector;
import telrivio.android.webview.WebViewModel;
import telrivio.android.webview.WebViewModelProviderFactory;
import telrivio.android.webview.WebViewModule;
import telrivio.android.webview.WebViewPresenter;
import telrivio.android.webview.WebViewPresenterProviderFactory;

/**
 * Implements AppComponent with one inject method per screen plus one for the notification action.
 * Each instance keeps its own set of memoized providers, so two components built separately hold
 * separate cached stores, even when their builders shared module objects.
 */
public final class ActivityComponent implements AppComponent {
    /**
     * Screen modules are kept so each get* method can pass its module to that screen's static
     * factory method on every injection.
     */
    private final SplashModule initModule;
    private final MainModule mainModule;
    private final LoginModule loginModule;
    private final SignUpModule signUpStep1Module;
    private final SignUpStep2Module signUpStep2Module;
    private final WebViewModule webViewModule;
    private final SetUserModule setUserStepModule;
    private final ValidationModule validationStepModule;
    private final ResetPasswordModule resetPasswordStepModule;
    /**
     * Provider fields are not final because initialize assigns them, not the constructor body.
     * After construction each one holds a DoubleCheck wrapper: its first get() runs the factory,
     * and every later get() returns that same instance, even when two threads call it at once.
     */
    private javax.inject.Provider<InitStore> initStoreProvider;
    private javax.inject.Provider<UserStore> userStoreProvider;
    /**
     * Three providers share the TelrivioApiService type but come from different network-module
     * factories. This one feeds only the init store. The session one feeds the sign-up store,
     * recovery store, sign-up API and notification action. The cookie one feeds the badge helper
     * and the splash and login presenters.
     */
    private javax.inject.Provider<TelrivioApiService> apiServiceProvider;
    private javax.inject.Provider<TelrivioApiService> sessionApiServiceProvider;
    private javax.inject.Provider<SignUpStore> signUpStoreProvider;
    private javax.inject.Provider<RecoveryStore> recoveryStoreProvider;
    private javax.inject.Provider<SignUpApi> signUpApiProvider;
    private javax.inject.Provider<TelrivioApiService> cookieApiServiceProvider;
    private javax.inject.Provider<com.google.gson.Gson> gsonProvider;
    private javax.inject.Provider<BadgeUtil> badgeUtilProvider;
    /**
     * contextProvider is read only inside initialize, by the preferences factory and the badge
     * helper factory; no screen asks for it directly.
     */
    private javax.inject.Provider<Context> contextProvider;
    private javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * Only the nine screen modules are kept as fields; appModuleParam, networkModuleParam and
     * authModuleParam are used only in initialize to create providers.
     */
    private ActivityComponent(
            AppModule appModuleParam,
            RetrofitProvider networkModuleParam,
            SplashModule initModuleParam,
            MainModule mainModuleParam,
            LoginModule loginModuleParam,
            SignUpModule signUpStep1ModuleParam,
            WebViewModule webViewModuleParam,
            SignUpStep2Module signUpStep2ModuleParam,
            SetUserModule setUserStepModuleParam,
            AuthModule authModuleParam,
            ValidationModule validationStepModuleParam,
            ResetPasswordModule resetPasswordStepModuleParam
    ) {
        // initialize receives the screen modules too, but it builds providers only from the app,
        // network and auth modules.
        this.initModule = initModuleParam;
        this.mainModule = mainModuleParam;
        this.loginModule = loginModuleParam;
        this.signUpStep1Module = signUpStep1ModuleParam;
        this.signUpStep2Module = signUpStep2ModuleParam;
        this.webViewModule = webViewModuleParam;

        this.setUserStepModule = setUserStepModuleParam;
        this.validationStepModule = validationStepModuleParam;
        this.resetPasswordStepModule = resetPasswordStepModuleParam;

        // Runs as the constructor's last step, so every provider field is set by the time build()
        // returns the component.
        initialize(
                appModuleParam,
                networkModuleParam,
                initModuleParam,
                mainModuleParam,
                loginModuleParam,
                signUpStep1ModuleParam,
                webViewModuleParam,
                signUpStep2ModuleParam,
                setUserStepModuleParam,
                authModuleParam,
                validationStepModuleParam,
                resetPasswordStepModuleParam
        );
    }

    /**
     * This is the only way to get a Builder, since the Builder constructor is private; each call
     * returns a fresh Builder with no modules set.
     */
    public static Builder builder() {
        return new Builder();
    }

    // Creates the shared providers once; the injection methods below read from them.
    private void initialize(
            final AppModule appModuleParam,
            final RetrofitProvider networkModuleParam,
            final SplashModule initModuleParam,
            final MainModule mainModuleParam,
            final LoginModule loginModuleParam,
            final SignUpModule signUpStep1ModuleParam,
            final WebViewModule webViewModuleParam,
            final SignUpStep2Module signUpStep2ModuleParam,
            final SetUserModule setUserStepModuleParam,
            final AuthModule authModuleParam,
            final ValidationModule validationStepModuleParam,
            final ResetPasswordModule resetPasswordStepModuleParam
    ) {

        // Each factory is wrapped by DoubleCheck.provider before it is stored, and every injection method
        // reads these fields, so initialize must complete in the constructor before any inject
        // call.
        this.apiServiceProvider = dagger.internal.DoubleCheck.provider(ApiServiceFactory.create(networkModuleParam));

        // contextProvider is assigned inside this argument, so it must be created before
        // sharedPreferencesProvider and before badgeUtilProvider reads it; moving its
        // assignment later would hand those factories a null provider.
        this.sharedPreferencesProvider = dagger.internal.DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(appModuleParam))));

        // Every provider passed to a factory must already be assigned, so the order of these
        // statements follows the dependency chain: apiServiceProvider and
        // sharedPreferencesProvider come first because initStoreProvider is built from them.
        this.initStoreProvider = dagger.internal.DoubleCheck.provider(InitStoreFactory.create(authModuleParam, apiServiceProvider, sharedPreferencesProvider));

        // The serializer provider depends only on the app module. Its one ordering rule is that it
        // must be assigned before the user store and sign-up store providers, which both take it.
        this.gsonProvider = dagger.internal.DoubleCheck.provider(SerializerFactory.create(appModuleParam));

        // userStoreProvider needs both sharedPreferencesProvider and gsonProvider, so it must
        // stay below both assignments.
        this.userStoreProvider = dagger.internal.DoubleCheck.provider(UserStoreFactory.create(authModuleParam, sharedPreferencesProvider, gsonProvider));

        // Depends only on the network module. Besides the badge helper, the splash and login
        // presenters call its get() at injection time, and all of them receive the one cached
        // instance.
        this.cookieApiServiceProvider = dagger.internal.DoubleCheck.provider(CookieApiServiceFactory.create(networkModuleParam));

        // Session-service provider, built only from the network module. Once created, the same
        // instance reaches the sign-up store, the recovery store, the sign-up API and the
        // notification action.
        this.sessionApiServiceProvider = dagger.internal.DoubleCheck.provider(SessionApiServiceFactory.create(networkModuleParam));

        // signUpStoreProvider depends on sessionApiServiceProvider; the recovery store and sign-up API
        // factories below also read sessionApiServiceProvider and must stay below it.
        this.signUpStoreProvider = dagger.internal.DoubleCheck.provider(SignUpStoreFactory.create(authModuleParam, sessionApiServiceProvider, sharedPreferencesProvider, gsonProvider));

        // The recovery store needs only the session service. The login, set-user, validation and
        // reset-password models all read this one cached store.
        this.recoveryStoreProvider = dagger.internal.DoubleCheck.provider(RecoveryStoreFactory.create(authModuleParam, sessionApiServiceProvider));

        // Read by the sign-up model (used by both sign-up steps) and by the validation and
        // reset-password models.
        this.signUpApiProvider = dagger.internal.DoubleCheck.provider(SignUpApiFactory.create(authModuleParam, sessionApiServiceProvider));

        // badgeUtilProvider is last because it needs contextProvider and cookieApiServiceProvider,
        // both assigned above.
        this.badgeUtilProvider = dagger.internal.DoubleCheck.provider(BadgeUtilFactory.create(appModuleParam, contextProvider, cookieApiServiceProvider));
    }

    @Override
    public void injectApplication(Application application) {

    }

    /**
     * Every screen follows the same chain: the public inject method calls a members method, which
     * builds a presenter, which builds a model from provider get() calls. The component caches
     * neither the presenter nor the model, so injecting an activity again asks the modules again.
     * The stores inside still come from the memoized providers.
     */
    private SplashActivity injectSplashActivityMembers(SplashActivity instance) {

        SplashActivityInjector.injectPresenter(instance, getSplashPresenter());
        // The instance is returned, but the public inject method ignores it; the activity is
        // filled in place.
        return instance;
    }

    private SplashModel getSplashModel() {
        // The splash model reads initStoreProvider and userStoreProvider, so both must have been
        // set by initialize before a splash screen is injected.
        return SplashModule_ProvideModelFactory.provideModel(initModule, initStoreProvider.get(), userStoreProvider.get());
    }

    private SplashPresenter getSplashPresenter() {
        // The model is built first because it is an argument, so its store get() calls run before
        // the cookie service is fetched. For example, on the first splash injection,
        // initStoreProvider, userStoreProvider and then cookieApiServiceProvider each run their
        // factory once, in that order.
        return SplashModule_ProvidePresenterFactory.providePresenter(initModule, this.getSplashModel(), cookieApiServiceProvider.get());
    }

    /**
     * This is the AppComponent entry point for the splash screen; the activity passed in receives
     * its presenter directly.
     */
    @Override
    public void injectSplashActivity(SplashActivity activity) {

        injectSplashActivityMembers(activity);
    }

    private LoginActivity injectLoginActivityMembers(LoginActivity instance) {

        LoginActivity_MembersInjector.injectPresenter(instance, getLoginPresenter());
        return instance;
    }

    private telrivio.android.main.SignUpModel getMainModel() {
        // The main screen's model takes the init store and sign-up store. The login model receives
        // these same two cached instances, so both screens work against the same store objects.
        return MainModule_ProvideSignUpModelFactory.proxyProvideSignUpModel(mainModule, initStoreProvider.get(), signUpStoreProvider.get());
    }

    private MainActivity injectMainActivityMembers(MainActivity instance) {

        MainActivityMembersInjector.injectPresenter(instance, getMainPresenter());
        return instance;
    }

    private MainPresenter getMainPresenter() {
        return MainModule_ProvideSignUpViewFactory.proxyProvideMainPresenter(mainModule, this.getMainModel());
    }

    @Override
    public void injectMainActivity(MainActivity activity) {

        injectMainActivityMembers(activity);
    }

    private LoginModel getLoginModel() {
        // Login reads the most stores of any screen: user, init, recovery and sign-up, fetched in
        // that argument order. The first login injection can therefore be the call that creates
        // several of them.
        return LoginModule_ProvideModelFactory.provideModel(loginModule, userStoreProvider.get(), initStoreProvider.get(), recoveryStoreProvider.get(), signUpStoreProvider.get());
    }

    private LoginPresenter getLoginPresenter() {
        // Like the splash presenter, this presenter also receives the cookie-service instance
        // alongside its model.
        return LoginModule_ProvidePresenterFactory.providePresenter(loginModule, this.getLoginModel(), cookieApiServiceProvider.get());
    }

    @Override
    public void injectLoginActivity(LoginActivity activity) {

        injectLoginActivityMembers(activity);
    }

    private SignUpModel getSignUpStep1Model() {
        // Both sign-up steps call this method. The component holds no model between the two steps;
        // only the sign-up store and sign-up API it is built from are memoized, shared instances.
        return SignUpModule_ProvideModelFactory.provideModel(signUpStep1Module, signUpStoreProvider.get(), signUpApiProvider.get());
    }

    private SignUpPresenter getSignUpStep1Presenter() {
        // Takes only the model, with no API service, unlike the splash and login presenters.
        return SignUpModule_ProvidePresenterFactory.providePresenter(signUpStep1Module, this.getSignUpStep1Model());
    }

    private SignUpStep1Activity injectSignUpStep1ActivityMembers(SignUpStep1Activity instance) {

        SignUpActivityMembersInjector.injectPresenter(instance, getSignUpStep1Presenter());
        return instance;
    }

    @Override
    public void injectSignUpStep1Activity(SignUpStep1Activity activity) {

        injectSignUpStep1ActivityMembers(activity);
    }

    private WebViewModel getWebViewModel() {
        // Takes the user store and the badge helper. Web-view screens are the only readers of
        // badgeUtilProvider, so the first web-view injection creates the badge helper, whose
        // factory was given the context and cookie-service providers.
        return WebViewModelProviderFactory.proxyProvideModel(webViewModule, userStoreProvider.get(), badgeUtilProvider.get());
    }

    private WebViewPresenter getWebViewPresenter() {
        // Takes only the model, so both web-view activity types reach the badge helper and user
        // store only through it.
        return WebViewPresenterProviderFactory.proxyProvidePresenter(webViewModule, this.getWebViewModel());
    }

    private WebViewActivity injectWebViewActivityMembers(WebViewActivity instance) {

        // WebViewActivity and WebViewAdvancedActivity both call getWebViewPresenter, so they get the
        // same kind of presenter, built from userStoreProvider and badgeUtilProvider.
        WebViewActivityInjector.injectPresenter(instance, getWebViewPresenter());
        return instance;
    }

    @Override
    public void injectWebViewActivity(WebViewActivity activity) {

        injectWebViewActivityMembers(activity);
    }

    private SignUpStep2Presenter getSignUpStep2Presenter() {
        // Step 2 gets a new SignUpModel from the step 1 model factory, so both sign-up screens use
        // the same model type built from signUpStoreProvider and signUpApiProvider.
        return SignUpStep2Module_ProvidePresenterFactory.providePresenter(signUpStep2Module, this.getSignUpStep1Model());
    }

    private SignUpStep2Activity injectSignUpStep2ActivityMembers(SignUpStep2Activity instance) {

        SignUpStep2ActivityInjector.injectPresenter(instance, getSignUpStep2Presenter());
        return instance;
    }

    @Override
    public void injectSignUpStep2Activity(SignUpStep2Activity activity) {

        injectSignUpStep2ActivityMembers(activity);
    }

    private WebViewAdvancedActivity injectWebViewAdvancedActivityMembers(WebViewAdvancedActivity instance) {

        WebViewAdvancedActivityInjector.injectPresenter(instance, getWebViewPresenter());
        return instance;
    }

    @Override
    public void injectWebViewAdvancedActivity(WebViewAdvancedActivity activity) {

        injectWebViewAdvancedActivityMembers(activity);
    }

    /**
     * The notification action gets the session API service and the user store, each through its
     * own injector method.
     */
    private NotificationServiceAction injectNotificationService(NotificationServiceAction instance) {

        // Unlike the screens, the notification action gets no presenter or model. These two
        // injector calls place the session service and the user store on it directly, session
        // service first.
        NotificationActionInjector.injectTelrivioApiService(instance, sessionApiServiceProvider.get());
        NotificationActionInjector.injectRepository(instance, userStoreProvider.get());
        return instance;
    }

    @Override
    public void injectNotificationServiceAction(NotificationServiceAction action) {

        injectNotificationService(action);
    }

    private SetUserModel getSetUserStepModel() {
        // The set-user step behind ForgotPasswordActivity needs only the recovery store, the
        // fewest of the three recovery screens.
        return SetUserModule_ProvideModelFactory.provideSetUserModel(setUserStepModule, recoveryStoreProvider.get());
    }

    private SetUserPresenter getSetUserStepPresenter() {
        return SetUserModule_ProvidePresenterFactory.provideSetUserPresenter(setUserStepModule, this.getSetUserStepModel());
    }

    private ForgotPasswordActivity injectForgotPasswordActivityMembers(ForgotPasswordActivity instance) {

        ForgotPasswordActivityInjector.setPresenter(instance, getSetUserStepPresenter());
        return instance;
    }

    @Override
    public void injectForgotPasswordActivity(ForgotPasswordActivity activity) {

        injectForgotPasswordActivityMembers(activity);
    }

    private ValidationModel getValidationStepModel() {
        // Validation and reset-password models take the same two providers, signUpApiProvider and
        // recoveryStoreProvider, in this order.
        return ValidationModule_ProvideModelFactory.provideModel(validationStepModule, signUpApiProvider.get(), recoveryStoreProvider.get());
    }

    private ValidationPresenter getValidationStepPresenter() {
        return ValidationModule_ProvidePresenterFactory.providePresenter(validationStepModule, this.getValidationStepModel());
    }

    private ValidateActivity injectValidateActivityMembers(ValidateActivity instance) {

        ValidateActivityMembersInjector.injectPresenter(instance, getValidationStepPresenter());
        return instance;
    }

    @Override
    public void injectValidateActivity(ValidateActivity activity) {

        injectValidateActivityMembers(activity);
    }

    private ResetPasswordModel getResetPasswordStepModel() {
        // Takes the same pair, in the same order, as the validation model. Since all three
        // recovery steps read recoveryStoreProvider, they work against one recovery store
        // instance.
        return ResetPasswordModule_ProvideModelFactory.provideResetPasswordModel(resetPasswordStepModule, signUpApiProvider.get(), recoveryStoreProvider.get());
    }

    private ResetPasswordPresenter getResetPasswordStepPresenter() {
        return ResetPasswordModule_ProvidePresenterFactory.provideResetPasswordPresenter(resetPasswordStepModule, this.getResetPasswordStepModel());
    }

    private ResetPasswordActivity injectResetPasswordActivityMembers(ResetPasswordActivity instance) {

        ResetPasswordActivityInjector.setPresenter(instance, getResetPasswordStepPresenter());
        return instance;
    }

    @Override
    public void injectResetPasswordActivity(ResetPasswordActivity activity) {

        injectResetPasswordActivityMembers(activity);
    }

    /**
     * Collects modules for one component; each field stays null until a setter or build() fills
     * it.
     */
    public static final class Builder {
        /**
         * appModule and networkModule have no default; build() creates the other ten when they are
         * still null.
         */
        private AppModule appModule;

        private SplashModule initModule;

        private MainModule mainModule;

        private LoginModule loginModule;

        private SignUpModule signUpStep1Module;

        private WebViewModule webViewModule;

        private SignUpStep2Module signUpStep2Module;

        private SetUserModule setUserStepModule;

        private ValidationModule validationStepModule;

        private AuthModule authModule;

        private ResetPasswordModule resetPasswordStepModule;

        private RetrofitProvider networkModule;

        /**
         * Private, so a Builder can come only from ActivityComponent.builder().
         */
        private Builder() {
        }

        /**
         * appModule and networkModule have no default and are checked by Preconditions.checkBuilderRequirement before
         * construction, so build only proceeds when setAppModule and setNetworkModule have been
         * called.
         */
        public AppComponent build() {
            // Throws IllegalStateException when the app module was never set, before any default
            // module is created; the network module is checked next, the same way.
            dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            dagger.internal.Preconditions.checkBuilderRequirement(networkModule, RetrofitProvider.class);

            // Defaults are written back into the builder's own fields. Calling build() twice
            // therefore reuses these same module objects, but each call creates a new component
            // with new providers and its own cached stores.
            if (initModule == null) {
                this.initModule = new SplashModule();
            }
            if (mainModule == null) {
                this.mainModule = new MainModule();
            }
            if (loginModule == null) {
                this.loginModule = new LoginModule();
            }
            if (signUpStep1Module == null) {
                this.signUpStep1Module = new SignUpModule();
            }
            if (webViewModule == null) {
                this.webViewModule = new WebViewModule();
            }
            if (signUpStep2Module == null) {
                this.signUpStep2Module = new SignUpStep2Module();
            }
            if (setUserStepModule == null) {
                this.setUserStepModule = new SetUserModule();
            }
            // The auth module is the only defaulted module that initialize reads; it goes to every
            // store factory and to the sign-up API factory.
            if (authModule == null) {
                this.authModule = new AuthModule();
            }
            if (validationStepModule == null) {
                this.validationStepModule = new ValidationModule();
            }
            if (resetPasswordStepModule == null) {
                this.resetPasswordStepModule = new ResetPasswordModule();
            }
            // The argument order must match the constructor signature, where webViewModule comes
            // before signUpStep2Module and authModule before validationStepModule; several
            // parameters have distinct types, so a swap between two of them would not compile.
            return new ActivityComponent(appModule, networkModule, initModule, mainModule, loginModule, signUpStep1Module, webViewModule, signUpStep2Module, setUserStepModule, authModule, validationStepModule, resetPasswordStepModule);
        }

        /**
         * Each setter passes its argument to Preconditions.checkNotNull before storing it, and returns this so
         * calls can be chained; calling a setter twice keeps the last module.
         */
        public Builder setAppModule(AppModule appModule) {
            // A null argument makes checkNotNull throw NullPointerException before the field is
            // touched, so a failed call leaves any earlier module in place.
            dagger.internal.Preconditions.checkNotNull(appModule);
            this.appModule = appModule;
            return this;
        }

        /**
         * Fills initModule, which holds a SplashModule; the splash model and presenter factories
         * receive it.
         */
        public Builder setInitModule(SplashModule initModule) {
            dagger.internal.Preconditions.checkNotNull(initModule);
            this.initModule = initModule;
            return this;
        }

        /**
         * Required; without this call, build() fails its second requirement check.
         */
        public Builder setNetworkModule(RetrofitProvider networkModule) {
            dagger.internal.Preconditions.checkNotNull(networkModule);
            this.networkModule = networkModule;
            return this;
        }

        /**
         * Optional. A module given here replaces the default, and it is what every store factory
         * in initialize receives.
         */
        public Builder setAuthModule(AuthModule authModule) {
            dagger.internal.Preconditions.checkNotNull(authModule);
            this.authModule = authModule;
            return this;
        }

        public Builder setMainModule(MainModule mainModule) {
            dagger.internal.Preconditions.checkNotNull(mainModule);
            this.mainModule = mainModule;
            return this;
        }

        /**
         * Stores into resetPasswordStepModule; the reset-password model and presenter factories
         * read that field.
         */
        public Builder setResetPasswordModule(ResetPasswordModule module) {
            dagger.internal.Preconditions.checkNotNull(module);
            this.resetPasswordStepModule = module;
            return this;
        }

        public Builder setSetUserModule(SetUserModule module) {
            dagger.internal.Preconditions.checkNotNull(module);
            this.setUserStepModule = module;
            return this;
        }

        public Builder setValidationStepModule(ValidationModule module) {
            dagger.internal.Preconditions.checkNotNull(module);
            this.validationStepModule = module;
            return this;
        }

        /**
         * Fills signUpStep1Module, which serves both sign-up steps' models; step two's presenter
         * module has its own setter below.
         */
        public Builder setSignUpModule(SignUpModule module) {
            dagger.internal.Preconditions.checkNotNull(module);
            this.signUpStep1Module = module;
            return this;
        }

        public Builder setSignUpStep2Module(SignUpStep2Module module) {
            dagger.internal.Preconditions.checkNotNull(module);
            this.signUpStep2Module = module;
            return this;
        }

        public Builder setLoginModule(LoginModule module) {
            dagger.internal.Preconditions.checkNotNull(module);
            this.loginModule = module;
            return this;
        }

        /**
         * Sets the module used by both WebViewActivity and WebViewAdvancedActivity injections.
         */
        public Builder setWebViewModule(WebViewModule module) {
            dagger.internal.Preconditions.checkNotNull(module);
            this.webViewModule = module;
            return this;
        }
    }
}
