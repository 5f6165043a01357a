/*
 * Static setters that fill a NotificationServiceAction's API service and user store fields from
 * outside the class; each call overwrites the one field it names.
 */
package telrivio.android.notification;

import telrivio.android.auth.di.UserStore;
import telrivio.android.network.TelrivioApiService;

public final class NotificationActionInjector {
    public static void injectTelrivioApiService(NotificationServiceAction instance, TelrivioApiService telrivioApiService) {
        instance.telrivioApiService = telrivioApiService;
    }

    public static void injectRepository(NotificationServiceAction instance, UserStore repository) {
        instance.repository = repository;
    }
}
