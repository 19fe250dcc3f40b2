/*
 * Settings screen for the position, width, height, opacity and color stored in
 * SharedPreferenceUtils under the GlobalConstant notification keys. onCreate finds the views,
 * registers this activity as click and range listener, and then loads the stored values into the
 * position selector, seek bars and color button. Position buttons and a confirmed color save their
 * value at once. Seek bars only remember progress while dragging, then convert and save it when
 * the touch ends. Each saved change is followed by starting the service from Utils.makeIntent with
 * command 10, and the screen sends commands 18 on resume and 19 on pause.
 */
package com.peltero.ios_control_center.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.ads.AdManager;
import com.peltero.ios_control_center.ads.NativeAdAdmob;
import com.peltero.ios_control_center.customviews.ViewChangeColor;
import com.peltero.ios_control_center.customviews.colorpicker.ColorPickerView;
import com.peltero.ios_control_center.customviews.colorpicker.builder.ColorPickerDialogBuilder;
import com.peltero.ios_control_center.customviews.seekbar.OnRangeChangedListener;
import com.peltero.ios_control_center.customviews.seekbar.RangeSeekBar;

import java.util.Objects;

public class SetupActivity extends BaseActivity implements View.OnClickListener, OnRangeChangedListener {
    private TextView tvBottom, tvTop, tvLeft, tvRight;
    private ImageView ivLeft, ivBottom, ivRight, ivTop;
    private ViewChangeColor btnPickColor;
    private RangeSeekBar sbWidth, sbHeight, sbAlpha;
    /**
     * Last progress reported by each seek bar, truncated to int; read when the touch on that bar
     * ends.
     */
    private int setWidth;
    private int setHeight;
    private int setAlpha;

    /**
     * Current ARGB color shared by the picker and the alpha bar. The picker replaces only its red,
     * green and blue, the alpha bar only its alpha, and updateColor stores the whole value.
     */
    private int colorNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        NativeAdAdmob.showNativeBig7(SetupActivity.this, null);
        initToolbar();
        // initViews must run before initListener and initData, because both use the view fields it
        // fills.
        initViews();
        initListener();
        initData();
        AdManager.YandexInterstitialAd(SetupActivity.this);
        AdManager.EdgetoEdge(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends command 19 each time the screen leaves the foreground; onResume sends command 18
        // when it returns.
        startService(Utils.makeIntent(this, 19));
    }

    @Override
    protected void onResume() {
        super.onResume();
        startService(Utils.makeIntent(this, 18));
    }

    private void initData() {
        // Position code: 1 top, 2 bottom, 3 left, 4 right, as in setPosition and onClick; defaults
        // to 1.
        int position = SharedPreferenceUtils.getInstance(this).getInt(GlobalConstant.ORIENTATION_VIEW, 1);
        setPosition(position);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Same ranges onStopTrackingTouch uses. Width runs from mainOffset to mainOffset plus 45%
        // of screen width; height runs from mainOffset to mainOffset plus 6% of screen width.
        float initWidth = screenWidth * 45 / 100.0f;
        float initHeight = screenWidth * 6 / 100.0f;
        int mainOffset = screenWidth / 25;
        colorNotification = SharedPreferenceUtils.getInstance(this).getInt(GlobalConstant.COLOR_NOTIFICATION, Color.parseColor("#50000000"));
        int[] size = Utils.getSizeNotification(this);
        // Converts stored pixels back into progress. Example on a 1080-pixel-wide screen:
        // mainOffset is 43 and initWidth is 486, so a stored width of 286 gives (286 - 43) * 100 /
        // 486 = 50.
        sbWidth.setProgress((size[0] - mainOffset) * 100 / initWidth);
        sbHeight.setProgress((size[1] - mainOffset) * 100 / initHeight);
        // Maps alpha 0 to 255 onto progress with 256 as divisor. Alpha 128 gives 50, and
        // onStopTrackingTouch turns 50 back into 128.
        sbAlpha.setProgress(Color.alpha(colorNotification) * 100 / 256.0f);
        btnPickColor.setColor(colorNotification);
    }


