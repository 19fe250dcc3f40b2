/*
 * Drives one screen recording at a time through fields that starting and stopping share.
 * onStartCommand sends command 0 to startRecording and command 1 to stopRecording, and the
 * notification's Stop button, the local ACTION_STOP broadcast and the projection callback all lead
 * back to stopRecording. startRecording builds the projection, recorder, output file and virtual
 * display, reading each setting from SharedPreferenceUtils and falling back to the first entry of
 * the matching resource array. stopRecording releases them and nulls each field, so it can run
 * more than once and after a start that only got partway.
 */
package com.peltero.ios_control_center.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Records the screen into an .mp4 in the app's Movies folder with the settings VideoSettingActivity
 * stored. Command 0 (from ScreenRecordActivity, with the capture consent) starts it in the
 * foreground; command 1 (its notification's Stop), the STOP broadcast or the projection's end
 * finish the file, hand it to the media scanner, tell the control centre (code 15) and stop.
 */
public class ScreenRecorderService extends Service {
    /**
     * Extra holding 0 to start or 1 to stop; a missing extra reads as 1.
     */
    public static final String EXTRA_COMMAND = "com.peltero.ios_control_center.screen.record.COMMAND";
    /**
     * Extra with the consent's result code; the consent data itself travels under
     * Intent.EXTRA_INTENT.
     */
    public static final String EXTRA_RESULT = "com.peltero.ios_control_center.screen.record.req.result";
    /**
     * Action of the local broadcast that stopReceiver turns into stopRecording.
     */
    public static final String ACTION_STOP = "com.peltero.ios_control_center.action.STOP";
    private static final String CHANNEL_ID = "screen_record";

    /**
     * These four are non-null only while a recording is set up; stopRecording clears each one.
     */
    private MediaProjection projection;
    private MediaRecorder recorder;
    private VirtualDisplay display;
    private File output;
    /**
     * Registered for the service's whole life, so a stop broadcast reaches it whether or not a
     * recording is running.
     */
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopRecording();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter(ACTION_STOP));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra counts as stop, so an unexpected start never begins
        // capturing.
        int command = intent == null ? 1 : intent.getIntExtra(EXTRA_COMMAND, 1);
        // The recorder check ignores a second start command while a recording is running.
        if (command == 0 && recorder == null) {
            startRecording(intent);
        } else if (command == 1) {
            stopRecording();
        }
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY;
    }

    private void startRecording(Intent intent) {
        // The service must already be in the foreground before getMediaProjection is called, and
        // from Android 10 on it must carry the media-projection type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(1, notification());
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        projection = manager.getMediaProjection(intent.getIntExtra(EXTRA_RESULT, 0), intent.getParcelableExtra(Intent.EXTRA_INTENT));
        // No projection means there is no consent to capture; stopRecording still drops the
        // foreground and ends the service.
        if (projection == null) {
            stopRecording();
            return;
        }
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // the system ended it; when stopRecording ended it, the work is done already
                if (projection != null) {
                    stopRecording();
                }
            }
        }, new Handler(Looper.getMainLooper()));

        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(this);
        // The resolution is stored as WIDTHxHEIGHT, so "1280x720" splits into width 1280 and
        // height 720.
        String[] size = prefs.getString("value_video_res", getResources().getStringArray(R.array.video_resolutions_value)[0]).split("x");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        boolean audio = prefs.getBoolean("audio_on_off", false);
        // From Android 12 the recorder takes a context; below that the no-argument constructor is
        // used.
        recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(this) : new MediaRecorder();
        // The millisecond timestamp keeps each recording's file name distinct.
        output = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "screen_" + System.currentTimeMillis() + ".mp4");
        // MediaRecorder needs its sources before the output format, and the format before the
        // file, size and encoders, which is why the audio source comes first.
        try {
            if (audio) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(output.getPath());
            recorder.setVideoSize(width, height);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // With no stored value, the first entry of the resource array is parsed as the
            // default.
            recorder.setVideoEncodingBitRate(prefs.getInt("value_video_bitrate",
                    Integer.parseInt(getResources().getStringArray(R.array.video_bit_rate_value)[0])));
            recorder.setVideoFrameRate(prefs.getInt("value_video_frame",
                    Integer.parseInt(getResources().getStringArray(R.array.video_frame_rate)[0])));
            if (audio) {
                // the audio dialogs store indexes: channels are index + 1, bitrates are in kbps
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioChannels(prefs.getInt("audio_channel", 0) + 1);
                // The stored index picks an entry of R.array.audio_simple_rate, which is parsed as
                // the rate in Hz.
                recorder.setAudioSamplingRate(Integer.parseInt(
                        getResources().getStringArray(R.array.audio_simple_rate)[prefs.getInt("audio_sample_rate", 0)]));
                // For example, an entry of 128 becomes 128000 bits per second.
                recorder.setAudioEncodingBitRate(1000 * Integer.parseInt(
                        getResources().getStringArray(R.array.audio_bitrate)[prefs.getInt("audio_bitrate", 0)]));
            }
            // prepare must come before getSurface, so the virtual display is created only after
            // it, and recording starts last, once frames can flow.
            recorder.prepare();
            // The virtual display has the recording's size and the real screen's density, and it
            // draws the mirrored screen onto the recorder's input surface.
            display = projection.createVirtualDisplay("ScreenRecorder", width, height, getResources().getDisplayMetrics().densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            stopRecording();
        }
    }

    private Notification notification() {
        // From Android 8 a notification needs its channel; creating it again with the same id
        // still leaves a single channel.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.str_recording),
                    NotificationManager.IMPORTANCE_LOW));
        }
        // The Stop action starts this service again with command 1, which onStartCommand sends to
        // stopRecording; FLAG_IMMUTABLE is required for PendingIntents from Android 12.
        PendingIntent stop = PendingIntent.getService(this, 1, new Intent(this, ScreenRecorderService.class)
                .putExtra(EXTRA_COMMAND, 1), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.presence_video_online)
                .setContentTitle(getString(R.string.str_recording))
                .setOngoing(true)
                .addAction(0, getString(R.string.str_stop), stop)
                .build();
    }

    /**
     * Each resource is released only when its field is set, so calls with nothing running, or
     * repeated calls, skip those steps; the code-15 intent, stopForeground and stopSelf run every
     * time.
     */
    private void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any frame: the file holds nothing
                output.delete();
                output = null;
            }
            // release runs whether or not stop succeeded.
            recorder.release();
            recorder = null;
        }
        if (display != null) {
            display.release();
            display = null;
        }
        if (projection != null) {
            // The field is cleared before stop so that the onStop callback, which stop triggers,
            // finds null and does not run stopRecording again.
            MediaProjection ending = projection;
            projection = null;
            ending.stop();
        }
        if (output != null) {
            // The scan adds the finished file to the media store so that gallery apps can list it.
            MediaScannerConnection.scanFile(this, new String[]{output.getPath()}, null, null);
        }
        output = null;
        startService(Utils.makeIntent(this, 15));
        // true removes the recording notification along with the foreground state.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
