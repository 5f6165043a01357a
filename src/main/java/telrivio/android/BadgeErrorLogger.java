/*
 * Stateless error handler for BadgeUtil.fetchAndUpdateBadge; logs under the BadgeUtil tag and
 * prints the stack trace.
 */
package telrivio.android;

import android.util.Log;

import io.reactivex.functions.Consumer;

final class BadgeErrorLogger implements Consumer<Throwable> {
   public static final BadgeErrorLogger INSTANCE = new BadgeErrorLogger();

   @Override
   public final void accept(Throwable error) {
      Log.e("BadgeUtil", "Fallito");
      error.printStackTrace();
   }
}
