/*
 * Checks the action buttons on push notifications while the app is in the background. Setup logs
 * mario.rossi in with remember on, then leaves the app. Push.post shows a notification built from
 * a payload, and each test fires its action PendingIntents and reads what the back end received.
 * The cases are accept and decline on a friend request, answers bound to their own object, a retry
 * after an answer was dropped, and the text of an inline reply.
 */
package telrivio.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import telrivio.android.TelrivioApplication;
import telrivio.android.webview.WebArea;
import telrivio.host.AppHost;
import telrivio.stub.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceActionTest {
    private TelrivioApplication app;
    private BackendStub backend;

    /** mario.rossi logged in, remembered, and left the app: pushes arrive in the background. */
    @Before
    public void logInAndLeave() {
        app = AppHost.boot();
        backend = AppHost.backend();
        ActivityController<?> login = WebArea.logIn("mario.rossi", "Password1", true, new Intent());
        // The looper idles a second after log-in and again after stop, so the app has left the
        // foreground before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        login.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(app.isForeground());
    }

    /** Waits for the answer the stand-in records, then for the read mark and the notification's end. */
    private Map<String, String> answer(int index, int id) {
        // Waits in order for the index-th recorded answer (0 is the first), for mario.rossi's
        // unread count to reach 2, and for the notification with that id to be removed; only then
        // does it return the answer.
        AppHost.await("answer " + index, () -> backend.notificationAnswers().size() > index);
        AppHost.await("the read mark", () -> backend.unreadCount("mario.rossi") == 2);
        AppHost.await("the notification's end", () -> shadowOf(Push.notifications()).getNotification(id) == null);
        return backend.notificationAnswers().get(index);
    }

    /** A friend request for the object, with accept and decline. */
    private static Notification friendRequest(String objectId) {
        // The objectId also serves as the notification's id, which answer() uses to see it
        // removed.
        return Push.post(Push.payload("click_action", "3", "tipo", "70", "objectId", objectId,
                "hash", "h" + objectId, "taskAction", "amicizia.rispondi"));
    }

    @Test
    public void acceptAndDeclineAreSentAsTheSavedMember() throws Exception {
        Notification n = friendRequest("51");
        // actions[0] accepts and sends risposta 1; actions[1] declines and sends 0.
        n.actions[0].actionIntent.send();
        // The answer carries the saved member plus the payload's taskAction, hash and objectId.
        assertEquals(Map.of("member", "mario.rossi", "task", "amicizia.rispondi", "hash", "h51", "objectId", "51",
                "risposta", "1"), answer(0, 51));
        n.actions[1].actionIntent.send();
        assertEquals("0", answer(1, 51).get("risposta"));
    }

    @Test
    public void eachNotificationsButtonsAnswerForItsOwnObject() throws Exception {
        Notification n = friendRequest("42");
        // A second request, for 21, is posted after 42, so a decline on 42's notification must
        // still carry 42's hash, showing that each PendingIntent keeps its own extras.
        friendRequest("21");
        n.actions[1].actionIntent.send();
        Map<String, String> answer = answer(0, 42);
        assertEquals("h42", answer.get("hash"));
        assertEquals("0", answer.get("risposta"));
    }

    @Test
    public void anAnswerThatCannotGoOutLeavesTheNotificationToAnswerAgain() throws Exception {
        // With the task in droppedTasks, the request reaches the back end but no answer is
        // recorded, and the notification stays posted.
        backend.droppedTasks.add("amicizia.rispondi");
        Notification n = friendRequest("51");
        n.actions[0].actionIntent.send();
        AppHost.await("the answer", () -> !backend.requests("amicizia.rispondi").isEmpty());
        assertNotNull(shadowOf(Push.notifications()).getNotification(51));
        backend.droppedTasks.clear();
        // The same PendingIntent works a second time once the drop is cleared, and its answer is
        // the first one recorded.
        n.actions[0].actionIntent.send();
        assertEquals("1", answer(0, 51).get("risposta"));
    }

    @Test
    public void anInlineReplySendsTheTypedText() throws Exception {
        Notification n = Push.post(Push.payload("click_action", "1", "tipo", "10", "objectId", "61",
                "hash", "h61", "taskAction", "social.rispondi"));
        Bundle typed = new Bundle();
        // "POST" is the RemoteInput key the reply action reads; the typed text comes back as
        // content.
        typed.putCharSequence("POST", "Arrivo alle 8");
        Intent reply = new Intent();
        RemoteInput.addResultsToIntent(n.actions[0].getRemoteInputs(), reply, typed);
        // Sending with the reply intent passes the remote input results along with the action.
        n.actions[0].actionIntent.send(app, 0, reply);
        assertEquals("Arrivo alle 8", answer(0, 61).get("content"));
    }
}
