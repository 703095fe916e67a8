package info.garrotra.otr.app.im.app;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small pop-up for the home screen's tips. */
public class ToolTipWindow extends PopupWindow {

    public ToolTipWindow(Context context) {
        super(context);
        setContentView(new TextView(context));
        setOutsideTouchable(true);
    }
}
