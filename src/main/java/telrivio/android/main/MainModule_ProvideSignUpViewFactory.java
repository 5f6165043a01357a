package telrivio.android.main;

/**
 * Static entry point that wraps MainModule.provideSignUpView with the same null check.
 */
public final class MainModule_ProvideSignUpViewFactory implements c.a.b_2<SignUpView> {
  public static SignUpView proxyProvideSignUpView(MainModule instance, SignUpModel model) {
    return c.a.d_2.a(instance.provideSignUpView(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
