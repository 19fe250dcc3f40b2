/*
 * Offers two rows in a plain ListView, the default background first and the gallery second, and
 * acts on the picked position right after closing itself. Only the default choice is completed
 * here; the gallery choice hands over to the activity, so the dialog must be built with the
 * activity that handles the pick result.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;

/**
 * The panel's background: the default (WALLPAPER_STATUS 0, sent to the service as code 16), or an
 * image from the gallery, which the activity's onActivityResult saves (REQUEST_CODE_PICK_IMAGE).
 */
public class ChangeBgDialog extends AlertDialog {

    public ChangeBgDialog(Activity activity) {
        super(activity);
        setTitle(R.string.str_background);
        String[] choices = {activity.getString(R.string.str_background_default), activity.getString(R.string.str_background_gallery)};
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, choices));
        list.setOnItemClickListener((parent, view, which, id) -> {
            dismiss();
            // Position 0 is the default row; any other position is the gallery row.
            if (which == 0) {
                // The status is written before the service is told, so it is already 0 when code
                // 16 arrives.
                SharedPreferenceUtils.getInstance(activity).setInt(GlobalConstant.WALLPAPER_STATUS, 0);
                activity.startService(Utils.makeIntent(activity, 16));
            } else {
                // The picked image comes back to the activity's onActivityResult, not to this
                // dialog, which is already dismissed.
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), GlobalConstant.REQUEST_CODE_PICK_IMAGE);
            }
        });
        setView(list);
    }
}
