package telrivio.android.main;

/**
 * Static entry point that wraps MainModule.provideSignUpView with the same null check.
 */
public final class MainModule_ProvideSignUpViewFactory {
  public static SignUpView proxyProvideSignUpView(MainModule instance, SignUpModel model) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideSignUpView(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
