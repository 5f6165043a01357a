/*
 * Checks how NotificationModel reads a push payload map. Numeric keys are parsed into ints and
 * text keys are kept as given. Missing or unparseable values take defaults, except that a
 * non-numeric tipo throws. click_action picks a ClickAction, and that action sets the
 * notification's importance.
 */
package telrivio.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.Test;

import telrivio.android.notification.NotificationService.ClickAction;

public class NotificationModelTest {

    @Test
    public void aPayloadIsReadAndWhatItLacksGetsItsDefault() {
        NotificationModel full = new NotificationModel(Map.of("tipo", "70", "objectId", "41", "badge", "2",
                "click_action", "3", "sport", "9", "scoreSx", "6", "taskOpenApp", "amici/41"));
        // Every numeric field parses: tipo 70 becomes the type, objectId 41, badge 2, sport 9;
        // click_action 3 selects FRIEND.
        assertEquals(List.of(70, 41, 2, 9), List.of(full.getType(), full.getObjectId(), full.getBadge(), full.getSport()));
        assertEquals(List.of("6", "amici/41"), List.of(full.getScoreSx(), full.getTaskOpenApp()));
        assertEquals(ClickAction.FRIEND, full.getAction());

        // "x41" is not a number, yet objectId falls back to -1 instead of throwing.
        NotificationModel bare = new NotificationModel(Map.of("objectId", "x41"));
        // Defaults are -1 for objectId, type and badge and 0 for sport; scoreDx defaults to "-",
        // title and avatarThumb to "".
        assertEquals(List.of(-1, -1, -1, 0), List.of(bare.getObjectId(), bare.getType(), bare.getBadge(), bare.getSport()));
        assertEquals(List.of("-", "", ""), List.of(bare.getScoreDx(), bare.getTitle(), bare.getAvatarThumb()));
        // Unlike objectId, a non-numeric tipo is not defaulted: the constructor throws
        // NumberFormatException.
        assertThrows(NumberFormatException.class, () -> new NotificationModel(Map.of("tipo", "social")));
    }

    @Test
    public void theClickActionNamesTheCategoryAndItsImportance() {
        for (ClickAction action : ClickAction.values()) {
            NotificationModel model = new NotificationModel(Map.of("click_action", String.valueOf(action.getValue())));
            assertEquals(action, model.getAction());
            // Importance is 5 for INVITATION, OFFER and PARTICIPATION and 3 for every other
            // action; the action's name labels any failing case.
            boolean high = List.of(ClickAction.INVITATION, ClickAction.OFFER, ClickAction.PARTICIPATION).contains(action);
            assertEquals(action.name(), high ? 5 : 3, model.getNotificationType());
        }
        // A value that matches no ClickAction (2) and a missing click_action both throw from
        // getAction, not at construction.
        assertThrows(NoSuchElementException.class, () -> new NotificationModel(Map.of("click_action", "2")).getAction());
        assertThrows(NoSuchElementException.class, () -> new NotificationModel(Map.of()).getAction());
    }
}
