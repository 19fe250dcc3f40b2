/*
 * Builds a centred five-star bar and acts on its value only when Rate is pressed; Cancel's empty
 * listener just lets the dialog close.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.peltero.ios_control_center.R;

/**
 * Asks for a rating: four or five stars open the app's store page, fewer thank the user.
 */
public class RateDialog extends AlertDialog {

    public RateDialog(Context context) {
        super(context);
        setTitle(R.string.str_rate_title);
        RatingBar ratingBar = new RatingBar(context);
        // A step of 1 keeps ratings to whole stars from 0 to 5.
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        // a RatingBar draws its five stars only at its own (wrap_content) width
        LinearLayout frame = new LinearLayout(context);
        frame.setGravity(Gravity.CENTER);
        frame.addView(ratingBar);
        // The spacing is in pixels: 24 on the left, top and right, and none below.
        setView(frame, 24, 24, 24, 0);
        setButton(BUTTON_POSITIVE, context.getString(R.string.str_rate), (dialog, which) -> {
            // For example, three stars only show the thanks toast, while four or five open the
            // store.
            if (ratingBar.getRating() >= 4) {
                String page = "details?id=" + context.getPackageName();
                try {
                    // The market: link opens a store app; if none is installed, the
                    // ActivityNotFoundException falls back to the web page for the same package.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + page)));
                }
            } else {
                Toast.makeText(context, R.string.str_rate_thanks, Toast.LENGTH_SHORT).show();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.str_cancel), (dialog, which) -> { });
    }
}
