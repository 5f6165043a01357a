/*
 * Checks the two cookie jars. PersistentCookieJar keeps the cookies from successive responses,
 * returns them only for the back end's host and copies them into the WebView CookieManager.
 * SessionCookieJar likewise sends nothing to another host.
 */
package telrivio.android.network;

import static org.junit.Assert.assertEquals;

import android.webkit.CookieManager;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CookieJarTest {
    private static final HttpUrl BACK_END = HttpUrl.get("http://127.0.0.1:18080/index.php");
    private static final HttpUrl PLACES = HttpUrl.get("https://maps.googleapis.com/maps/api/place/details/json");

    /** Log-in sets the session cookie, a later answer another one: both stay, for the back end alone. */
    @Test
    public void theSessionCookieStaysAndGoesToItsHostAlone() {
        Cookie session = Cookie.parse(BACK_END, "TELRIVIOSESSID=abc; Path=/; HttpOnly");
        Cookie language = Cookie.parse(BACK_END, "lang=it; Path=/");
        PersistentCookieJar jar = new PersistentCookieJar();
        jar.saveFromResponse(BACK_END, List.of(session));
        jar.saveFromResponse(BACK_END, List.of(language));
        // Saving a second response adds to the first instead of replacing it, and the order is
        // kept.
        assertEquals(List.of(session, language), jar.loadForRequest(BACK_END));
        assertEquals(List.of(), jar.loadForRequest(PLACES));
        assertEquals("TELRIVIOSESSID=abc; lang=it", CookieManager.getInstance().getCookie("http://127.0.0.1/"));

        SessionCookieJar signUp = new SessionCookieJar();
        signUp.saveFromResponse(BACK_END, List.of(session));
        assertEquals(List.of(), signUp.loadForRequest(PLACES));
    }
}
