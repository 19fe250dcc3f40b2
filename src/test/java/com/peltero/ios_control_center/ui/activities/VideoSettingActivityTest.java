/*
 * Runs VideoSettingActivity under Robolectric against encoder limits registered with
 * DeviceEncoders.add, then reads what the screen stored in preferences and showed in its rows. The
 * encoder search answers off the main thread, so each test first waits in awaitSearch until both
 * encoder names are stored. Choices are made through the pick and des helpers of
 * TouchActivityTest, and refusals are checked through the toast text.
 */
package com.peltero.ios_control_center.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.peltero.ios_control_center.ui.activities.TouchActivityTest.des;
import static com.peltero.ios_control_center.ui.activities.TouchActivityTest.pick;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.peltero.ios_control_center.DeviceEncoders;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.customviews.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoSettingActivityTest {

    /** Waits (10 s at most) until both encoder searches have called back on the main thread. */
    private static SharedPreferenceUtils awaitSearch(VideoSettingActivity activity) throws InterruptedException {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(activity);
        // 500 rounds of 20 ms bound the wait at 10 s; if a name never appears, the loop just ends
        // and the caller's next assertion fails instead.
        for (int i = 0; i < 500 && (prefs.getString("video_encoder", null) == null || prefs.getString("audio_encoder", null) == null); i++) {
            Thread.sleep(20);
            // Callbacks posted to the main looper wait until the test idles it, so without this
            // the search results would never be stored.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return prefs;
    }

    @Test
    public void firstOpenFindsTheEncodersAndEachDialogStoresItsChoice() throws Exception {
        // These limits admit every default, so the search stores all of them.
        DeviceEncoders.add("16x16-1920x1088", "1-60", "1-20000000");
        VideoSettingActivity activity = Robolectric.buildActivity(VideoSettingActivity.class).setup().get();
        SharedPreferenceUtils prefs = awaitSearch(activity);
        assertEquals("avc.encoder", prefs.getString("video_encoder", null));
        assertEquals("aac.encoder", prefs.getString("audio_encoder", null));
        assertEquals(128000, prefs.getInt("value_audio_bit_rate", 0));
        assertEquals(44100, prefs.getInt("value_audio_rate", 0));
        assertEquals("1920x1080", prefs.getString("value_video_res", null));
        assertEquals(8000000, prefs.getInt("value_video_bitrate", 0));
        assertEquals(30, prefs.getInt("value_video_frame", 0));
        // The bit-rate row shows 8000000 as "8 Mbps".
        assertEquals("8 Mbps", des(activity, R.id.btnBitRateVideo));

        // All three choices fit the registered limits, so each one replaces its stored value.
        pick(activity, R.id.btnResolution, 1);
        pick(activity, R.id.btnBitRateVideo, 2);
        pick(activity, R.id.btnFrameRate, 1);
        assertEquals("1280x720", prefs.getString("value_video_res", null));
        assertEquals(4000000, prefs.getInt("value_video_bitrate", 0));
        assertEquals(60, prefs.getInt("value_video_frame", 0));
        assertEquals(activity.getResources().getStringArray(R.array.video_resolutions)[1], des(activity, R.id.btnResolution));

        pick(activity, R.id.btnSampleRate, 1);
        // The sample rate is stored as its index, 1, while the row shows the rate itself, 48000.
        assertEquals(1, prefs.getInt("audio_sample_rate", 0));
        assertEquals("48000", des(activity, R.id.btnSampleRate));
    }

    @Test
    public void choicesTheEncoderRejectsKeepThePreviousOne() throws Exception {
        // up to 720p, 30 fps and 4 Mbps
        DeviceEncoders.add("16x16-1280x720", "1-30", "1-4000000");
        VideoSettingActivity activity = Robolectric.buildActivity(VideoSettingActivity.class).setup().get();
        SharedPreferenceUtils prefs = awaitSearch(activity);
        // the default 1080p and 8 Mbps are refused
        assertEquals(null, prefs.getString("value_video_res", null));
        assertEquals(0, prefs.getInt("value_video_bitrate", 0));
        assertTrue(ShadowToast.showedToast("Unsupported bitrate 8000000"));

        // 720p and index 0 fit; then 1080p exceeds the size limit and 60 fps exceeds 30 at 720p,
        // and each refusal shows a toast and keeps the last accepted value.
        pick(activity, R.id.btnResolution, 1);
        pick(activity, R.id.btnFrameRate, 0);
        pick(activity, R.id.btnResolution, 0);
        assertEquals("Unsupported size: 1920x1080", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.btnFrameRate, 1);
        assertEquals("Unsupported size 1280x720 with frame rate 60", ShadowToast.getTextOfLatestToast());
        assertEquals("1280x720", prefs.getString("value_video_res", null));
        // The resolution index is stored alongside its value, and both stay at the last accepted
        // choice.
        assertEquals(1, prefs.getInt("index_video_res", 0));
        assertEquals(30, prefs.getInt("value_video_frame", 0));
    }

    @Test
    public void theAudioRowAsksForTheMicrophoneAndOnlyAGrantTurnsAudioOn() throws Exception {
        DeviceEncoders.add("16x16-1920x1088", "1-60", "1-20000000");
        VideoSettingActivity activity = Robolectric.buildActivity(VideoSettingActivity.class).setup().get();
        SwitchButton swAudio = activity.findViewById(R.id.swAudio);
        View audioRows = activity.findViewById(R.id.audio_setting_container);
        assertEquals(View.GONE, audioRows.getVisibility());

        // Without the microphone permission a click only asks for it, leaving the switch off.
        activity.findViewById(R.id.btnAudioOnOff).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(swAudio.isChecked());

        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        // The result is delivered by hand with request code 1001; a denial changes nothing.
        activity.onRequestPermissionsResult(1001, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.GONE, audioRows.getVisibility());
        activity.onRequestPermissionsResult(1001, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(swAudio.isChecked());
        assertEquals(View.VISIBLE, audioRows.getVisibility());
        // awaitSearch is reused here so that pending main-looper work runs before the flag is
        // read.
        assertTrue(awaitSearch(activity).getBoolean("audio_on_off", false));

        // with the permission, the row toggles the switch
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Now that the permission is held, the click toggles instead of asking, so audio turns off
        // and the rows hide again.
        activity.findViewById(R.id.btnAudioOnOff).performClick();
        // The default of true makes a missing key fail this check.
        assertFalse(SharedPreferenceUtils.getInstance(activity).getBoolean("audio_on_off", true));
        assertEquals(View.GONE, audioRows.getVisibility());
    }
}
