package info.garrotra.otr.app.im.app.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.garrotra.otr.app.im.R;

/** A dialog with a title, a message and an OK button, in the app's custom_alert look. */
public class CustomAlertDialog extends DialogFragment {

    public static CustomAlertDialog newInstance(String title, String message) {
        CustomAlertDialog dialog = new CustomAlertDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_alert, container, false);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.dialog_msg)).setText(getArguments().getString("message"));
        Button ok = (Button) view.findViewById(R.id.positive_button);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.negative_button).setVisibility(View.GONE);
        return view;
    }
}
