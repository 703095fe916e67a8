package info.garrotra.otr.app.im.app.activities.authentication;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;

import info.garrotra.otr.app.im.app.utils.ImPluginHelper;
import info.garrotra.otr.app.im.provider.Imps;

/** Starts the account set-up of the (only) protocol plugin for a new user. */
public class AccountWizardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImPluginHelper helper = ImPluginHelper.getInstance(this);
        String providerName = helper.getProviderNames().get(0);
        Intent intent = new Intent(Intent.ACTION_INSERT,
                ContentUris.withAppendedId(Imps.Provider.CONTENT_URI, helper.createAdditionalProvider(providerName)));
        intent.addCategory(ImPluginHelper.IMPS_CATEGORY);
        intent.putExtra("title", providerName);
        intent.putExtra("register", true);
        intent.putExtra("isregistration", getIntent().getBooleanExtra("isregistration", false));
        startActivity(intent);
        finish();
    }
}
