/*
 * Builds ItemGestures from two parallel arrays and shows their names in a ListView, so a list
 * position is also an index into items. Selecting a row hands the matching item to the listener
 * and then closes the dialog.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.model.ItemGestures;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every action a gesture can run and reports the one picked. The ids and names are the ones
 * TouchActivity.mapText knows, so a stored id shows the same name when the screen reopens.
 */
public class GesturesDialog extends AlertDialog {

    public interface OnGestureSelected {
        void onSelected(ItemGestures item);
    }

    /**
     * IDS and NAMES must keep the same length and order, since entry i pairs IDS[i] with NAMES[i];
     * the ids skip numbers, so an id is not a list position.
     */
    private static final int[] IDS = {0, 1, 2, 3, 8, 9, 10, 20, 23, 24, 30, 31};
    private static final int[] NAMES = {R.string.str_none_action, R.string.str_home, R.string.str_recent,
            R.string.str_back, R.string.str_notification, R.string.str_flashlight, R.string.str_lock,
            R.string.str_control_center, R.string.str_screenshot, R.string.str_screen_record,
            R.string.str_camera, R.string.str_power};

    public GesturesDialog(Context context, OnGestureSelected listener) {
        super(context);
        setTitle(R.string.str_choose_action);
        List<ItemGestures> items = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Each name is resolved once and used for both the item and the row, so the two always
        // agree.
        for (int i = 0; i < IDS.length; i++) {
            String name = context.getString(NAMES[i]);
            items.add(new ItemGestures(IDS[i], name));
            names.add(name);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes items, which was filled in the same order as names.
            listener.onSelected(items.get(position));
            dismiss();
        });
        setView(listView);
    }
}
