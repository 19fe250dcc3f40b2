/*
 * Drives TouchActivity under Robolectric: it taps a gesture row, picks an entry from the list
 * dialog the row opens, and checks both the int stored under that gesture's preference key and the
 * row's description. Each position is tried on a fresh activity and then read back from a second
 * one, so the test relies on preferences outliving an activity. VideoSettingActivityTest imports
 * the pick and des helpers too.
 */
package com.peltero.ios_control_center.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TouchActivityTest {
    // the dialog's ids in its order
    private static final int[] IDS = {0, 1, 2, 3, 8, 9, 10, 20, 23, 24, 30, 31};

    @Test
    public void eachGesturePicksAnActionThatIsStoredAndKeepsItsNameWhenTheScreenReopens() {
        for (int position = 0; position < IDS.length; position++) {
            TouchActivity activity = Robolectric.buildActivity(TouchActivity.class).setup().get();
            pick(activity, R.id.btnSingleTap, position);
            String picked = des(activity, R.id.btnSingleTap);
            assertFalse(picked.isEmpty());
            // The stored value is the id at that position, not the position itself: position 4
            // must store 8.
            assertEquals(IDS[position], SharedPreferenceUtils.getInstance(activity).getInt(GlobalConstant.SINGLE_TAP, -1));

            // Nothing is picked on this activity, so its description can only come from the stored
            // id.
            TouchActivity reopened = Robolectric.buildActivity(TouchActivity.class).setup().get();
            assertEquals(picked, des(reopened, R.id.btnSingleTap));
        }
        // each gesture row stores under its own key
        TouchActivity activity = Robolectric.buildActivity(TouchActivity.class).setup().get();
        pick(activity, R.id.btnDoubleTap, 9);
        pick(activity, R.id.btnLongPress, 11);
        // Position 9 gives IDS[9] = 24, and position 11, the last one, gives IDS[11] = 31.
        assertEquals(24, SharedPreferenceUtils.getInstance(activity).getInt(GlobalConstant.DOUBLE_TAP, -1));
        assertEquals(31, SharedPreferenceUtils.getInstance(activity).getInt(GlobalConstant.LONG_TAP, -1));
    }

    /** Taps a settings row and picks an entry of the list dialog it opens. */
    static void pick(Activity activity, int rowId, int position) {
        activity.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The list is taken as the first child of the dialog's android.R.id.custom container, so a
        // dialog built any other way fails this lookup or cast.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        list.performItemClick(null, position, position);
        // Each pick must close its dialog, so that the next row click opens a new one for
        // getLatestDialog to return.
        assertFalse(dialog.isShowing());
    }

    static String des(Activity activity, int rowId) {
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.tvDes)).getText().toString();
    }
}
