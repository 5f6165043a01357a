package telrivio.android.notification;

import telrivio.android.auth.di.UserStore;
import telrivio.android.network.TelrivioApiService;

/**
 * Field setters for an action whose two dependencies are assigned directly, without checks, so
 * null is stored as given.
 */
public final class NotificationActionInjector {
    public static void setPrimary(NotificationServiceAction instance, TelrivioApiService param) {
        instance.telrivioApiService = param;
    }

    public static void setSecondary(NotificationServiceAction instance, UserStore param) {
        instance.repository = param;
    }
}
