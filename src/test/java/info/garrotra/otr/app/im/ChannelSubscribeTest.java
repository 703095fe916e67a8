package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import info.garrotra.otr.app.im.app.activities.OfflineWebViewActivity;
import info.garrotra.otr.app.im.app.activities.ProfileActivity;
import info.garrotra.otr.app.im.app.activities.home.DiscoverChannelActivity;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.models.Enum.ChannelType;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.ContactsSyncService;

/**
 * J11: a discovered course channel is subscribed to from its profile; it joins the user's channels and opens.
 * A chat channel is subscribed to as well; an unsubscription the server refuses ends its wait with a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSubscribeTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    @Test
    public void subscribingToACourseChannelAddsItAndOpensIt() throws Exception {
        String phone = TestHost.newPhoneNumber();
        String jid = TestHost.createUser(phone, "Noor", "noor12345");
        long account = TestHost.signedUpAccount(jid, "noor12345");
        discoveredChannels(account).getListView().performItemClick(null, 0, 0);
        final Activity profile = TestHost.nextStartedActivity();
        assertEquals(ProfileActivity.class, profile.getClass());
        profile.findViewById(R.id.btn_submit).performClick();

        TestHost.waitFor(() -> TestHost.backend.groupMembers.getOrDefault("english-basics",
                java.util.Collections.<String>emptySet()).contains(phone));
        TestHost.waitFor(() -> {
            Activity next = TestHost.nextStartedActivity();
            return next != null && next.getClass() == OfflineWebViewActivity.class;
        });
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor c = cr.query(Imps.Contacts.CONTENT_URI, new String[] { "type", "customType" }, "username=? AND account=?",
                new String[] { "english-basics", Long.toString(account) }, null);
        try {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
            assertEquals(ChannelType.COURSES.ordinal(), c.getInt(1));
        } finally {
            c.close();
        }
    }

    @Test
    public void chatChannelIsSubscribedAndARefusedUnsubscriptionEndsItsWait() throws Exception {
        String phone = TestHost.newPhoneNumber();
        String jid = TestHost.createUser(phone, "Imran", "imran1234");
        long account = TestHost.signedUpAccount(jid, "imran1234");
        TestHost.signInStoredAccounts();
        discoveredChannels(account).getListView().performItemClick(null, 1, 1);
        Activity profile = TestHost.nextStartedActivity();
        profile.findViewById(R.id.btn_submit).performClick();
        final Dialog subscribing = ShadowDialog.getLatestDialog();
        TestHost.waitFor(() -> TestHost.backend.groupMembers.getOrDefault("job-advice",
                java.util.Collections.<String>emptySet()).contains(phone) && !subscribing.isShowing());
        assertEquals(1, TestHost.count(Imps.Contacts.CONTENT_URI, "username='job-advice' AND account=?",
                Long.toString(account)));

        // the server no longer lists the user as a member, so it refuses (204) to unsubscribe
        TestHost.backend.groupMembers.get("job-advice").remove(phone);
        profile.findViewById(R.id.btn_submit).performClick();
        final Dialog unsubscribing = ShadowDialog.getLatestDialog();
        TestHost.waitFor(() -> !unsubscribing.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> !refused.isShowing());
    }

    /** The Discover screen of the account, after the periodic sync brought the channels and home was opened. */
    private static ListActivity discoveredChannels(long account) {
        long provider = TestHost.providerOf(account);
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), ContactsSyncService.class);
        sync.putExtra("mLastAccountId", account);
        sync.putExtra("mLastProviderId", provider);
        sync.putExtra("periodicSync", true);
        Robolectric.buildIntentService(ContactsSyncService.class, sync).create().handleIntent();
        Robolectric.buildActivity(MainTabActivty.class).setup();
        Intent discover = new Intent(RuntimeEnvironment.getApplication(), DiscoverChannelActivity.class);
        discover.putExtra("accountId", account);
        discover.putExtra("providerId", provider);
        return Robolectric.buildActivity(DiscoverChannelActivity.class, discover).setup().get();
    }
}
