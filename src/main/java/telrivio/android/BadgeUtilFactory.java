/*
 * Factory that builds a BadgeUtil through AppModule.provideBadgeUtil, taking the Context and
 * TelrivioApiService from their providers on every get call. create is a plain alias for the
 * constructor, and the static provideBadgeUtil serves callers that already hold both dependencies.
 */
package telrivio.android;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import telrivio.android.network.TelrivioApiService;

public final class BadgeUtilFactory implements Factory<BadgeUtil> {
   private final Provider<Context> contextProvider;
   private final AppModule module;
   private final Provider<TelrivioApiService> telrivioApiServiceProvider;

   public BadgeUtilFactory(AppModule module, Provider<Context> contextProvider, Provider<TelrivioApiService> telrivioApiServiceProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.telrivioApiServiceProvider = telrivioApiServiceProvider;
   }

   public static BadgeUtilFactory create(AppModule module, Provider<Context> contextProvider, Provider<TelrivioApiService> telrivioApiServiceProvider) {
      return new BadgeUtilFactory(module, contextProvider, telrivioApiServiceProvider);
   }

   public static BadgeUtil provideBadgeUtil(AppModule module, Context context, TelrivioApiService telrivioApiService) {
      // checkNotNull throws a NullPointerException with this message if the module returns null.
      return Preconditions.checkNotNull(module.provideBadgeUtil(context, telrivioApiService), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public BadgeUtil get() {
      // Nothing is cached here, so each get call yields a new BadgeUtil, and its dependencies come
      // from whatever their providers return at that moment.
      return provideBadgeUtil(this.module, this.contextProvider.get(), this.telrivioApiServiceProvider.get());
   }
}
