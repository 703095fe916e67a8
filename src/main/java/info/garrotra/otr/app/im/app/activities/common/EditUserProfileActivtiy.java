package info.garrotra.otr.app.im.app.activities.common;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.provider.Imps;

/** The profile of a chat's contact or group: picture, number, and the name the user gives it. */
public class EditUserProfileActivtiy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        byte[] picture = getIntent().getByteArrayExtra("profile_image_data");
        if (picture != null) {
            ImageView avatar = new ImageView(this);
            avatar.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
            layout.addView(avatar);
        }
        TextView id = new TextView(this);
        id.setText(getIntent().getStringExtra("userName") + "\n" + String.valueOf(getIntent().getStringExtra("contact")));
        layout.addView(id);
        final EditText name = new EditText(this);
        name.setText(getIntent().getStringExtra("user-display-name"));
        name.setEnabled(getIntent().getBooleanExtra("isEditProfile", false));
        layout.addView(name);
        Button save = new Button(this);
        save.setText(R.string.save);
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ContentValues values = new ContentValues(2);
                values.put("nickname", name.getText().toString());
                values.put("usernickname", name.getText().toString());
                getContentResolver().update(ContentUris.withAppendedId(Imps.Contacts.CONTENT_URI,
                        getIntent().getLongExtra("contact-id", 0)), values, null, null);
                finish();
            }
        });
        layout.addView(save);
        setContentView(layout);
    }
}
