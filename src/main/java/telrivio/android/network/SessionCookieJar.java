package telrivio.android.network;

import android.util.Log;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds cookies in memory, a response's cookie replacing the stored one of the same name, domain
 * and path, with debug logging.
 */
public final class SessionCookieJar implements CookieJar {

    private List<Cookie> cookies = new ArrayList();

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        Log.e("CookieJarSession", "loadForRequest " + cookies.size());
        Iterator it = cookies.iterator();
        while (it.hasNext()) {
            Log.e("CookieJarSession", "loadForRequestCookies " + ((Cookie) it.next()).name());
        }
        return PersistentCookieJar.matching(cookies, url);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        // cookieList must be non-null or this throws NullPointerException.
        Log.e("CookieJarSession", "saveForRequestCookies " + cookies.size() + "  --  saveForRequestCookieList " + cookieList.size());
        Iterator it = cookieList.iterator();
        while (it.hasNext()) {
            Log.e("CookieJarSession", "saveForRequestCookieListSingle " + ((Cookie) it.next()).name());
        }
        Iterator itc = cookies.iterator();
        while (itc.hasNext()) {
            Log.e("CookieJarSession", "saveForRequestCookies " + ((Cookie) itc.next()).name());
        }
        // Merged, as the persistent jar does: the other stored session cookies stay.
        cookies = PersistentCookieJar.merge(cookies, cookieList);
    }
}
