package info.garrotra.otr.app.im.app.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.provider.Imps;

/**
 * A learning channel's page: its URL when the network is there; otherwise the lessons synced to
 * the phone (Imps.Lessons, by ContainerSync), listed from the provider.
 */
public class OfflineWebViewActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        setTitle(getIntent().getStringExtra("groupName"));
        if (ImApp.isNetworkAvailableAndConnected(this)) {
            mWebView.loadUrl(getIntent().getStringExtra("url"));
        } else {
            mWebView.loadDataWithBaseURL(null, syncedLessonsPage(), "text/html", "UTF-8", null);
        }
    }

    private String syncedLessonsPage() {
        StringBuilder html = new StringBuilder("<html><body><h3>")
                .append(Html.escapeHtml(String.valueOf(getIntent().getStringExtra("groupName")))).append("</h3><ul>");
        Cursor c = getContentResolver().query(Imps.Lessons.CONTENT_URI, new String[] { "name", "objective" }, null,
                null, "sequence");
        try {
            while (c != null && c.moveToNext()) {
                html.append("<li><b>").append(Html.escapeHtml(String.valueOf(c.getString(0)))).append("</b> ")
                        .append(Html.escapeHtml(String.valueOf(c.getString(1)))).append("</li>");
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
