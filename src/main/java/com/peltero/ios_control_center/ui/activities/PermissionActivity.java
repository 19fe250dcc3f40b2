/*
 * Lists each permission the app needs as a PermissionItem row. Rows already granted are dimmed and
 * checked, and tapping any other row opens the matching system page or runtime request.
 * checkPermission refreshes every row in onCreate and again in each onResume, so a grant made
 * elsewhere shows when the user comes back. The Agree button moves on to MainActivity and finishes
 * this screen only when Utils.checkPermission passes; otherwise it shows a toast. onCreate also
 * stores the display's real pixel size through Utils.putSize.
 */
package com.peltero.ios_control_center.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.material.button.MaterialButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.ads.AdManager;
import com.peltero.ios_control_center.ads.NativeAdAdmob;
import com.peltero.ios_control_center.customviews.PermissionItem;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One row per permission; each exposes btnRoot, which receives that row's click handler.
     */
    private PermissionItem btnSystem;
    private PermissionItem btnAccessibility;
    private PermissionItem btnDrawOver;
    private PermissionItem btnNotification;
    private PermissionItem btnCamera;
    private PermissionItem btnStorage;
    private PermissionItem btnBluetooth;
    private MaterialButton btnAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // Slot 0 holds width and slot 1 height in pixels; slot 2 is set to 0.
        int[] size = new int[3];
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point dimensions = new Point();
        // getRealSize reports the full display, including space taken by system bars.
        display.getRealSize(dimensions);

        size[0] = dimensions.x;
        size[1] = dimensions.y;
        size[2] = 0;
        Utils.putSize(this, size);
        initViews();
        initData();
        initListener();
        // Rows get their state here and again in onResume, which also runs right after onCreate on
        // a fresh start.
        checkPermission();
        AdManager.EdgetoEdge(this);
        NativeAdAdmob.loadYandexBannerAd(this, findViewById(R.id.yandexbanner), findViewById(R.id.banner));
    }

    /**
     * From API 33 the storage row is hidden and bluetooth keeps its layout visibility; on API 31
     * and 32 both are shown; below 31 bluetooth is hidden and storage keeps its layout visibility.
     */
    private void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            btnStorage.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            btnStorage.setVisibility(View.VISIBLE);
            btnBluetooth.setVisibility(View.VISIBLE);
        } else {
            btnBluetooth.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads every permission when the user returns from a settings page or a runtime
        // dialog.
        checkPermission();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    private void checkPermission() {
        setEnableButton(btnSystem, Utils.checkIsCanWriteSetting(this));
        setEnableButton(btnNotification, Utils.isNotificationServiceRunning(this));
        setEnableButton(btnDrawOver, Utils.isOverlayPermissionGranted(this));
        setEnableButton(btnAccessibility, Utils.isAccessibilitySettingsOn(this));
        setEnableButton(btnCamera, Utils.checkPer(this, Manifest.permission.CAMERA));
        // BLUETOOTH_CONNECT exists only from API 31, so below that the bluetooth row is left
        // untouched, and initData has hidden it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setEnableButton(btnBluetooth, Utils.checkPer(this, Manifest.permission.BLUETOOTH_CONNECT));
        }
        // Storage is checked on every version, even from API 33 where its row is hidden.
        setEnableButton(btnStorage, Utils.checkPer(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Granted rows are drawn at half opacity and shown checked; the rest are fully opaque and
     * unchecked.
     */
    private void setEnableButton(PermissionItem button, boolean per) {
        if (per) {
            button.setAlpha(0.5f);
        } else {
            button.setAlpha(1f);
        }
        button.setChecked(per);
    }

    private void initListener() {
        btnAgree.setOnClickListener(this);
        btnBluetooth.btnRoot.setOnClickListener(view -> {
            // The inner version check keeps the request from running on releases without
            // BLUETOOTH_CONNECT. Request code 1 is not read here; the row updates through
            // checkPermission on resume.
            if (!Utils.checkPer(PermissionActivity.this, Manifest.permission.BLUETOOTH_CONNECT)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                            1);
            }
        });
        btnSystem.btnRoot.setOnClickListener(view -> {
            // Write-settings access is granted on a system page, and the package URI opens that
            // page for this app.
            if (!Utils.checkIsCanWriteSetting(PermissionActivity.this)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + (PermissionActivity.this.getPackageName())));
                PermissionActivity.this.startActivity(intent);
            }
        });
        btnAccessibility.btnRoot.setOnClickListener(view -> {
            // Goes through PolicyActivity first, which shows the policy text and its own dialog
            // before opening the system accessibility settings.
            if (!Utils.isAccessibilitySettingsOn(PermissionActivity.this)) {
                startActivity(new Intent(PermissionActivity.this, PolicyActivity.class));
            }
        });
        btnNotification.btnRoot.setOnClickListener(view -> {
            // Opens the notification listener settings list; unlike the other pages, this one is
            // not tied to this package.
            if (!Utils.isNotificationServiceRunning(PermissionActivity.this)) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                startActivity(intent);
            }
        });
        btnStorage.btnRoot.setOnClickListener(view -> {
            if (!Utils.checkPer(PermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The row state refreshes in onResume.
                Dexter.withContext(PermissionActivity.this)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // as the camera row: the system dialog appears again
                                token.continuePermissionRequest();
                            }
                        })
                        .check();
            }
        });
        btnCamera.btnRoot.setOnClickListener(view -> {
            if (!Utils.checkPer(PermissionActivity.this, Manifest.permission.CAMERA)) {
                // Same Dexter flow as the storage row; the granted and denied callbacks are empty,
                // so the outcome shows only through the next checkPermission.
                Dexter.withContext(PermissionActivity.this)
                        .withPermission(Manifest.permission.CAMERA)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        })
                        .check();
            }
        });
        btnDrawOver.btnRoot.setOnClickListener(view -> {
            if (!Utils.isOverlayPermissionGranted(PermissionActivity.this)) {
                // The package URI opens the overlay permission page for this app directly.
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())
                );
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        btnSystem = findViewById(R.id.btnSystem);
        btnAccessibility = findViewById(R.id.btnAccessibility);
        btnNotification = findViewById(R.id.btnNotification);
        btnStorage = findViewById(R.id.btnPermissionStorage);
        btnCamera = findViewById(R.id.btnPermissionCamera);
        btnDrawOver = findViewById(R.id.btnOverDraw);
        btnAgree = findViewById(R.id.btnAgree);
        btnBluetooth = findViewById(R.id.btnBlueTooth);
    }

    @Override
    public void onClick(View view) {
        // The flag is written false before MainActivity starts, and finish removes this screen
        // from the back stack.
        if (view.getId() == R.id.btnAgree) {
            if (Utils.checkPermission(PermissionActivity.this)) {
                SharedPreferenceUtils.getInstance(this).setBoolean("is_first_permission", false);
                startActivity(new Intent(PermissionActivity.this, MainActivity.class));
                finish();
            } else {
                Toast.makeText(PermissionActivity.this,
                        getResources().getString(R.string.toast_need_permission),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only defers to super; results of the screens started here are picked up by
        // checkPermission in onResume.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
