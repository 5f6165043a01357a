/*
 * Stateless error handler for BadgeUtil.markNotificationRead, reached when either the token fetch
 * or the form submit fails; logs under readNotification and prints the trace.
 */
package telrivio.android;

import android.util.Log;

import io.reactivex.functions.Consumer;

final class ReadErrorLogger implements Consumer<Throwable> {
   public static final ReadErrorLogger INSTANCE = new ReadErrorLogger();

   @Override
   public final void accept(Throwable error) {
      Log.e("readNotification", "Fallito");
      error.printStackTrace();
   }
}
