/*
 * Starts ScreenRecorderService with a faked media projection consent and stored recording
 * preferences. It then checks the MediaRecorder settings, the foreground notification's action,
 * and the cleanup that a local STOP broadcast causes. consent() builds a Binder whose local
 * interface is a dynamic IMediaProjection proxy, so turning the token back into an interface never
 * leaves the process. The preferences are written after the controller builds the service but
 * before create, so the start command reads them.
 */
package com.peltero.ios_control_center.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderServiceTest {

    /** The consent's data intent, holding a projection token as the system's prompt returns it. */
    static Intent consent() {
        Binder token = new Binder();
        // The handler matches on the method name alone, so overloads share one answer; void
        // methods and unlisted methods get null.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return token;
                        case "isValid":
                        case "canProjectVideo":
                            return true;
                        case "applyVirtualDisplayFlags":
                            return args[0];
                        case "getTaskId":
                            return -1;
                        default:
                            return null;
                    }
                });
        // attachInterface makes queryLocalInterface on the token return the proxy, so
        // IMediaProjection.Stub.asInterface yields it without a transaction.
        token.attachInterface(projection, IMediaProjection.class.getName());
        // getMediaProjection looks the token up under this extra key.
        return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
    }

    @Test
    public void recordsWithTheStoredSettingsAndTheStopBroadcastEndsIt() {
        ServiceController<ScreenRecorderService> controller = Robolectric.buildService(ScreenRecorderService.class,
                new Intent().putExtra(ScreenRecorderService.EXTRA_COMMAND, 0)
                        .putExtra(ScreenRecorderService.EXTRA_RESULT, Activity.RESULT_OK)
                        .putExtra(Intent.EXTRA_INTENT, consent()));
        // get() returns the instance before onCreate runs, which gives a Context for the
        // preferences.
        ScreenRecorderService service = controller.get();
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(service);
        // Raw preference keys: the resolution is a widthxheight string, and the others are numbers
        // applied as the recorder's settings.
        prefs.setString("value_video_res", "1280x720");
        prefs.setInt("value_video_bitrate", 4000000);
        prefs.setInt("value_video_frame", 60);
        prefs.setBoolean("audio_on_off", true);
        prefs.setInt("audio_channel", 1);
        prefs.setInt("audio_sample_rate", 1);
        // startId 1; the intent's command 0, together with RESULT_OK and the consent, leads to
        // recording, as the state check below shows.
        controller.create().startCommand(0, 1);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The first notification action's PendingIntent carries command 1 back to the service.
        assertEquals(1, shadowOf(notification.actions[0].actionIntent).getSavedIntent()
                .getIntExtra(ScreenRecorderService.EXTRA_COMMAND, 0));
        // Reads the private field named recorder, so renaming that field breaks this test.
        MediaRecorder recorder = ReflectionHelpers.getField(service, "recorder");
        ShadowMediaRecorder shadow = Shadow.extract(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(1280, shadow.getVideoWidth());
        assertEquals(720, shadow.getVideoHeight());
        assertEquals(4000000, shadow.getVideoEncodingBitRate());
        assertEquals(60, shadow.getVideoFrameRate());
        // the audio pickers' indexes: stereo, 48000 Hz, 128 kbps
        assertEquals(2, shadow.getAudioChannels());
        assertEquals(48000, shadow.getAudioSamplingRate());
        assertEquals(128000, shadow.getAudioEncodingBitRate());
        File output = new File(shadow.getOutputPath());
        assertEquals(service.getExternalFilesDir(Environment.DIRECTORY_MOVIES), output.getParentFile());

        LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent(ScreenRecorderService.ACTION_STOP));
        // Idling delivers the local broadcast. The recorder is then released, the file is handed
        // to the media scanner, a service is started with EXTRA_CODE 15, and the service stops
        // itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(output.getPath()));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(15, shadowOf(app).getNextStartedService().getIntExtra(Utils.EXTRA_CODE, 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
