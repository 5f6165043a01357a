/*
 * Routes process lifecycle events to TelrivioApplication's handlers. The lifecycle library calls
 * callMethods for each event; ON_STOP goes to onAppBackgrounded and ON_START to onAppForegrounded,
 * each only if the optional MethodCallsLogger approves.
 */
package telrivio.android;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Lifecycle dispatcher for TelrivioApplication: routes ON_STOP and ON_START to the matching
 * handlers, and nothing else.
 */
public class TelrivioApplication_LifecycleAdapter implements GeneratedAdapter {
   final TelrivioApplication application;

   TelrivioApplication_LifecycleAdapter(TelrivioApplication application) {
      this.application = application;
   }

   @Override
   public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
      // A null logger means no approval check, so the matching handler is always called.
      boolean hasLogger = logger != null;

      if(onAny) {
         // no ON_ANY handlers
      } else if(event == Lifecycle.Event.ON_STOP) {
         // approveCall lets the logger refuse a call to the same handler, so one dispatch cannot
         // run it twice.
         if(!hasLogger || logger.approveCall("onAppBackgrounded", 1)) {
            this.application.onAppBackgrounded();
            return;
         }
      } else {
         // Returns without a call for any event other than ON_START, or when the logger refuses
         // onAppForegrounded.
         if(event != Lifecycle.Event.ON_START || hasLogger && !logger.approveCall("onAppForegrounded", 1)) {
            return;
         }

         this.application.onAppForegrounded();
         return;
      }

   }
}
