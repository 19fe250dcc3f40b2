/*
 * Edits the night shift settings: a manual switch, a scheduled switch with a from/to time pair,
 * and an intensity slider. Each user change is written to SharedPreferenceUtils and then followed
 * by startService(Utils.makeIntent(this, 13)), so the service sees the new values at once.
 * onCreate must run initViews before initData and initListener. Because initData sets the switches
 * and slider before any listener is attached, loading stored values neither writes them back nor
 * starts the service. The two switches are kept exclusive through onCheckedChanged, which writes
 * both flags on every change.
 */
package com.peltero.ios_control_center.ui.activities;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.ads.AdManager;
import com.peltero.ios_control_center.ads.NativeAdAdmob;
import com.peltero.ios_control_center.customviews.SeekbarNightShift;
import com.peltero.ios_control_center.customviews.SwitchButton;
import com.peltero.ios_control_center.customviews.ViewTime;

import java.util.Calendar;
import java.util.Objects;

public class NighShiftActivity extends BaseActivity implements View.OnClickListener
        , SwitchButton.OnCheckedChangeListener, SeekbarNightShift.OnSbNightShiftResult{

    /**
     * Manual switch; its checked state mirrors GlobalConstant.NIGHT_SHIFT.
     */
    private SwitchButton swManual;
    /**
     * Scheduled switch; its checked state mirrors GlobalConstant.SCHEDULED.
     */
    private SwitchButton swScheduled;
    private SeekbarNightShift sbNightShift;
    private ViewTime tvTimeFrom;
    private ViewTime tvTimeTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nigh_shift);
        NativeAdAdmob.showNativeBig7(this, null);
        // Cleared each time this screen is created, before any view is set up.
        SharedPreferenceUtils.getInstance(this).setBoolean("night_shift_set_up", false);
        initToolbar();
        initViews();
        initData();
        initListener();
        AdManager.EdgetoEdge(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbarNightShift);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Shows the up arrow; a tap on it arrives as android.R.id.home in
            // onOptionsItemSelected.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initListener() {
        tvTimeTo.setOnClickListener(this);
        tvTimeFrom.setOnClickListener(this);
        findViewById(R.id.btnScheduled).setOnClickListener(this);
        findViewById(R.id.btnManual).setOnClickListener(this);
        swScheduled.setOnCheckedChangeListener(this);
        swManual.setOnCheckedChangeListener(this);
        sbNightShift.setNightShiftResult(this);
    }

    private void initData() {
        tvTimeTo.setTime(Utils.getTimeTo(this));
        tvTimeFrom.setTime(Utils.getTimeFrom(this));
        swScheduled.setChecked(SharedPreferenceUtils.getInstance(this).getBoolean(GlobalConstant.SCHEDULED, false));
        swManual.setChecked(SharedPreferenceUtils.getInstance(this).getBoolean(GlobalConstant.NIGHT_SHIFT, false));
        // Intensity is stored as a whole ARGB colour, and only its alpha channel maps to the
        // slider.
        int alpha = Color.alpha(SharedPreferenceUtils.getInstance(this).getInt(GlobalConstant.COLOR_NIGHT_SHIFT
                , Color.parseColor("#40ffd925")));
        // Progress is the alpha minus 20, the inverse of onChangeValue: a stored alpha of 100
        // shows as progress 80.
        sbNightShift.setProgress(alpha - 20);
    }

    private void initViews() {
        swManual = findViewById(R.id.swEnable);
        swScheduled = findViewById(R.id.swSchedule);
        sbNightShift = findViewById(R.id.sbNightShift);
        tvTimeFrom = findViewById(R.id.tvFrom);
        tvTimeTo = findViewById(R.id.tvTo);
    }

    @Override
    public void onClick(View view) {
        // The two row buttons act as toggles that keep at most one mode on; tapping one row while
        // the other mode is on either turns both off or switches modes.
        int id = view.getId();
        if (id == R.id.tvFrom) {
            // The picker opens at the stored time, read again from preferences rather than from
            // the view.
            showCalendarDialog(Utils.getTimeFrom(this), id);
        } else if (id == R.id.tvTo) {
            showCalendarDialog(Utils.getTimeTo(this), id);
        } else if(id == R.id.btnScheduled){
            // With manual on: if scheduled is also on, both go off; otherwise manual goes off and
            // scheduled comes on.
            if(swManual.isChecked()){
                if(swScheduled.isChecked()){
                    swScheduled.setChecked(false);
                    swManual.setChecked(false);
                }
                else {
                    // manual goes off first: its listener clears SCHEDULED, which scheduled then sets
                    swManual.setChecked(false);
                    swScheduled.setChecked(true);
                }
            }
            else {
                // With manual off, the tap simply flips scheduled.
                swScheduled.setChecked(!swScheduled.isChecked());
            }
        }else if(id == R.id.btnManual){
            if(swScheduled.isChecked()) {
                if (swManual.isChecked()) {
                    swManual.setChecked(false);
                    swScheduled.setChecked(false);
                } else {
                    // Same order as the scheduled branch: scheduled goes off first, so the
                    // NIGHT_SHIFT false its listener writes is then replaced when manual turns on.
                    swScheduled.setChecked(false);
                    swManual.setChecked(true);
                }
            }
            else{
                swManual.setChecked(!swManual.isChecked());
            }
        }
    }

    /**
     * Shows a 24-hour time picker seeded from timeStamp. The chosen hour and minute replace those
     * of that timestamp, so its date, seconds and milliseconds are kept; a stored 22:30 picked as
     * 06:15 is saved as 06:15 on the same day.
     */
    private void showCalendarDialog(long timeStamp, int id) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            if (id == R.id.tvFrom) {
                SharedPreferenceUtils.getInstance(this).setLong(GlobalConstant.TIME_FROM, calendar.getTimeInMillis());
                tvTimeFrom.setTime(calendar.getTimeInMillis());
            } else {
                if (id == R.id.tvTo) {
                    SharedPreferenceUtils.getInstance(this).setLong(GlobalConstant.TIME_TO, calendar.getTimeInMillis());
                    tvTimeTo.setTime(calendar.getTimeInMillis());
                }
            }
            startService(Utils.makeIntent(this, 13));
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        // Each switch writes both flags, so they are never both true afterwards: any manual change
        // clears SCHEDULED, and any scheduled change clears NIGHT_SHIFT, including turning
        // scheduled off.
        int id = switchButton.getId();
        if (id == R.id.swEnable) {
            SharedPreferenceUtils.getInstance(this).setBoolean(GlobalConstant.NIGHT_SHIFT, isChecked);
            SharedPreferenceUtils.getInstance(this).setBoolean(GlobalConstant.SCHEDULED, false);
            startService(Utils.makeIntent(this, 13));
        } else if (id == R.id.swSchedule) {
            SharedPreferenceUtils.getInstance(this).setBoolean(GlobalConstant.NIGHT_SHIFT, false);
            SharedPreferenceUtils.getInstance(this).setBoolean(GlobalConstant.SCHEDULED, isChecked);
            startService(Utils.makeIntent(this, 13));
        }
    }

    @Override
    public void onChangeValue(int alpha) {
        // Adds 20 back to the slider value to get the alpha and keeps the stored red, green and
        // blue; slider 80 gives alpha 100. Color.argb takes channels from 0 to 255, so only slider
        // values 0 to 235 map to a valid alpha.
        int colorCurrent = SharedPreferenceUtils.getInstance(this).getInt(GlobalConstant.COLOR_NIGHT_SHIFT
                , Color.parseColor("#40ffd925"));
        SharedPreferenceUtils.getInstance(this).setInt(GlobalConstant.COLOR_NIGHT_SHIFT, Color.argb(alpha + 20, Color.red(colorCurrent)
                , Color.green(colorCurrent), Color.blue(colorCurrent)));
        startService(Utils.makeIntent(this, 13));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow closes the screen; the item is still passed to super, whose result is
        // returned.
        if (itemId == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
