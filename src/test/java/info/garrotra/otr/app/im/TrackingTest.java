package info.garrotra.otr.app.im;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.garrotra.otr.app.im.app.activities.registration.RegistrationDetailsActivity;

/** J17: a screen's lifecycle event is queued, and the request-crash processor of ContactsService posts it as a hit. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    @Test
    public void screenResumeReachesTheBackendAsAHit() throws Exception {
        // the hits of this test are the user's own
        final String jid = TestHost.newPhoneNumber() + "@messenger.example";
        TestHost.signedUpAccount(jid, "track1234");
        Robolectric.buildActivity(RegistrationDetailsActivity.class).setup();
        TestHost.runStartedServices();
        TestHost.waitFor(() -> {
            for (JsonObject hit : TestHost.backend.trackerHits) {
                // hits of earlier screens may have no user (sent before an account existed)
                if ("resume".equals(hit.get("eventName").getAsString()) && hit.has("userAquisitionId")
                        && hit.has("userExternalId") && jid.equals(hit.get("userExternalId").getAsString())
                        && RegistrationDetailsActivity.class.getName().equals(hit.get("eventValue").getAsString())) {
                    return true;
                }
            }
            return false;
        });
    }
}
