// Stand-in for the appcompat-v7 library's AppCompatActivity, which no registry here serves.
// It is support-v4's FragmentActivity with the action bar wrapped in the v7 ActionBar type.
package android.support.v7.app;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    private ActionBar mSupportActionBar;

    public ActionBar getSupportActionBar() {
        if (mSupportActionBar == null && getActionBar() != null) {
            mSupportActionBar = new ActionBar(getActionBar());
        }
        return mSupportActionBar;
    }

    public Intent getSupportParentActivityIntent() {
        return getParentActivityIntent();
    }
}
