/*
 * Fixed lookup from numeric sport ids to drawable resource ids, filled by the static block when
 * the class loads and shared by every user of the class.
 */
package telrivio.android.notification;

import com.telrivio.app.ws.atsuzzara.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NotificationIconMap {

  public static final NotificationIconMap instance = new NotificationIconMap();
  // Keys are sport ids, values are drawable resources.
  public static final Map<Integer, Integer> icons = new LinkedHashMap<>();

  private NotificationIconMap() {
  }

  /**
   * Returns the static map itself, so every caller reads, and can change, the same entries.
   */
  public final Map<Integer, Integer> getIcons() {
    return NotificationIconMap.icons;
  }

  static {
    // Ids left out, such as 7 or 16, have no entry, so a lookup for them gets null; ids 5 and 11
    // share an icon, as do 9 and 15.
    icons.put(1, R.drawable.tennis);
    icons.put(2, R.drawable.football);
    icons.put(3, R.drawable.basket);
    icons.put(4, R.drawable.beachtennis);
    icons.put(5, R.drawable.beachvolley);
    icons.put(6, R.drawable.volley);
    icons.put(8, R.drawable.gym);
    icons.put(9, R.drawable.padel);
    icons.put(10, R.drawable.squash);
    icons.put(11, R.drawable.beachvolley);
    icons.put(12, R.drawable.footvolley);
    icons.put(13, R.drawable.riding);
    icons.put(14, R.drawable.handball);
    icons.put(15, R.drawable.padel);
    icons.put(19, R.drawable.bowling);
    icons.put(20, R.drawable.baseball);
    icons.put(27, R.drawable.training);
  }
}
