package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.garrotra.otr.app.im.app.activities.AssessmentsListActivity;
import info.garrotra.otr.app.im.app.activities.home.DiscoverChannelActivity;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.ContactsSyncService;

/**
 * J7: the first sync after sign-in finds which of the phone book's numbers are ChatChit users and
 * brings the user's assessments; the periodic sync brings the backend's courses, lessons (one with
 * no icon) and public channels, and drops those the backend no longer has; Discover lists the channels.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    @Test
    public void periodicSyncStoresCoursesLessonsAndChannels() throws Exception {
        String jid = TestHost.createUser(TestHost.newPhoneNumber(), "Lata", "lata12345");
        long account = TestHost.signedUpAccount(jid, "lata12345");
        long provider = TestHost.providerOf(account);
        // a course and a lesson that the backend has withdrawn since an earlier sync
        android.content.ContentValues withdrawn = new android.content.ContentValues();
        withdrawn.put("course_id", 9);
        withdrawn.put("last_update_time", "2025-01-01 10:00:00");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Imps.Courses.CONTENT_URI, withdrawn);
        withdrawn = new android.content.ContentValues();
        withdrawn.put("lesson_id", 99);
        withdrawn.put("last_updated_time", "2025-01-01 10:00:00");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Imps.Lessons.CONTENT_URI, withdrawn);
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), ContactsSyncService.class);
        sync.putExtra("mLastAccountId", account);
        sync.putExtra("mLastProviderId", provider);
        sync.putExtra("periodicSync", true);
        Robolectric.buildIntentService(ContactsSyncService.class, sync).create().handleIntent();

        assertEquals(1, TestHost.count(Imps.Courses.CONTENT_URI, "course_id=1"));
        assertEquals(0, TestHost.count(Imps.Courses.CONTENT_URI, "course_id=9"));
        assertEquals(2, TestHost.count(Imps.Lessons.CONTENT_URI, "lesson_id IN (11, 12)"));
        assertEquals(0, TestHost.count(Imps.Lessons.CONTENT_URI, "lesson_id=99"));
        Intent discover = new Intent(RuntimeEnvironment.getApplication(), DiscoverChannelActivity.class);
        discover.putExtra("accountId", account);
        discover.putExtra("providerId", provider);
        ListActivity channels = Robolectric.buildActivity(DiscoverChannelActivity.class, discover).setup().get();
        assertEquals(2, channels.getListAdapter().getCount());
        Cursor first = (Cursor) channels.getListAdapter().getItem(0);
        assertEquals("Spoken English", first.getString(first.getColumnIndexOrThrow("nickname")));
    }

    @Test
    public void firstSyncAfterSignInStoresThePhoneBookContacts() throws Exception {
        String friend = TestHost.newPhoneNumber();
        TestHost.createUser(friend, "Ravi", "ravi12345");
        String neighbour = "9" + friend.substring(1, 9) + (friend.charAt(9) == '0' ? "1" : "0");
        // the friend's number as a phone book has it, with the country code and a space
        PhoneBook.install("Ravi Kumar", "+91 " + friend, "Meena", neighbour);
        String jid = TestHost.createUser(TestHost.newPhoneNumber(), "Asha", "asha12345");
        long account = TestHost.signedUpAccount(jid, "asha12345");
        Robolectric.buildActivity(MainTabActivty.class).setup();
        Intent sync;
        do {
            sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!sync.getComponent().getClassName().equals(ContactsSyncService.class.getName()));
        Robolectric.buildIntentService(ContactsSyncService.class, sync).create().handleIntent();

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Imps.Contacts.CONTENT_URI,
                new String[] { "username", "nickname", "contacttype" }, "account=?",
                new String[] { Long.toString(account) }, "nickname");
        try {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("Meena", c.getString(1));
            assertEquals(12, c.getInt(2));
            c.moveToNext();
            assertEquals(friend + "@messenger.example", c.getString(0));
            assertEquals("Ravi Kumar", c.getString(1));
            assertEquals(11, c.getInt(2));
        } finally {
            c.close();
        }
        assertEquals(1, TestHost.count(Imps.Courses.CONTENT_URI, null));
        ListActivity assessments = Robolectric.buildActivity(AssessmentsListActivity.class).setup().get();
        assertEquals(1, assessments.getListAdapter().getCount());
        Cursor assessment = (Cursor) assessments.getListAdapter().getItem(0);
        assertEquals("English level check", assessment.getString(1));
    }
}
