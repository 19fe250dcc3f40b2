/*
 * Starts a screen recording from a short-lived, full-screen activity. onCreate calls
 * startRecording, which asks for screen-capture consent at once, or first requests the runtime
 * permissions that hasPermissions finds missing. onRequestPermissionsResult continues the same
 * path when they are granted. The consent answer arrives in onActivityResult, which hands the
 * result code and data intent to ScreenRecorderService and closes the activity. Denial, refused
 * consent and a cancelled rationale dialog also end in finish().
 */
package com.peltero.ios_control_center.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.service.ScreenRecorderService;

public class ScreenRecordActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult; permission requests use the literal 2, so the two
     * callbacks never mix up their results.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 1;
    /**
     * Set in onCreate before startRecording runs, so requestMediaProjection can use it.
     */
    private MediaProjectionManager mMediaProjectionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Fullscreen with a translucent status bar and no layout limits, so the layout extends
        // over the status bar area.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android 9 and above, the window may also draw into the display cutout along the
            // short edges.
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.activity_screen_record);
        mMediaProjectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(MEDIA_PROJECTION_SERVICE);
        // The flow starts as soon as the activity is created; nothing else triggers it.
        startRecording();
    }

    private void startRecording() {
        if (hasPermissions()) {
            requestMediaProjection();
        } else {
            requestPermissions();
        }
    }

    /**
     * Combines checkPermission results with OR. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is
     * -1, so any denial leaves -1 in granted. Example: audio on, microphone granted (0), storage
     * denied (-1) gives 0 | -1 = -1, so the result is false. With audio off on Android 13 and
     * above nothing is checked and the result is true.
     */
    private boolean hasPermissions() {
        PackageManager pm = this.getPackageManager();
        String packageName = this.getPackageName();
        int granted = 0;
        // The microphone is required only when the audio switch in preferences is on; the switch
        // defaults to off.
        boolean record_audio = SharedPreferenceUtils.getInstance(this).getBoolean("audio_on_off", false);
        if (record_audio) {
            granted |= pm.checkPermission(Manifest.permission.RECORD_AUDIO, packageName);
        }
        // Android 13 and above grant no storage permission; the recording goes to the app's folder
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            granted |= pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName);
        }

        return (granted == PackageManager.PERMISSION_GRANTED);
    }


    private void requestPermissions() {
        String[] permissions;
        // the same switch hasPermissions reads, as VideoSettingActivity stores it
        boolean record_audio = SharedPreferenceUtils.getInstance(this).getBoolean("audio_on_off", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // only the microphone, as hasPermissions checks
            permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        } else if (record_audio) {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO};
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // shouldShowRequestPermissionRationale is true for a permission the user denied before
        // without choosing not to be asked again. If it holds for any requested permission, the
        // explanation dialog comes first.
        boolean showRationale = false;
        for (String perm : permissions) {
            showRationale |= shouldShowRequestPermissionRationale(perm);
        }
        if (!showRationale) {
            // This two-argument requestPermissions is the framework Activity method, not this
            // private no-argument one. Its request code 2 is the case onRequestPermissionsResult
            // handles.
            requestPermissions(permissions, 2);
        } else {
            // The dialog cannot be cancelled, so the user must choose. OK repeats the system
            // request; Cancel finishes the activity without recording.
            new AlertDialog.Builder(this)
                    .setMessage(getText(R.string.record_setting_mic_to_record_audio))
                    .setCancelable(false)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ScreenRecordActivity.this.requestPermissions(permissions, 2);
                        }
                    })
                    .setNegativeButton(R.string.str_cancel, (dialog, which) -> finish())
                    .create()
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (resultCode == RESULT_OK) {
                // Sends the start announcement as a plain app-wide broadcast before the service is
                // launched.
                sendBroadcast(new Intent("com.peltero.ios_control_center.startrecording"));
                Intent serviceIntent = new Intent(this, ScreenRecorderService.class);
                // The service receives command 0, the consent result code, and the returned data
                // intent under EXTRA_INTENT.
                serviceIntent.putExtra("com.peltero.ios_control_center.screen.record.COMMAND", 0);
                serviceIntent.putExtra("com.peltero.ios_control_center.screen.record.req.result", resultCode);
                serviceIntent.putExtra(Intent.EXTRA_INTENT, data);
                // From Android 8.0, startForegroundService is required to start a service while
                // the app may be in the background, and the service then has to call
                // startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    this.startService(serviceIntent);
                }
                finish();
            } else {
                // Consent refused or cancelled: sends command 15 to the service through
                // Utils.makeIntent instead of starting the recorder.
                startService(Utils.makeIntent(this, 15));
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2: {
                // An empty grantResults, as when the request is interrupted, counts as denied.
                int canRun = grantResults.length == 0 ? PackageManager.PERMISSION_DENIED : 0;
                // ORs every result into canRun, so a single PERMISSION_DENIED (-1) makes the total
                // non-zero. For example, {0, -1} gives -1 and takes the denial branch.
                for (int i : grantResults) {
                    canRun |= i;
                }
                if (canRun == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted.
                    requestMediaProjection();
                } else {
                    // Permission denied.
                    Toast.makeText(this, getText(R.string.record_setting_no_record_permission),
                            Toast.LENGTH_SHORT).show();
                    Intent intentStop = new Intent();
                    intentStop.setAction("com.peltero.ios_control_center.action.STOP");
                    // The STOP action goes through LocalBroadcastManager, so only receivers
                    // registered with it in this process get it.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intentStop);
                    finish();
                }
            }
        }
    }


    private void requestMediaProjection() {
        // The system shows its own capture-consent screen; the answer returns to onActivityResult
        // under REQUEST_MEDIA_PROJECTION.
        startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
}
