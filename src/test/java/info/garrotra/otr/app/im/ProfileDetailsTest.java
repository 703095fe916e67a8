package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.garrotra.otr.app.im.app.activities.common.UserDetailInfoActivity;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.provider.Imps;

/** J14: the user's details are saved on the backend and in the provider, and the app goes home. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDetailsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    @Test
    public void savedDetailsReachTheBackendAndTheProvider() throws Exception {
        String phone = TestHost.newPhoneNumber();
        String jid = TestHost.createUser(phone, "Uma", "uma12345");
        TestHost.signedUpAccount(jid, "uma12345");
        Robolectric.buildActivity(MainTabActivty.class).setup();
        Activity details = Robolectric.buildActivity(UserDetailInfoActivity.class).setup().get();
        details.findViewById(R.id.edit).performClick();
        String[][] fields = { { "hobbies", "cricket" }, { "dob", "01/02/00" }, { "lang", "Hindi, English" },
                { "state", "Maharashtra" }, { "roles", "Waiter" }, { "degreetype", "HSC (12th)" },
                { "pincode", "400001" }, { "city", "Mumbai" }, { "address", "Dadar" } };
        for (String[] field : fields) {
            int id = details.getResources().getIdentifier(field[0], "id", details.getPackageName());
            ((EditText) details.findViewById(id)).setText(field[1]);
        }
        // a pincode one digit short is refused first, then the corrected one is saved
        ((EditText) details.findViewById(R.id.pincode)).setText("40000");
        details.findViewById(R.id.saves).performClick();
        ((EditText) details.findViewById(R.id.pincode)).setText("400001");
        details.findViewById(R.id.saves).performClick();

        assertEquals("400001", TestHost.backend.usersByPhone.get(phone).profile.get("pincode").getAsString());
        assertEquals("[\"Waiter\"]", TestHost.backend.usersByPhone.get(phone).profile.get("rolestype").toString());
        Cursor c = details.getContentResolver().query(Imps.UserDetails.CONTENT_URI, new String[] { "city" },
                "username=?", new String[] { jid }, null);
        try {
            assertTrue(c.moveToFirst());
            assertEquals("Mumbai", c.getString(0));
        } finally {
            c.close();
        }
        assertEquals(MainTabActivty.class, TestHost.nextStartedActivity().getClass());
    }
}
