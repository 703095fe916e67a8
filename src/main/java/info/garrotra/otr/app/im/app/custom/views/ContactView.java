package info.garrotra.otr.app.im.app.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A contact's row. */
public class ContactView extends LinearLayout {

    /** The row's views, kept for reuse. */
    public static class ViewHolder {
        public TextView mLine1;
        public ImageView mAvatar;
    }

    public ContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
