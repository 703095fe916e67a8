// Stand-in for the design support library's Snackbar, which no registry here serves.
// A real bar: a text and an optional action button laid at the bottom of the activity's
// content view, removed by dismiss() or when its duration has passed.
package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {

    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup mParent;
    private final LinearLayout mView;
    private final int mDuration;
    private final Runnable mDismiss = new Runnable() {
        public void run() {
            dismiss();
        }
    };

    private Snackbar(View anchor, CharSequence text, int duration) {
        View content = anchor.getRootView().findViewById(android.R.id.content);
        mParent = content instanceof ViewGroup ? (ViewGroup) content : (ViewGroup) anchor.getRootView();
        mView = new LinearLayout(anchor.getContext());
        TextView textView = new TextView(anchor.getContext());
        textView.setId(anchor.getResources().getIdentifier("snackbar_text", "id", anchor.getContext().getPackageName()));
        textView.setText(text);
        mView.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mDuration = duration;
    }

    public static Snackbar make(View view, int resId, int duration) {
        return new Snackbar(view, view.getResources().getText(resId), duration);
    }

    public Snackbar setAction(int resId, final View.OnClickListener listener) {
        Button action = new Button(mView.getContext());
        action.setText(resId);
        action.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        mView.addView(action);
        return this;
    }

    public View getView() {
        return mView;
    }

    public void show() {
        mParent.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mView.postDelayed(mDismiss, mDuration == LENGTH_LONG ? 2750 : 1500);
    }

    public void dismiss() {
        mView.removeCallbacks(mDismiss);
        mParent.removeView(mView);
    }
}
