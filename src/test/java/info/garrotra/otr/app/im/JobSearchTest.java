package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.fragments.jobs.JobsDisplayFragment;

/**
 * J13: the Jobs tab's search finds the backend's jobs by keyword and city and lists them; a job's
 * page, another site's, opens without the app's page bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class JobSearchTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    @Test
    public void searchListsTheJobsOfTheKeywordInTheCity() throws Exception {
        TestHost.signedUpAccount("9876500002@messenger.example", "password1");
        final FragmentActivity home = Robolectric.buildActivity(MainTabActivty.class).setup().get();
        final Fragment jobsTab = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        final ListView jobsList = (ListView) jobsTab.getView().findViewById(R.id.filteredList);
        TestHost.waitFor(() -> jobsList.getAdapter().getCount() == 1);
        jobsList.performItemClick(null, 0, -1);
        TestHost.waitFor(() -> home.findViewById(R.id.keyword_edt) != null);

        ((EditText) home.findViewById(R.id.keyword_edt)).setText("driver");
        ((EditText) home.findViewById(R.id.loc_edt)).setText("Mumbai");
        home.findViewById(R.id.button).performClick();
        TestHost.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_main)
                instanceof JobsDisplayFragment);
        ListView found = ((JobsDisplayFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_main))
                .getListView();
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Delivery driver\nQuickCart, Mumbai, Maharashtra", found.getAdapter().getItem(0));
        found.performItemClick(null, 0, 0);
        Activity page = TestHost.nextStartedActivity();
        assertEquals("https://127.0.0.1:8083/jobs/j1", page.getIntent().getStringExtra("url"));
        assertNull(shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("JSInterface"));
    }
}
