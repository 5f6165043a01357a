/*
 * Factory for the app's SharedPreferences: get takes a Context from its provider and passes it to
 * AppModule.provideSharedPreferences, which opens the private TelrivioConfig file.
 */
package telrivio.android;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
   private final Provider<Context> contextProvider;
   private final AppModule module;

   public SharedPreferencesFactory(AppModule module, Provider<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   /**
    * Android hands back the same SharedPreferences object for the same file name within a process,
    * so repeated calls share state even though this factory keeps none.
    */
   public static SharedPreferences provideSharedPreferences(AppModule module, Context context) {
      return Preconditions.checkNotNull(module.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static SharedPreferencesFactory create(AppModule module, Provider<Context> contextProvider) {
      return new SharedPreferencesFactory(module, contextProvider);
   }

   @Override
   public SharedPreferences get() {
      return provideSharedPreferences(this.module, this.contextProvider.get());
   }
}
