package info.garrotra.otr.app.im.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.garrotra.otr.app.im.TestHost;
import info.garrotra.otr.app.im.app.utils.Projections;
import info.garrotra.otr.app.im.engine.Message;

@RunWith(RobolectricTestRunner.class)
public class ImpsProviderTest {

    private ContentResolver cr;

    @Before
    public void setUp() {
        TestHost.freshProvider();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private long insert(Uri uri, Object... keysAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        return ContentUris.parseId(cr.insert(uri, values));
    }

    @Test
    public void providerJoinFindsTheSignedInAccountOfTheImpsCategory() {
        insert(Imps.Provider.CONTENT_URI, "name", "Other", "category", "other");
        long providerId = insert(Imps.Provider.CONTENT_URI, "name", "Jabber (XMPP)", "category",
                "info.garrotra.otr.app.im.IMPS_CATEGORY");
        long accountId = insert(Imps.Account.CONTENT_URI, "provider", providerId, "username",
                "alice@messenger.example", "keep_signed_in", 1);

        Cursor c = cr.query(Imps.Provider.CONTENT_URI_WITH_ACCOUNT,
                Projections.ProviderProjection.PROVIDER_PROJECTION, "category=? AND account_username NOT NULL",
                new String[] { "info.garrotra.otr.app.im.IMPS_CATEGORY" }, "providers._ID ASC");
        try {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(providerId, c.getLong(Projections.ProviderProjection.PROVIDER_ID_COLUMN));
            assertEquals(accountId, c.getLong(Projections.ProviderProjection.ACTIVE_ACCOUNT_ID_COLUMN));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("account_keepSignedIn")));
        } finally {
            c.close();
        }
        assertEquals("alice@messenger.example", Imps.Account.getUserName(cr, accountId));
    }

    @Test
    public void messageStoredForAThreadIsReadBackByThatThreadOnly() {
        Imps.insertMessageInDb(cr, false, 7, false, "bob", "hello", 1000L, 1, 0, "stanza-1", null, "", 0, "",
                false, null, null, Message.MessageType.TEXT);
        Imps.insertMessageInDb(cr, false, 8, false, "carol", "other", 1001L, 1, 0, "stanza-2", null, "", 0, "",
                false, null, null, Message.MessageType.TEXT);

        Cursor c = cr.query(Imps.Messages.getContentUriByThreadId(7), null, null, null, "_id DESC");
        try {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("hello", c.getString(c.getColumnIndexOrThrow("body")));
            assertEquals("stanza-1", c.getString(c.getColumnIndexOrThrow("packet_id")));
        } finally {
            c.close();
        }
    }

    @Test
    public void bulkUpdateUpsertsContactsByUserName() {
        Uri contacts = ContentUris.withAppendedId(ContentUris.withAppendedId(Imps.Contacts.CONTENT_URI, 1), 2);
        ContentValues first = new ContentValues();
        first.put("username", "bob@messenger.example");
        first.put("nickname", "Bob");
        ImpsProvider.bulkUpdate(contacts, new ContentValues[] { first }, 1, 2, cr);
        ContentValues renamed = new ContentValues();
        renamed.put("username", "bob@messenger.example");
        renamed.put("nickname", "Robert");
        ContentValues other = new ContentValues();
        other.put("username", "carol@messenger.example");
        ImpsProvider.bulkUpdate(contacts, new ContentValues[] { renamed, other }, 1, 2, cr);

        assertEquals(2, TestHost.count(Imps.Contacts.CONTENT_URI, "account=2"));
        Cursor c = cr.query(Imps.Contacts.CONTENT_URI, new String[] { "nickname", "provider" }, "username=?",
                new String[] { "bob@messenger.example" }, null);
        try {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Robert", c.getString(0));
            assertEquals(1, c.getLong(1));
        } finally {
            c.close();
        }
    }

    @Test
    public void insertOrUpdateDataInsertsThenUpdatesOnItsKey() {
        ContentValues course = new ContentValues();
        course.put("course_id", "5");
        course.put("name", "English");
        ImpsProvider.insertOrUpdateData(Imps.Courses.CONTENT_URI, "courses", "course_id",
                Projections.OfflineProjections.COURSE_PROJECTION, RuntimeEnvironment.getApplication(), "course_id= ?",
                course);
        course.put("name", "Spoken English");
        ImpsProvider.insertOrUpdateData(Imps.Courses.CONTENT_URI, "courses", "course_id",
                Projections.OfflineProjections.COURSE_PROJECTION, RuntimeEnvironment.getApplication(), "course_id= ?",
                course);

        assertEquals(1, TestHost.count(Imps.Courses.CONTENT_URI, null));
        assertTrue(TestHost.count(Imps.Courses.CONTENT_URI, "name=?", "Spoken English") == 1);
    }

    @Test
    public void contactsByFindsTheContactOfARowIdAndTheContactsOfAnAccount() {
        long first = insert(Imps.Contacts.CONTENT_URI, "username", "ravi@messenger.example", "provider", 1, "account", 1);
        insert(Imps.Contacts.CONTENT_URI, "username", "meena@messenger.example", "provider", 1, "account", 2);
        Uri row = ContentUris.withAppendedId(Imps.Contacts.CONTENT_URI_CONTACTS_BY, first);
        assertEquals(1, TestHost.count(row, null));
        assertEquals("ravi@messenger.example", Imps.firstValue(cr, row, "username", null));
        Uri ofAccount = Imps.Contacts.CONTENT_URI_CONTACTS_BY.buildUpon().appendPath("1").appendPath("2").build();
        assertEquals(1, TestHost.count(ofAccount, null));
        assertEquals("meena@messenger.example", Imps.firstValue(cr, ofAccount, "username", null));
    }
}
