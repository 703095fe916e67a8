package info.garrotra.otr.app.im.app.activities.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.activities.registration.RegistrationWelcomeScreenActivity;
import info.garrotra.otr.app.im.service.GodsEye;
import info.garrotra.otr.app.im.service.RemoteImService;

/** The launcher: a new install goes to registration, a signed-up user (signed in again) to the home screen. */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next;
        if (GodsEye.getActiveJabberId(this) == null) {
            next = new Intent(this, RegistrationWelcomeScreenActivity.class);
        } else {
            startService(new Intent(this, RemoteImService.class)); // signs the stored account in again
            next = new Intent(this, MainTabActivty.class);
            next.putExtra("showaccounts", true);
        }
        startActivity(next);
        finish();
    }

    /** Signs every connection out, for the app to start again from this screen. */
    public static void shutdownAndLock(Activity activity) {
        RemoteImService.signOutAll();
    }
}
