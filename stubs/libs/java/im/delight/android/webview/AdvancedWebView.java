// Stand-in for the AdvancedWebView library (im.delight.android.webview), kept to the members the app calls.
package im.delight.android.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that reports its page events to one Listener, and runs the page's file chooser
 * through the Activity given with the listener (the result comes back through onActivityResult).
 */
public class AdvancedWebView extends WebView {

    /** Page events of the view. */
    public interface Listener {
        /** A page started loading. */
        void onPageStarted(String url, Bitmap favicon);

        /** The page asked to navigate to url on another host than the current page's; it is still loaded here. */
        void c(String url);

        /** A page finished loading. */
        void d(String url);

        /** The main page failed to load. */
        void onPageError(int errorCode, String description, String failingUrl);

        /** The page offered a file for download. */
        void onDownloadRequested(String url, String suggestedFilename, String mimeType,
                long contentLength, String contentDisposition, String userAgent);
    }

    private static final int REQUEST_CODE_FILE_PICKER = 51426;

    private Activity activity;
    private Listener listener;
    private ValueCallback<Uri[]> pendingFiles;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Sets the listener, and the activity that runs the file chooser. */
    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Loads url; with preventCaching the request asks for a fresh copy instead of a cached one. */
    public void loadUrl(String url, boolean preventCaching) {
        if (preventCaching) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Cache-Control", "no-cache");
            headers.put("Pragma", "no-cache");
            loadUrl(url, headers);
        } else {
            loadUrl(url);
        }
    }

    /** Hands the file chooser's result back to the page; other request codes are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_PICKER || pendingFiles == null) {
            return;
        }
        ValueCallback<Uri[]> callback = pendingFiles;
        pendingFiles = null;
        callback.onReceiveValue(chosenFiles(resultCode, intent));
    }

    /** Destroys the view; it must not be used after this. */
    public void b() {
        listener = null;
        activity = null;
        if (pendingFiles != null) {
            pendingFiles.onReceiveValue(null);
            pendingFiles = null;
        }
        stopLoading();
        destroy();
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.d(url);
                }
            }

            // The framework calls this for main-frame errors, also from the newer overload.
            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (listener != null) {
                    listener.onPageError(errorCode, description, failingUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                String current = view.getUrl();
                String currentHost = current == null ? null : Uri.parse(current).getHost();
                String host = request.getUrl().getHost();
                if (listener != null && currentHost != null && host != null
                        && !host.equalsIgnoreCase(currentHost)) {
                    listener.c(url);
                }
                return false;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                    FileChooserParams params) {
                if (activity == null) {
                    return false;
                }
                if (pendingFiles != null) {
                    pendingFiles.onReceiveValue(null);
                }
                pendingFiles = callback;
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                String[] types = params == null ? null : params.getAcceptTypes();
                pick.setType(types != null && types.length > 0 && types[0].length() > 0 ? types[0] : "*/*");
                if (params != null && params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                    pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                try {
                    activity.startActivityForResult(pick, REQUEST_CODE_FILE_PICKER);
                } catch (ActivityNotFoundException e) {
                    pendingFiles = null;
                    return false;
                }
                return true;
            }
        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimeType, long contentLength) {
                if (listener != null) {
                    listener.onDownloadRequested(url,
                            URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType,
                            contentLength, contentDisposition, userAgent);
                }
            }
        });
    }

    private static Uri[] chosenFiles(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        ClipData clip = intent.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            Uri[] uris = new Uri[clip.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clip.getItemAt(i).getUri();
            }
            return uris;
        }
        Uri data = intent.getData();
        return data == null ? null : new Uri[] { data };
    }
}
