/*
 * Checks how the screen-record screen handles the capture consent it asks for at start, and a
 * refused audio permission. Depending on the outcome, the screen starts the recorder service with
 * the consent result, sends a code in a service start, or toasts and broadcasts a stop. In each
 * case it then finishes. Results are delivered straight to the activity, and starts and broadcasts
 * are read through the application's shadow.
 */
package com.peltero.ios_control_center.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.service.ControlCenterServiceTest;
import com.peltero.ios_control_center.service.ScreenRecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theConsentStartsTheRecorderOrTellsTheControlCenterItWasRefused() {
        ScreenRecordActivity activity = Robolectric.buildActivity(ScreenRecordActivity.class).setup().get();
        // Setup must already have started an activity for result; the result is delivered against
        // its intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent("consent");
        // The action on this intent lets the check below prove that the consent data reaches the
        // service unchanged.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecorderService.class.getName(), started.getComponent().getClassName());
        // The recorder service must be started with command 0, the result code, and the consent
        // intent as EXTRA_INTENT.
        assertEquals(0, started.getIntExtra(ScreenRecorderService.EXTRA_COMMAND, -1));
        assertEquals(Activity.RESULT_OK, started.getIntExtra(ScreenRecorderService.EXTRA_RESULT, 0));
        assertEquals("consent", started.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // The first broadcast sent must carry the start-recording action.
        assertEquals("com.peltero.ios_control_center.startrecording", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(activity.isFinishing());

        ScreenRecordActivity refused = Robolectric.buildActivity(ScreenRecordActivity.class).setup().get();
        // A cancelled consent sends code 15 in a service start and finishes the screen.
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(15, shadowOf(app).getNextStartedService().getIntExtra(Utils.EXTRA_CODE, 0));
        assertTrue(refused.isFinishing());
    }

    @Test
    public void aRefusedPermissionToastsAndSendsStop() {
        // The returned list is set up before the screen opens. It must hold exactly one entry
        // after the refusal.
        List<String> stops = ControlCenterServiceTest.stopBroadcasts(app);
        ScreenRecordActivity activity = Robolectric.buildActivity(ScreenRecordActivity.class).setup().get();
        // Request code 2 with RECORD_AUDIO denied is delivered directly, since no permission
        // dialog runs here.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.record_setting_no_record_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stops.size());
        assertTrue(activity.isFinishing());
    }
}
