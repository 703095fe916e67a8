/*
 * Customises how a WebView loads lesson pages. When a lesson id is set, requests for media files
 * (matched by extension) are answered from files under a local directory, and fall back to the
 * network when the file cannot be opened. A clicked link stays inside the WebView only when it has
 * the current page's host and port; otherwise it goes to an external ACTION_VIEW intent, or to an
 * inline offline page while the connected flag is false. Timeout and host-lookup errors stop
 * loading, clear history, show a message page and set allowBack to false. The owner sets prePath,
 * lesson_id and the connected flag for these paths to apply.
 */
package info.garrotra.otr.app.im.app.models.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.regex.Pattern;

class MyWebViewClient extends WebViewClient {
    /**
     * Cleared when an error page replaces the content; callers read it through isAllowBack.
     */
    boolean allowBack = true;


    Menu menu;
    /**
     * Defaults to false, so until setConnected(true) is called every intercepted link shows the
     * offline page instead of navigating.
     */
    boolean isConnected;
    /**
     * Directory that local media files are opened from; it is joined to the file name with a
     * slash.
     */
    String prePath;
    /**
     * A non-null value is what turns on local media serving in shouldInterceptRequest.
     */
    String lesson_id;

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public boolean isAllowBack() {
        return allowBack;
    }

    public void setAllowBack(boolean allowBack) {
        this.allowBack = allowBack;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public String getPrePath() {
        return prePath;
    }

    public void setPrePath(String prePath) {
        this.prePath = prePath;
    }
    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Pages whose URL contains lesson_list.php skip the base callback.
        if (!url.contains("lesson_list.php")) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Both handled codes stop the failing load first so it cannot replace the message page.
        // They then clear history so going back cannot return to the failed URL.
        if (errorCode == ERROR_TIMEOUT) { //no internet

            view.stopLoading();
            setAllowBack(false);

            String summary = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "<title>Page Title</title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "\n" +
                    "<h1>No Internet</h1>\n" +
                    "<p>please try when connected.</p>\n" +
                    "\n" +
                    "</body>\n" +
                    "</html>\n";
            view.clearHistory();
            view.loadData(summary, "text/html", "utf-8");

        }
        if (errorCode == ERROR_HOST_LOOKUP) { //webpage not found

            view.stopLoading();
            setAllowBack(false);

            String summary = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "<title>Page Title</title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "\n" +
                    "<h1>Web Page not found</h1>\n" +
                    "<p>please try when connected.</p>\n" +
                    "\n" +
                    "</body>\n" +
                    "</html>\n";
            view.clearHistory();
            view.loadData(summary, "text/html", "utf-8");

        }
    }

    /**
     * Matches a whole URL without whitespace that ends in a dot and one of these extensions,
     * case-insensitively. For example, .../pic.PNG matches, but .../pic.png?v=2 does not, because
     * the extension must end the string.
     */
    String fileExtRegexStr = "([^\\s]+(\\.(?i)(svg|jpg|png|gif|jpeg|mp3|wav|mp4|mpg|mpeg|avi))$)";

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The base version forwards to the String overload below, so the local lookup still runs
        // on platforms that call this one.
        return super.shouldInterceptRequest(view, request);
    }

    private Pattern fileExtPattern = Pattern.compile(fileExtRegexStr);

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        String[] segments = url.split("/");
        String last = segments[segments.length - 1];

        WebResourceResponse response = null;

        // media files of a lesson are served from the local copy when present
        if ((getLesson_id() != null) && (fileExtPattern.matcher(url).matches())) {

            response = getCssWebResourceFromDevice(last);
            if (response != null) {
                Log.v(WebViewActivity.TAG, "WEB RESOURCE FOUND FOR " + last);
            } else {
                Log.v(WebViewActivity.TAG, "WEB RESOURCE NOT FOUND FOR " + last);
                // There is no readable local copy, so the request goes on to the network as usual.
                response = super.shouldInterceptRequest(view, url);
            }

        } else {
            Log.v(WebViewActivity.TAG, "WEB RESOURCE NOT FOUND FOR " + last);
            response = super.shouldInterceptRequest(view, url);
        }

        return response;

    }

    private WebResourceResponse getCssWebResourceFromDevice(String key) {

        InputStream input = null;
        String type = null;
        try {

            // A missing file throws FileNotFoundException, which is an IOException, so the method
            // returns null and the caller falls back to the network.
            input = new FileInputStream(getPrePath() + "/" + key);

            FileNameMap fileNameMap = URLConnection.getFileNameMap();

            // Guessed from the file name's extension; it is null when the platform map does not
            // know the extension.
            type = fileNameMap.getContentTypeFor(key);

            return getWebResource(input, type);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Wraps the open stream in a response declared as UTF-8. The stream is handed to the WebView
     * to read and is not closed here.
     */
    @SuppressLint("NewApi")
    private WebResourceResponse getWebResource(InputStream data, String mimeType) {

        WebResourceResponse result = new WebResourceResponse(
                mimeType,                // -- MIME type
                "UTF-8",            // -- Encoding
                data                // -- InputStream
        );

        return result;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (this.isConnected()) {
            Uri uri = Uri.parse(url);
            Uri page = Uri.parse(view.getOriginalUrl());

            if (uri.getHost() != null && uri.getHost().equals(page.getHost()) && uri.getPort() == page.getPort()) {
                return false; // load webview
            }

            // another site, or a mail or phone link: the phone opens it, away from this page's bridge
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } else {
            String summary = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "<title>Page Title</title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "\n" +
                    "<h1>No Internet</h1>\n" +
                    "<p>please try when connected.</p>\n" +
                    "\n" +
                    "</body>\n" +
                    "</html>\n";
            // The requested URL is not loaded here, and returning true below tells the WebView not
            // to load it either.
            view.loadData(summary, "text/html", "utf-8");
        }

        // Every path past the same-site check reaches here, and true keeps the WebView from
        // navigating to url itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (url.contains("lesson_list.php")) {
        }
    }


}
