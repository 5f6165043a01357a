/*
 * Turns a string-to-string map of notification values into an immutable object with typed fields,
 * then derives a click action and a notification type from the stored click-action id. The
 * constructor reads each key once: a missing text key becomes an empty string, or "-" for the two
 * scores, and a missing numeric key becomes -1, or 0 for sport. getAction matches the id against
 * the NotificationService.ClickAction values, and getNotificationType sorts ids into 5 or 3.
 */
package telrivio.android.data;

import java.util.Map;
import java.util.NoSuchElementException;

import telrivio.android.notification.NotificationService;

public final class NotificationModel {

    private final String avatarDx;

    private final String avatarSx;

    private final String avatarThumb;

    private final int badge;

    private final String body;

    private final int clickActionId;

    private final String hash;

    private final String nameDx;

    private final String nameSx;

    private final int objectId;

    private final String scoreDx;

    private final String scoreSx;

    private final int sport;

    private final String sound;

    private final String taskAction;

    private final String taskOpenApp;

    private final String title;

    private final int type;

    /**
     * Only objectId is parsed leniently; tipo, badge, click_action and sport go through
     * Integer.parseInt directly, so a present but non-numeric value such as "abc" throws
     * NumberFormatException out of the constructor.
     */
    public NotificationModel(Map<String, String> map) {
        String body = map.get("body");
        this.body = body == null ? "" : body;
        String hash = map.get("hash");
        this.hash = hash == null ? "" : hash;
        String type = map.get("tipo");
        // A missing tipo gives -1, the same value a missing badge or click_action gets, so absence
        // cannot be told apart from an explicit "-1" in the map.
        this.type = type != null ? Integer.parseInt(type) : -1;
        this.objectId = parseIntOrMinusOne(map.get("objectId"));
        String badge = map.get("badge");
        this.badge = badge != null ? Integer.parseInt(badge) : -1;
        String sound = map.get("sound");
        this.sound = sound == null ? "" : sound;
        String title = map.get("title");
        this.title = title == null ? "" : title;
        String clickAction = map.get("click_action");
        // The value is a number, not an action name: "click_action" = "6" stores 6, which later
        // selects the ClickAction whose getValue() is 6 and makes getNotificationType return 5.
        this.clickActionId = clickAction != null ? Integer.parseInt(clickAction) : -1;
        String avatarThumb = map.get("avatarThumb");
        this.avatarThumb = avatarThumb == null ? "" : avatarThumb;
        String taskOpenApp = map.get("taskOpenApp");
        this.taskOpenApp = taskOpenApp == null ? "" : taskOpenApp;
        String taskAction = map.get("taskAction");
        this.taskAction = taskAction == null ? "" : taskAction;
        String avatarSx = map.get("avatarSx");
        this.avatarSx = avatarSx == null ? "" : avatarSx;
        String avatarDx = map.get("avatarDx");
        this.avatarDx = avatarDx == null ? "" : avatarDx;
        String nameDx = map.get("nameDx");
        this.nameDx = nameDx == null ? "" : nameDx;
        String nameSx = map.get("nameSx");
        this.nameSx = nameSx == null ? "" : nameSx;
        String sport = map.get("sport");
        // Unlike the other numeric fields, a missing sport falls back to 0 rather than -1.
        this.sport = sport != null ? Integer.parseInt(sport) : 0;
        String scoreSx = map.get("scoreSx");
        // Both scores default to "-" instead of an empty string, so a map without scores yields
        // "-" on each side.
        this.scoreSx = scoreSx == null ? "-" : scoreSx;
        String scoreDx = map.get("scoreDx");
        this.scoreDx = scoreDx == null ? "-" : scoreDx;
    }

    // Returns -1 when the value is missing or not a number.
    private final int parseIntOrMinusOne(String value) {
        int result = -1;
        if (value != null) {
            try {
                // An input such as "12a" makes parseInt throw; the empty catch then leaves result
                // at -1.
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    public final String getAvatarDx() {
        return this.avatarDx;
    }

    public final String getAvatarSx() {
        return this.avatarSx;
    }

    public final String getAvatarThumb() {
        return this.avatarThumb;
    }

    public final int getBadge() {
        return this.badge;
    }

    public final String getBody() {
        return this.body;
    }

    /**
     * Linear scan over ClickAction.values(); the first action whose value equals clickActionId wins.
     */
    public final NotificationService.ClickAction getAction() {
        for (NotificationService.ClickAction action : NotificationService.ClickAction.values()) {
            if (action.getValue() == this.clickActionId) {
                return action;
            }
        }
        // Throws when clickActionId matches no ClickAction value, including the -1 used for a missing
        // "click_action".
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }

    /**
     * Returns the raw id, including -1 for a missing key; read this instead of getAction when the
     * id may match no ClickAction, since getAction throws in that case.
     */
    public final int getClickActionId() {
        return this.clickActionId;
    }

    public final String getHash() {
        return this.hash;
    }

    public final String getNameDx() {
        return this.nameDx;
    }

    public final String getNameSx() {
        return this.nameSx;
    }

    public final int getObjectId() {
        return this.objectId;
    }

    // 5 for click actions 5, 6 and 10, otherwise 3.
    public final int getNotificationType() {
        // For example clickActionId 10 returns 5, while -1 from a missing key, or any other id,
        // returns 3.
        if (this.clickActionId == 5 || this.clickActionId == 6 || this.clickActionId == 10) {
            return 5;
        }
        return 3;
    }

    public final String getScoreDx() {
        return this.scoreDx;
    }

    public final String getScoreSx() {
        return this.scoreSx;
    }

    public final int getSport() {
        return this.sport;
    }

    public final String getTaskAction() {
        return this.taskAction;
    }

    public final String getTaskOpenApp() {
        return this.taskOpenApp;
    }

    public final int getType() {
        return this.type;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        // Prints values under their map key names, such as tipo and click_action, rather than
        // under the field names.
        return "NotificationModel(body='" + this.body + "', hash='" + this.hash + "', tipo=" + this.type + ", objectId=" + this.objectId + ", badge=" + this.badge + ", sound='" + this.sound + "', title='" + this.title + "', click_action=" + this.clickActionId + ", avatarThumb='" + this.avatarThumb + "', taskOpenApp='" + this.taskOpenApp + "', taskAction='" + this.taskAction + "', avatarSx='" + this.avatarSx + "', avatarDx='" + this.avatarDx + "', nameDx='" + this.nameDx + "', nameSx='" + this.nameSx + "')";
    }
}
