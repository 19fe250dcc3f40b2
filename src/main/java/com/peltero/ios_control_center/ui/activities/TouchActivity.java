/*
 * Lets the user assign an action to single tap, double tap and long press, saved as int ids
 * through SharedPreferenceUtils under SINGLE_TAP, DOUBLE_TAP and LONG_TAP. onCreate shows a native
 * ad, sets up the toolbar, finds the three rows, fills each row's description from its stored id
 * via mapText, and then attaches click listeners. A click opens a GesturesDialog for that gesture.
 * The chosen item's name is shown in the row and its id is saved under the matching key, so
 * initData reads it back on the next visit.
 */
package com.peltero.ios_control_center.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.ads.AdManager;
import com.peltero.ios_control_center.ads.NativeAdAdmob;
import com.peltero.ios_control_center.customviews.SettingsItemText;
import com.peltero.ios_control_center.ui.dialog.GesturesDialog;

import java.util.Objects;

public class TouchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows for the three gestures; each shows the name of its current action as description text.
     */
    private SettingsItemText btnSingleTap;
    private SettingsItemText btnDoubleTap;
    private SettingsItemText btnLongPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch);

        NativeAdAdmob.showNativeBig7(this, null);

        // initViews must run before initData and initListener, which use the row fields it sets.
        initToolbar();
        initViews();
        initData();
        initListener();
        AdManager.EdgetoEdge(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initViews() {
        btnSingleTap = findViewById(R.id.btnSingleTap);
        btnDoubleTap = findViewById(R.id.btnDoubleTap);
        btnLongPress = findViewById(R.id.btnLongPress);
    }

    private void initData() {
        // With nothing saved the id defaults to 0, which mapText shows as the "none" action.
        btnSingleTap.setTextDes(mapText(this, SharedPreferenceUtils.getInstance(this).getInt(GlobalConstant.SINGLE_TAP, 0)));
        btnDoubleTap.setTextDes(mapText(this, SharedPreferenceUtils.getInstance(this).getInt(GlobalConstant.DOUBLE_TAP, 0)));
        btnLongPress.setTextDes(mapText(this, SharedPreferenceUtils.getInstance(this).getInt(GlobalConstant.LONG_TAP, 0)));
    }

    // Maps a stored action id to its display name
    private String mapText(Context context, int action) {
        // Ids are matched individually, not as a range; for example, a stored 31 shows str_power,
        // while an unlisted id such as 5 returns an empty string and leaves the description blank.
        switch (action) {
            case 0:
                return context.getResources().getString(R.string.str_none_action);
            case 3:
                return context.getResources().getString(R.string.str_back);
            case 1:
                return context.getResources().getString(R.string.str_home);
            case 2:
                return context.getResources().getString(R.string.str_recent);
            case 10:
                return context.getResources().getString(R.string.str_lock);
            case 31:
                return context.getResources().getString(R.string.str_power);
            case 9:
                return context.getResources().getString(R.string.str_flashlight);
            case 30:
                return context.getResources().getString(R.string.str_camera);

            case 23:
                return context.getResources().getString(R.string.str_screenshot);

            case 24:
                return context.getResources().getString(R.string.str_screen_record);

            case 8:
                return context.getResources().getString(R.string.str_notification);

            case 20:
                return context.getResources().getString(R.string.str_control_center);

            default:
                return "";
        }
    }

    private void initListener() {
        btnSingleTap.setOnClickListener(this);
        btnDoubleTap.setOnClickListener(this);
        btnLongPress.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The 1, 2 and 3 passed on are gesture slots for showGestureDialog, not action ids.
        final int id = view.getId();
        if (id == R.id.btnSingleTap) {
            showGestureDialog(1);
        } else if (id == R.id.btnDoubleTap) {
            showGestureDialog(2);
        } else if (id == R.id.btnLongPress) {
            showGestureDialog(3);
        }
    }

    private void showGestureDialog(int tapType) {
        // Runs when the user picks an item, updating only the row and key for the tapped gesture.
        GesturesDialog gesturesDialog = new GesturesDialog(this, (item) -> {
            if (tapType == 1) {
                btnSingleTap.setTextDes(item.getNameGestures());
                // The saved id is what initData later maps back to a label through mapText.
                SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.SINGLE_TAP, item.getId());
            } else if (tapType == 2) {
                btnDoubleTap.setTextDes(item.getNameGestures());
                SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.DOUBLE_TAP, item.getId());
            } else if (tapType == 3) {
                btnLongPress.setTextDes(item.getNameGestures());
                SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.LONG_TAP, item.getId());
            }
        });
        gesturesDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; super is still called for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
