/*
 * Full-screen host activity that shows one dialog chosen by the DIALOG_TYPE extra and finishes
 * when that dialog goes away. Type 1, the default, shows RecordSettingDialog, whose OK button
 * opens VideoSettingActivity. Type 2 shows RateDialog. Any other type shows no dialog and leaves
 * the activity open.
 */
package com.peltero.ios_control_center.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.listener.OnDialogListener;
import com.peltero.ios_control_center.ui.dialog.RateDialog;
import com.peltero.ios_control_center.ui.dialog.RecordSettingDialog;

public class ShowDialogActivity extends BaseActivity {
    private RecordSettingDialog recordSettingDialog;
    private RateDialog rateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_show_dialog);

        Intent data = getIntent();
        if (data != null) {
            int type = data.getIntExtra(GlobalConstant.DIALOG_TYPE, 1);
            handleDialog(type);
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    private void handleDialog(int type) {
        if (type == 1) {
            recordSettingDialog = new RecordSettingDialog(this, new OnDialogListener() {
                @Override
                public void onOkClick() {
                    startActivity(new Intent(ShowDialogActivity.this, VideoSettingActivity.class));
                    finish();
                }

                @Override
                public void onCancelClick() {
                    finish();
                }
            });
            // Finishing on dismiss as well covers the case where the dialog closes without either
            // button.
            recordSettingDialog.setOnDismissListener(dialog -> {
                finish();
            });
            recordSettingDialog.show();
        } else if (type == 2) {
            rateDialog = new RateDialog(this);
            rateDialog.setOnDismissListener(dialog -> {
                finish();
            });
            rateDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing before the activity is destroyed, so its window is
        // not leaked.
        if (recordSettingDialog != null && recordSettingDialog.isShowing()) {
            recordSettingDialog.dismiss();
        }
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
        super.onDestroy();
    }
}
