package info.garrotra.otr.app.im.app.activities;

import info.garrotra.otr.app.im.app.models.webview.WebViewActivity;

/**
 * A learning channel's page, whose lessons the page downloads to the phone and starts from there
 * through the app's JavaScript bridge (WebViewActivity.JSInterface: checkLesson, fetchProgresses...).
 */
public class OfflineWebViewActivity extends WebViewActivity {
}
