/*
 * Builds its white panel in code: the message above the Stay and Exit buttons, stacked vertically
 * inside 24dp padding.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltero.ios_control_center.R;

/** Asks whether to leave the app: Exit finishes the activity, Stay closes the dialog. */
public class ExitDialog extends Dialog {

    public ExitDialog(Activity activity) {
        super(activity);
        // Converts 24dp to pixels: at density 2.0 this gives 48, at 1.5 it gives 36, and the cast
        // drops any fraction.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(activity);
        message.setText(R.string.str_exit_message);
        message.setTextColor(activity.getResources().getColor(R.color.text_title_color));
        // The size is in sp, TextView's default unit.
        message.setTextSize(18);
        content.addView(message);
        Button stay = new Button(activity);
        stay.setText(R.string.str_stay);
        stay.setOnClickListener(v -> dismiss());
        content.addView(stay);
        Button exit = new Button(activity);
        exit.setText(R.string.str_exit);
        exit.setOnClickListener(v -> {
            // Dismissing first closes the dialog's window before its activity finishes.
            dismiss();
            activity.finish();
        });
        content.addView(exit);
        setContentView(content);
    }
}
