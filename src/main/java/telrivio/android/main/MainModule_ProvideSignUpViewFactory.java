package telrivio.android.main;

/**
 * Static entry point that wraps MainModule.provideMainPresenter with the same null check.
 */
public final class MainModule_ProvideSignUpViewFactory {
  public static MainPresenter proxyProvideMainPresenter(MainModule instance, SignUpModel model) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideMainPresenter(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
