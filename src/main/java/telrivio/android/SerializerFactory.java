/*
 * Factory for the Gson instance from AppModule.provideSerializer; get calls the static
 * provideSerializer, which rejects a null with a NullPointerException. The module builds a new
 * Gson on each call, so each get returns a distinct instance.
 */
package telrivio.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SerializerFactory implements Factory<com.google.gson.Gson> {
   private final AppModule module;

   public SerializerFactory(AppModule module) {
      this.module = module;
   }

   public static SerializerFactory create(AppModule module) {
      return new SerializerFactory(module);
   }

   public static com.google.gson.Gson provideSerializer(AppModule module) {
      return Preconditions.checkNotNull(module.provideSerializer(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public com.google.gson.Gson get() {
      return provideSerializer(this.module);
   }
}
