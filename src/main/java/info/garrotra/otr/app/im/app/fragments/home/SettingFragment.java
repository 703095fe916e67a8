/*
 * Shows a settings screen with one toggle for automatic media downloads, stored as the boolean
 * "media_download" in the private "myprefs" preferences. onCreate inflates the layout, reads the
 * stored flag to set the toggle's initial checked state and colour, then attaches a click listener
 * that flips the stored flag and recolours the button. The stored preference, not the button's
 * checked state, decides each flip.
 */
package info.garrotra.otr.app.im.app.fragments.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.garrotra.Voxtacustomactionbaractivity;

public class SettingFragment extends Voxtacustomactionbaractivity {

    /**
     * Assigned in onCreate before the listener is attached, so the listener can recolour it.
     */
    private ToggleButton toggleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        toggleButton = (ToggleButton) findViewById(R.id.toggleButton);

        // If automatic downloads are enabled, change the style to show "Enabled"
        boolean isAutomaticDownloadsEnabled = getApplicationContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE).getBoolean("media_download", false);
        if(isAutomaticDownloadsEnabled) {
            toggleButton.setChecked(true);
            toggleButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        // Save the preferences each time the user clicks the button
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
                // An absent key reads as false, so the first click on a fresh install stores true.
                boolean isAutomaticDownloadsEnabled = sharedpreferences.getBoolean("media_download", false);
                if(isAutomaticDownloadsEnabled == false) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("media_download", true);
                    // commit writes synchronously, so the next click reads the value just stored.
                    editor.commit();
                    toggleButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("media_download", false);
                    editor.commit();
                    toggleButton.setBackgroundColor(getResources().getColor(R.color.background_light));
                }
            }
        });
    }

}
