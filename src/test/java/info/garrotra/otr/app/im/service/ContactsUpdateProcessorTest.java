package info.garrotra.otr.app.im.service;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.garrotra.otr.app.im.PhoneBook;
import info.garrotra.otr.app.im.TestHost;
import info.garrotra.otr.app.im.provider.Imps;

/**
 * J7's phone-book watcher: on a change of the phone book, its new contact is matched on the
 * backend and stored; a deleted one is reported to the backend and loses its phone-book name.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsUpdateProcessorTest {

    @Test
    public void contactAddedToThePhoneBookIsSynced() throws Exception {
        TestHost.startServers();
        String friend = TestHost.newPhoneNumber();
        TestHost.createUser(friend, "Sunil", "sunil12345");
        String jid = TestHost.createUser(TestHost.newPhoneNumber(), "Asha", "asha12345");
        TestHost.signedUpAccount(jid, "asha12345");
        PhoneBook.install("Sunil", friend);
        ContactsService.mContactCount = 0;

        // what ContactsService's processor thread does with a change request
        new ContactsUpdateProcessor(null, 0L, RuntimeEnvironment.getApplication()).determineWhetherToSendOrNot(0);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals("Sunil", Imps.firstValue(cr, Imps.Contacts.CONTENT_URI, "nickname", "username=?",
                friend + "@messenger.example"));
        assertEquals("11", Imps.firstValue(cr, Imps.Contacts.CONTENT_URI, "contacttype", "username=?",
                friend + "@messenger.example"));

        // the contact deleted from the phone book is known by its number again
        PhoneBook.remove("Sunil");
        new ContactsUpdateProcessor(null, 0L, RuntimeEnvironment.getApplication()).determineWhetherToSendOrNot(0);
        assertEquals(friend, Imps.firstValue(cr, Imps.Contacts.CONTENT_URI, "usernickname", "username=?",
                friend + "@messenger.example"));
    }
}
