package telrivio.android.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import telrivio.host.AppHost;

/** Plays Firebase Cloud Messaging's part: hands the app's messaging service a push. */
final class Push {
    private Push() {
    }

    static Map<String, String> payload(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers the push with the app in the background and returns the notification posted under its objectId. */
    static Notification post(Map<String, String> data) {
        Robolectric.buildService(NotificationService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("to").setData(data).build());
        int id = Integer.parseInt(data.get("objectId"));
        AppHost.await("notification " + id, () -> shadowOf(notifications()).getNotification(id) != null);
        return shadowOf(notifications()).getNotification(id);
    }
}
