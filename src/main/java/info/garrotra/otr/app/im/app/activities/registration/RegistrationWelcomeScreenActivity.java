/*
 * Shows the welcome layout and, when its button is tapped, opens AccountWizardActivity with the
 * isregistration extra set to false.
 */
package info.garrotra.otr.app.im.app.activities.registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.authentication.AccountWizardActivity;

public class RegistrationWelcomeScreenActivity extends FragmentActivity {
	
	private Button floatingActionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_screen);
		// The welcome_screen layout must hold a Button with id fab, or this cast or the listener
		// call below fails.
		floatingActionButton = (Button)  findViewById(R.id.fab);
		
		floatingActionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RegistrationWelcomeScreenActivity.this,AccountWizardActivity.class);
				 i.putExtra("isregistration", false);
					startActivity(i);
					// Finishing right after startActivity takes this screen off the back stack, so
					// Back from the wizard does not return here.
					RegistrationWelcomeScreenActivity.this.finish();
				}
		});
	}

}
