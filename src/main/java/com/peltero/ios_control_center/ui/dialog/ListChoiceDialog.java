/*
 * Shared by the audio setting dialogs, which pass only a title and an array resource. The reported
 * position is an index into that array, which is read from resources once when the dialog is
 * built; the listener runs before the dialog dismisses itself.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The recording-settings choice dialogs: a titled list of a string array that reports the position
 * picked and closes.
 */
public class ListChoiceDialog extends AlertDialog {

    public interface OnItemSelected {
        void onSelected(int position);
    }

    public ListChoiceDialog(Context context, int titleRes, int arrayRes, OnItemSelected listener) {
        super(context);
        setTitle(titleRes);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                context.getResources().getStringArray(arrayRes)));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            listener.onSelected(position);
            dismiss();
        });
        setView(listView);
    }
}
