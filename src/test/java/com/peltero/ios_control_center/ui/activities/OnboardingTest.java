/*
 * Follows the first-run path and the main screen under Robolectric: the launcher's entry, the
 * language choice, the permission and policy screens, and the main screen's switches, links,
 * background pick and language change. Each step is judged by what it starts, either the next
 * activity or a service start carrying Utils.EXTRA_CODE, and by what it leaves in
 * SharedPreferenceUtils. The preferences persist across the screens in a test, so a value one
 * screen stores changes where the next one leads. Permissions are granted by writing the settings
 * the screens read.
 */
package com.peltero.ios_control_center.ui.activities;

import static com.peltero.ios_control_center.ui.activities.SetupActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.service.ControlCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Preferences opened the same way the screens open them, so the test can preset flags and read
     * back what the screens stored.
     */
    private final SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(app);

    /**
     * Builds the screen through create, start and resume, then idles the main looper so the work
     * posted during setup has run.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Pops the next started activity and names it by simple class name, the greedy regex removing
     * everything up to the last dot. For example, a component ending in activities.MainActivity
     * gives MainActivity. An intent without a component, such as a settings action, is named by
     * its action. If nothing was started, this throws NullPointerException.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Pops the next started service and returns its EXTRA_CODE, or 0 when the extra is absent.
     * Each call consumes one start, so calls must follow the order of the sends.
     */
    private static int code(Activity activity) {
        return shadowOf(activity).getNextStartedService().getIntExtra(Utils.EXTRA_CODE, 0);
    }

    /**
     * Allows overlay drawing and lists ControlCenterService as an enabled accessibility service in
     * secure settings. These are the two grants the permission rows follow.
     */
    private void grant() {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, ControlCenterService.class).flattenToString());
    }

    /**
     * Clicks the row at position in the first ListView found in the latest dialog, then idles so
     * the choice's effects have run.
     */
    private static void pickItem(int position) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLauncherLeadsThroughTheLanguageToPermissionsOnAFirstRunAndToMainAfter() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launcher intent must resolve to SplashActivity.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // the ad stand-ins answer no fill: the splash goes on by itself
        assertEquals("LanguageActivity", next(open(SplashActivity.class)));

        LanguageActivity language = open(LanguageActivity.class);
        ((RecyclerView) language.findViewById(R.id.rcv_language_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        click(language, R.id.iv_select_over);
        assertTrue(prefs.getBoolean(GlobalConstant.LANGUAGE_SET, false));
        assertEquals("es", prefs.getString(GlobalConstant.LANGUAGE_KEY, null));
        assertEquals(1, prefs.getInt(GlobalConstant.LANGUAGE_KEY_NUMBER, 0));
        assertEquals("PermissionActivity", next(language));
        // The agree button reads Acepto, so the chosen language already applies to the next
        // screen's resources.
        assertEquals("Acepto", ((TextView) open(PermissionActivity.class).findViewById(R.id.btnAgree)).getText().toString());

        // Once the permission screen is marked as passed, confirming the language goes straight to
        // the main screen.
        prefs.setBoolean("is_first_permission", false);
        language = open(LanguageActivity.class);
        click(language, R.id.iv_select_over);
        assertEquals("MainActivity", next(language));
    }

    @Test
    public void permissionRowsFollowTheirGrantsAndThePolicyLeadsToTheAccessibilitySettings() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity permission = controller.get();
        View overDraw = permission.findViewById(R.id.btnOverDraw);
        // Alpha 1 marks an ungranted row; after the grant the same row drops to 0.5.
        assertEquals(1f, overDraw.getAlpha(), 0);
        click(permission, R.id.btnAgree);
        // Agreeing without both grants only toasts.
        assertEquals(permission.getString(R.string.toast_need_permission), ShadowToast.getTextOfLatestToast());
        click(permission, R.id.btnAccessibility);
        assertEquals("PolicyActivity", next(permission));

        grant();
        // The grants are checked again through a pause and resume of the same activity before the
        // row is read.
        controller.pause().resume();
        assertEquals(0.5f, overDraw.getAlpha(), 0);
        click(permission, R.id.btnAgree);
        // Agreeing with both grants stores is_first_permission as false. The language screen reads
        // that flag in the first test.
        assertFalse(prefs.getBoolean("is_first_permission", true));
        assertEquals("MainActivity", next(permission));

        PolicyActivity policy = open(PolicyActivity.class);
        TextView text = policy.findViewById(R.id.privacyPolicy);
        Spanned spanned = (Spanned) text.getText();
        // Each clickable span must open the browser screen with its own text as the title extra.
        // The browser must then load the page whose path matches that title.
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            link.onClick(text);
            Intent page = shadowOf(policy).getNextStartedActivity();
            String title = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
            assertEquals(title, page.getStringExtra("title"));
            BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
            // The first WebView in the browser's view tree is the one whose last loaded URL is
            // checked.
            String url = shadowOf(find(browser.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
            assertTrue(url, url.endsWith(title.equals("Privacy Policy") ? "/privacy-policy" : "/terms-of-service"));
        }
        click(policy, R.id.btnAgree);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog opens the system accessibility settings by action and finishes the
        // policy screen.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next(policy));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void theMainScreenStoresItsSwitchesOpensEachScreenAndSavesAPickedBackground() throws Exception {
        MainActivity main = open(MainActivity.class);
        // a touch on the switch is its row's click
        View sw = main.findViewById(R.id.swOnOff);
        // The touch lands 5 px inside the switch, in the parent row's coordinates. With no grants
        // yet, the row leads to the permission screen.
        SetupActivityTest.touch((View) sw.getParent(), sw.getX() + 5, sw.getY() + 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PermissionActivity", next(main));

        // opening sets the blur switch as stored, which sends 17
        assertEquals(17, code(main));
        grant();
        click(main, R.id.btnEnableControlCenter);
        // With the grants in place, the same row stores the control centre as enabled and sends
        // code 11.
        assertTrue(prefs.getBoolean(GlobalConstant.ENABLE_CONTROL_CENTER, false));
        assertEquals(11, code(main));
        prefs.setBoolean(GlobalConstant.NIGHT_SHIFT, true);
        prefs.setBoolean(GlobalConstant.SCHEDULED, true);
        // A second click turns the control centre off and also clears both night-shift flags set
        // just above.
        click(main, R.id.btnEnableControlCenter);
        assertFalse(prefs.getBoolean(GlobalConstant.NIGHT_SHIFT, true) || prefs.getBoolean(GlobalConstant.SCHEDULED, true));
        // Discards the service start from that click so the next code read belongs to the blur
        // click.
        code(main);
        click(main, R.id.btnBlur);
        // One click flips blur to false and sends 17; one click on vibration flips it to true.
        assertFalse(prefs.getBoolean(GlobalConstant.ENABLE_BLUR, true));
        assertEquals(17, code(main));
        click(main, R.id.btnVibration);
        assertTrue(prefs.getBoolean(GlobalConstant.VIBRATION_CONTROL, false));

        int[] buttons = {R.id.btnColor, R.id.btnNightShift, R.id.btnCustomizeControl, R.id.btnRecordSetup, R.id.btnGesture, R.id.btnAbout};
        Class<?>[] screens = {SetupActivity.class, NighShiftActivity.class, FavoriteControlActivity.class, VideoSettingActivity.class, TouchActivity.class, PolicyActivity.class};
        // Each button must start the screen at the same index in screens.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // the gallery pick: the image is saved in the wallpaper folder, the earlier one deleted
        File earlier = new File(Utils.makePathWallpaper(main), "1.jpg");
        // createNewFile returns true only when the file did not exist before. It throws if the
        // wallpaper folder is missing.
        assertTrue(earlier.createNewFile());
        click(main, R.id.btnBackground);
        // Row 1 of the background dialog starts the gallery pick for a result.
        pickItem(1);
        assertEquals(GlobalConstant.REQUEST_CODE_PICK_IMAGE, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // A cancelled pick leaves WALLPAPER_STATUS at its 0 default.
        main.onActivityResult(GlobalConstant.REQUEST_CODE_PICK_IMAGE, Activity.RESULT_CANCELED, null);
        assertEquals(0, prefs.getInt(GlobalConstant.WALLPAPER_STATUS, 0));
        Uri uri = Uri.parse("content://images/picked");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2 by 2 PNG served for the content URI gives the screen a real image to read and save.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        main.onActivityResult(GlobalConstant.REQUEST_CODE_PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(uri));
        // The saved path is read back from WALLPAPER_GALLERY. That file must sit in the wallpaper
        // folder and the earlier 1.jpg must be gone, with status 3 stored and code 16 sent.
        File saved = new File(prefs.getString(GlobalConstant.WALLPAPER_GALLERY, ""));
        assertEquals(Utils.makePathWallpaper(main), saved.getParent());
        assertTrue(saved.exists() && !earlier.exists());
        assertEquals(3, prefs.getInt(GlobalConstant.WALLPAPER_STATUS, 0));
        assertEquals(16, code(main));

        // After the second of two back presses, a dialog must be showing.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(main, R.id.btnLanguage);
        // Choosing row 1 in the language dialog stores es, restarts from the splash screen and
        // finishes the main screen.
        pickItem(1);
        assertEquals("es", prefs.getString(GlobalConstant.LANGUAGE_KEY, null));
        assertEquals("SplashActivity", next(main));
        assertTrue(main.isFinishing());
    }
}
