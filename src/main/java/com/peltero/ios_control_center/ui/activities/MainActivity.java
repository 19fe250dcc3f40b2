/*
 * Main settings screen. Switch states are read from shared preferences on creation and written
 * back when they change, and some changes also start the service with a numeric intent code.
 * Buttons either open other screens and dialogs or toggle the switches. onResume turns the control
 * center off whenever the permission check fails. onActivityResult takes an image picked from the
 * gallery, saves it as a file and records it as the wallpaper. Back must be pressed twice within
 * two seconds to open the exit dialog.
 */
package com.peltero.ios_control_center.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.ads.AdManager;
import com.peltero.ios_control_center.ads.NativeAdAdmob;
import com.peltero.ios_control_center.customviews.SwitchButton;
import com.peltero.ios_control_center.ui.dialog.ChangeBgDialog;
import com.peltero.ios_control_center.ui.dialog.ExitDialog;
import com.peltero.ios_control_center.ui.dialog.LanguageDialog;

import java.io.IOException;

public class MainActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    boolean isEnableControlCenter;
    private RelativeLayout rootView;
    private SwitchButton swEnableControlCenter, swBlur, swVibration;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later.
     */
    private boolean doubleBack = false;
    /**
     * Loaded from Utils.getSizes; entry 2 is filled from the root view's window offset the first
     * time the control center is switched.
     */
    private int[] sizeScreen;
    ExitDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initListener();
        initData();
        setUpExitDialog();
        AdManager.EdgetoEdge(this);
        Utils.checkPostNotification(this);

        NativeAdAdmob.loadYandexBannerAd(
                this,
                findViewById(R.id.yandexbanner),
                findViewById(R.id.banner));

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The permission can be revoked while this screen is in the background, so it is rechecked
        // on every resume and the stored flag is forced to false when it is missing.
        if (!Utils.checkPermission(this)) {
            swEnableControlCenter.setChecked(false);
            SharedPreferenceUtils.getInstance(this).setBoolean(GlobalConstant.ENABLE_CONTROL_CENTER, false);
        }
    }

    private void setUpExitDialog() {
        exitDialog = new ExitDialog(this);
        Window window = exitDialog.getWindow();
        // A transparent window background lets only the dialog's own layout show, and wrap-content
        // sizing keeps the window as small as that layout.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initData() {
        sizeScreen = Utils.getSizes(this);
        // Defaults when nothing is stored: control center off, blur on, vibration off.
        swEnableControlCenter.setChecked(SharedPreferenceUtils.getInstance(this).getBoolean(GlobalConstant.ENABLE_CONTROL_CENTER, false));
        swBlur.setChecked(SharedPreferenceUtils.getInstance(this).getBoolean(GlobalConstant.ENABLE_BLUR, true));
        swVibration.setChecked(SharedPreferenceUtils.getInstance(this).getBoolean(GlobalConstant.VIBRATION_CONTROL, false));
    }

    private void initListener() {
        findViewById(R.id.btnEnableControlCenter).setOnClickListener(this);
        findViewById(R.id.btnResize).setOnClickListener(this);
        findViewById(R.id.btnColor).setOnClickListener(this);
        findViewById(R.id.btnPosition).setOnClickListener(this);
        findViewById(R.id.btnBackground).setOnClickListener(this);
        findViewById(R.id.btnBlur).setOnClickListener(this);
        findViewById(R.id.btnVibration).setOnClickListener(this);
        findViewById(R.id.btnCustomizeControl).setOnClickListener(this);
        findViewById(R.id.btnRecordSetup).setOnClickListener(this);
        findViewById(R.id.btnLanguage).setOnClickListener(this);
        findViewById(R.id.btnRate).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnDownloadMore).setOnClickListener(this);
        findViewById(R.id.btnAbout).setOnClickListener(this);
        findViewById(R.id.btnGesture).setOnClickListener(this);
        findViewById(R.id.btnNightShift).setOnClickListener(this);
        swEnableControlCenter.setOnCheckedChangeListener(this);
        swBlur.setOnCheckedChangeListener(this);
        swVibration.setOnCheckedChangeListener(this);
    }

    private void initViews() {
        rootView = findViewById(R.id.main);
        swEnableControlCenter = findViewById(R.id.swOnOff);
        swBlur = findViewById(R.id.swBlur);
        swVibration = findViewById(R.id.swVibration);
    }

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        if (id == R.id.btnEnableControlCenter) {
            // Without the permission, tapping the row opens the permission screen and leaves the
            // switch unchanged.
            if (!Utils.checkPermission(this)) {
                startActivity(new Intent(this, PermissionActivity.class));
            } else {
                swEnableControlCenter.setChecked(!swEnableControlCenter.isChecked());
            }
        } else if (id == R.id.btnResize || id == R.id.btnColor || id == R.id.btnPosition) {
            startActivity(new Intent(this, SetupActivity.class));
        } else if (id == R.id.btnBackground) {
            new ChangeBgDialog(this).show();
        } else if (id == R.id.btnBlur) {
            swBlur.setChecked(!swBlur.isChecked());
        } else if (id == R.id.btnVibration) {
            swVibration.setChecked(!swVibration.isChecked());
        } else if (id == R.id.btnNightShift) {
            startActivity(new Intent(this, NighShiftActivity.class));
        } else if (id == R.id.btnCustomizeControl) {
            startActivity(new Intent(this, FavoriteControlActivity.class));
        } else if (id == R.id.btnRecordSetup) {
            startActivity(new Intent(this, VideoSettingActivity.class));
        } else if (id == R.id.btnGesture) {
            startActivity(new Intent(this, TouchActivity.class));
        } else if (id == R.id.btnLanguage) {
            // The picked language's key and index are saved, then the app restarts from the splash
            // screen and this screen closes.
            new LanguageDialog(this, (pos) -> {
                SharedPreferenceUtils.getInstance(this).setString(GlobalConstant.LANGUAGE_KEY, GlobalConstant.createArraylistLanguage().get(pos).getKeyLanguage());
                SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.LANGUAGE_KEY_NUMBER, pos);
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }).show();
        } else if (id == R.id.btnRate) {
            Utils.showRateDialog(this);
        } else if (id == R.id.btnShare) {
            Utils.shareApp(this);
        } else if (id == R.id.btnDownloadMore) {
            Utils.moreApp(this);
        } else if (id == R.id.btnAbout) {
            startActivity(new Intent(this, PolicyActivity.class));
        }
    }


    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        int id = switchButton.getId();
        if (id == R.id.swBlur) {
            SharedPreferenceUtils.getInstance(this).setBoolean(GlobalConstant.ENABLE_BLUR, isChecked);
            // Only blur changes notify the service, with code 17; vibration is only stored.
            startService(Utils.makeIntent(this, 17));
        } else if (id == R.id.swVibration) {
            SharedPreferenceUtils.getInstance(this).setBoolean(GlobalConstant.VIBRATION_CONTROL, isChecked);
        } else if (id == R.id.swOnOff) {
            switchControlCenter(isChecked);
        }
    }

    private void switchControlCenter(boolean isChecked) {
        // Entry 2 is filled only while it is zero and only with a positive y offset, so it is
        // captured once and saved with putSize. A 0 offset leaves it at zero, to be tried again on
        // the next switch.
        if (sizeScreen[2] == 0) {
            int[] locations = new int[2];
            rootView.getLocationInWindow(locations);
            int y = locations[1];
            if (y > 0) {
                sizeScreen[2] = y;
                Utils.putSize(this, sizeScreen);
            }
        }
        SharedPreferenceUtils.getInstance(this).setBoolean(GlobalConstant.ENABLE_CONTROL_CENTER, isChecked);
        startService(Utils.makeIntent(this, 11));
        if (!isChecked) {
            // Turning the control center off also clears the scheduled and night shift flags.
            SharedPreferenceUtils.getInstance(this).setBoolean(GlobalConstant.SCHEDULED, false);
            SharedPreferenceUtils.getInstance(this).setBoolean(GlobalConstant.NIGHT_SHIFT, false);
        }
    }

    @Override
    public void onBackPressed() {
        // The second press within the window opens the exit dialog; super is never called, so back
        // alone never finishes this screen.
        if (doubleBack) {
            exitDialog.show();
            return;
        }
        doubleBack = true;
        Toast.makeText(this, getResources().getString(R.string.toast_exit_app), Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(() -> doubleBack = false, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == GlobalConstant.REQUEST_CODE_PICK_IMAGE) {
            if (data.getData() != null) {
                Uri uri = data.getData();
                try {
                    Bitmap sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    if (sourceBitmap == null) {
                        Log.e(MainActivity.class.getName(), "Selected bitmap is null");
                        Toast.makeText(this, R.string.str_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bitmap processedBitmap = Utils.rotateBitmapIfNeeded(this, sourceBitmap, uri);
                    // The current time in milliseconds gives each saved wallpaper a new name, for
                    // example 1700000000000.jpg.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    // clearWallpaper is called with the new name before the new file is written.
                    Utils.clearWallpaper(this, fileName);
                    String filePath = Utils.makePathWallpaper(this) + "/" + fileName;
                    Utils.saveBitmapToFile(this, processedBitmap, filePath);
                    SharedPreferenceUtils.getInstance(this).setString(GlobalConstant.WALLPAPER_GALLERY, filePath);
                    // The path and status 3 are stored before the service is started with code 16.
                    SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.WALLPAPER_STATUS, 3);
                    startService(Utils.makeIntent(this, 16));
                } catch (IOException e) {
                    Log.e(MainActivity.class.getName(), e.toString());
                    Toast.makeText(this, R.string.str_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