    /**
     * Resets all four icons and labels to the unselected look, then highlights the one for
     * position. A code outside 1 to 4 leaves all four unselected.
     */
    private void setPosition(int position) {
        ivTop.setColorFilter(ContextCompat.getColor(this, R.color.color_unselected), android.graphics.PorterDuff.Mode.MULTIPLY);
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.color_unselected), android.graphics.PorterDuff.Mode.MULTIPLY);
        ivRight.setColorFilter(ContextCompat.getColor(this, R.color.color_unselected), android.graphics.PorterDuff.Mode.MULTIPLY);
        ivBottom.setColorFilter(ContextCompat.getColor(this, R.color.color_unselected), android.graphics.PorterDuff.Mode.MULTIPLY);
        tvTop.setTextColor(ContextCompat.getColor(this, R.color.text_title_color));
        tvTop.setBackgroundResource(0);
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.text_title_color));
        tvRight.setBackgroundResource(0);
        tvLeft.setTextColor(ContextCompat.getColor(this, R.color.text_title_color));
        tvLeft.setBackgroundResource(0);
        tvBottom.setTextColor(ContextCompat.getColor(this, R.color.text_title_color));
        tvBottom.setBackgroundResource(0);
        switch (position) {
            case 1:
                tvTop.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvTop.setBackgroundResource(R.drawable.bg_rectangle_selected);
                ivTop.setColorFilter(ContextCompat.getColor(this, R.color.color_selected));
                break;
            case 2:
                tvBottom.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvBottom.setBackgroundResource(R.drawable.bg_rectangle_selected);
                ivBottom.setColorFilter(ContextCompat.getColor(this, R.color.color_selected));
                break;
            case 3:
                tvLeft.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvLeft.setBackgroundResource(R.drawable.bg_rectangle_selected);
                ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.color_selected));
                break;
            case 4:
                tvRight.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvRight.setBackgroundResource(R.drawable.bg_rectangle_selected);
                ivRight.setColorFilter(ContextCompat.getColor(this, R.color.color_selected));
                break;
        }
    }

    private void initListener() {
        findViewById(R.id.btnLeft).setOnClickListener(this);
        findViewById(R.id.btnBottom).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
        findViewById(R.id.btnTop).setOnClickListener(this);
        btnPickColor.setOnClickListener(this);
        sbWidth.setOnRangeChangedListener(this);
        sbHeight.setOnRangeChangedListener(this);
        sbAlpha.setOnRangeChangedListener(this);
    }

    private void initViews() {
        tvBottom = findViewById(R.id.tvBottom);
        tvTop = findViewById(R.id.tvTop);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        ivLeft = findViewById(R.id.ivLeft);
        ivBottom = findViewById(R.id.ivBottom);
        ivRight = findViewById(R.id.ivRight);
        ivTop = findViewById(R.id.ivTop);
        btnPickColor = findViewById(R.id.btnPickColor);
        sbWidth = findViewById(R.id.widthSeekbar);
        sbHeight = findViewById(R.id.heightSeekbar);
        sbAlpha = findViewById(R.id.alphaSeekbar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            setPosition(3);
            // Each position button updates the highlight, stores its code, and notifies the
            // service with command 10.
            SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.ORIENTATION_VIEW, 3);
            startService(Utils.makeIntent(this, 10));
        } else if (id == R.id.btnRight) {
            setPosition(4);
            SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.ORIENTATION_VIEW, 4);
            startService(Utils.makeIntent(this, 10));
        } else if (id == R.id.btnTop) {
            setPosition(1);
            SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.ORIENTATION_VIEW, 1);
            startService(Utils.makeIntent(this, 10));
        } else if (id == R.id.btnBottom) {
            setPosition(2);
            SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.ORIENTATION_VIEW, 2);
            startService(Utils.makeIntent(this, 10));
        } else if (id == R.id.btnPickColor) {
            showDialogPickColor();
        }
    }

    private void showDialogPickColor() {
        // Only the positive button applies a choice. The selection and cancel listeners do
        // nothing, so leaving the dialog any other way keeps the old color.
        ColorPickerDialogBuilder.with(SetupActivity.this)
                .setTitle(getString(R.string.choose_color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(selectedColor -> {

                })
                .setNegativeButton(getString(R.string.str_cancel), (dialog, which) -> {

                })
                .setPositiveButton(getString(R.string.str_ok), (dialog, selectedColor, allColors) -> {
                    onColorChange(selectedColor);
                })
                .build()
                .show();
    }

    private void onColorChange(int color) {
        btnPickColor.setColor(color);
        // Keeps the current alpha set by the seek bar and takes only red, green and blue from the
        // picked color.
        colorNotification = Color.argb(Color.alpha(colorNotification), Color.red(color), Color.green(color), Color.blue(color));
        updateColor();
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
        int id = view.getId();
        if (id == R.id.widthSeekbar) {
            setWidth = (int) min;

        } else if (id == R.id.heightSeekbar) {
            setHeight = (int) min;
        } else if (id == R.id.alphaSeekbar) {
            setAlpha = (int) min;
        }
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {

    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
        int id = view.getId();
        // Recomputed from the current screen width on each call, the same way initData reads the
        // values back.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int mainOffset = screenWidth / 25;
        if (id == R.id.widthSeekbar) {
            int maxInitWidthValue = screenWidth * 45 / 100;
            // Example on a 1080-pixel-wide screen: maxInitWidthValue is 486 and mainOffset is 43,
            // so progress 50 gives 50 * 486 / 100 + 43 = 286. The clamp keeps results between 43
            // and 529.
            int widthValue = setWidth * maxInitWidthValue / 100 + mainOffset;
            if (widthValue < mainOffset)
                widthValue = mainOffset;
            else if (widthValue > mainOffset + maxInitWidthValue)
                widthValue = mainOffset + maxInitWidthValue;
            SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.WIDTH_NOTIFICATION, widthValue);
            startService(Utils.makeIntent(this, 10));
        } else if (id == R.id.heightSeekbar) {
            int maxInitHeightValue = screenWidth * 6 / 100;
            // Same mapping for height, using 6% of screen width. On 1080 pixels the range is 43 to
            // 107, and progress 50 gives 50 * 64 / 100 + 43 = 75.
            int heightValue = setHeight * maxInitHeightValue / 100 + mainOffset;
            if (heightValue < mainOffset)
                heightValue = mainOffset;
            else if (heightValue > mainOffset + maxInitHeightValue)
                heightValue = mainOffset + maxInitHeightValue;
            SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.HEIGHT_NOTIFICATION, heightValue);
            startService(Utils.makeIntent(this, 10));
        } else if (id == R.id.alphaSeekbar) {
            // Multiplies by 256, so progress 50 maps to 128. Progress 100 would give 256, which
            // the clamp cuts to 255, the largest valid alpha.
            int alphaValue = setAlpha * 256 / 100;
            if (alphaValue < 0)
                alphaValue = 0;
            else if (alphaValue > 255)
                alphaValue = 255;
            colorNotification = Color.argb(alphaValue, Color.red(colorNotification), Color.green(colorNotification), Color.blue(colorNotification));
            updateColor();
        }
    }

    private void updateColor() {
        // Shared by the picker and the alpha bar: stores the full ARGB value and notifies the
        // service with command 10.
        SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.COLOR_NOTIFICATION, colorNotification);
        startService(Utils.makeIntent(this, 10));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
