/*
 * Drives the favourite-controls screen end to end under Robolectric. It installs eight launcher
 * apps and a stored list of two controls, then opens the screen. It presses the action buttons of
 * the chosen list and of the list of other controls. After each press it checks the toasts,
 * dialogs, started screens and services, and the control list stored through Utils. The helpers
 * read rows by adapter position, so the lists must be laid out before they are called. Each press
 * idles the main looper so the work the click posts has run before the next assertion.
 */
package com.peltero.ios_control_center.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.listener.SimpleItemTouchHelperCallback;
import com.peltero.ios_control_center.model.ItemControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteControlActivityTest {

    /** Installs a launcher app "app.<name>" whose activity is "app.<name>.Main", labelled name. */
    public static void addApp(Context context, String name) throws Exception {
        ComponentName component = new ComponentName("app." + name, "app." + name + ".Main");
        // addActivityIfNotPresent returns the activity info, so the label can be set on it. The
        // MAIN/LAUNCHER filter added next is what lets a query for launcher activities find this
        // component.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = name;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Reads the tvName text of every row in adapter order. Every position must have a bound view
     * holder, or the lookup below throws NullPointerException.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the btnAction of the row at position, then idles the main looper so any toast, dialog
     * or list change the click posts has happened.
     */
    private static void press(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the stored control list back through Utils and keeps only each control's type, in
     * stored order, which is what the assertions compare.
     */
    private static List<Integer> storedTypes(Context context) {
        List<Integer> types = new ArrayList<>();
        Utils.getArrControl(context).forEach(control -> types.add(control.type));
        return types;
    }

    @Test
    public void controlsAreAddedRemovedAndReorderedWithinFourToTwelve() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // split("") yields the eight letters a to h, so apps app.a to app.h are installed.
        for (String name : "abcdefgh".split("")) {
            addApp(context, name);
        }
        // Seeds the stored list with a type 3 control and an app control for app.b. The first
        // assertions show the screen renders them as Screenshot and b.
        Utils.putArrControl(context, new ArrayList<>(Arrays.asList(new ItemControl(3, null, null), new ItemControl(0, "app.b", "app.b.Main"))));
        FavoriteControlActivity activity = Robolectric.buildActivity(FavoriteControlActivity.class).setup().get();
        // Polls up to 500 times at 10 ms, idling the main looper each round, until the scroll view
        // is visible. On timeout the loop just ends and the assertions below fail.
        for (int i = 0; i < 500 && activity.findViewById(R.id.nestedScrollView).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView chosen = activity.findViewById(R.id.list_choose);
        RecyclerView others = activity.findViewById(R.id.list_apps);
        assertEquals(Arrays.asList("Screenshot", "b"), names(chosen));
        // Only the first four rows of the other list are fixed. Position 3, Screen record, is the
        // row pressed next.
        assertEquals(Arrays.asList("Flashlight", "Camera", "Lock screen", "Screen record"), names(others).subList(0, 4));

        // below five a remove only shows the note
        press(chosen, 0);
        assertEquals(activity.getString(R.string.customize_note_min), ShadowToast.getTextOfLatestToast());
        // screen record before its setup asks first; OK opens the settings and adds it
        press(others, 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The screen record control is type 5 and is appended after the two seeded ones. 14 is the
        // code the service start for that change must carry.
        assertEquals(Arrays.asList(3, 0, 5), storedTypes(activity));
        assertEquals(14, shadowOf(activity).getNextStartedService().getIntExtra(Utils.EXTRA_CODE, 0));

        // fill to twelve; the thirteenth only shows the note
        for (int i = 0; i < 10; i++) {
            press(others, 0);
        }
        assertEquals(activity.getString(R.string.customize_note_max), ShadowToast.getTextOfLatestToast());
        assertEquals(12, Utils.getArrControl(activity).size());

        // a removed control goes back to the top of the other list
        press(chosen, 0);
        assertEquals("Screenshot", names(others).get(0));
        // a drag swaps the first two and stores the order
        ((SimpleItemTouchHelperCallback.ItemTouchHelperAdapter) chosen.getAdapter()).onItemMove(0, 1);
        assertEquals(Arrays.asList(5, 0, 1), storedTypes(activity).subList(0, 3));

        // after the setup screen record is added at once
        SharedPreferenceUtils.getInstance(activity).setBoolean("setup_screen_record", true);
        press(chosen, 0);
        press(others, 0);
        assertEquals(5, (int) storedTypes(activity).get(10));
    }
}
