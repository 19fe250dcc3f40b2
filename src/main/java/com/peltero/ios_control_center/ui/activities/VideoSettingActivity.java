/*
 * Settings screen for screen recording, where the user picks video resolution, video bitrate,
 * frame rate and audio options; video choices are checked against an H.264 (AVC) encoder's
 * capabilities. Each accepted choice is saved to shared preferences twice: as its list index for
 * redisplay and as its raw value. onCreate builds the views, wires listeners and calls initData,
 * which replays the saved indexes through onResolutionVideoSelected, onBitRateVideoSelected and
 * onFrameRateSelected. On first setup, or when no encoder name is stored, initData also looks up
 * AVC and AAC encoders asynchronously and derives default audio values from the AAC encoder. The
 * dialogs opened from onClick call back into the same selection methods, and the audio toggle is
 * gated on the RECORD_AUDIO permission.
 */
package com.peltero.ios_control_center.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;
import android.util.Range;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.ads.AdManager;
import com.peltero.ios_control_center.ads.NativeAdAdmob;
import com.peltero.ios_control_center.customviews.RecordSettingItem;
import com.peltero.ios_control_center.customviews.SwitchButton;
import com.peltero.ios_control_center.recordscreen.RecodingUtils;
import com.peltero.ios_control_center.ui.dialog.AudioBitrateDialog;
import com.peltero.ios_control_center.ui.dialog.AudioChannelDialog;
import com.peltero.ios_control_center.ui.dialog.AudioSampleRateDialog;
import com.peltero.ios_control_center.ui.dialog.VideoBitrateDialog;
import com.peltero.ios_control_center.ui.dialog.VideoFrameRateDialog;
import com.peltero.ios_control_center.ui.dialog.VideoResolutionDialog;

import java.util.Arrays;
import java.util.Objects;

/**
 * One onClick serves all seven setting rows by dispatching on the clicked view's id.
 */
public class VideoSettingActivity extends BaseActivity implements View.OnClickListener {

    RecordSettingItem btnResolution, btnBitrateVideo, btnFrameRate,
            btnAudioChannel, btnSampleRate, btnBitrateAudio;
    FrameLayout btnAudioOnOff;
    SwitchButton swAudioOnOff;

    LinearLayout llAudioContainer;
    TextView tvAudioSetting;

    /**
     * Raw values loaded in initData. Positions from dialogs and preferences index straight into
     * these arrays, so each must line up entry for entry with its display array
     * (video_resolutions, video_bitrate_array).
     */
    private String[] arr_resolution_value;
    private String[] arr_bitrate_value;
    private String[] arr_frame_rate;

    /**
     * Updated only after a choice passes the encoder checks, so they always name the last accepted
     * entry.
     */
    public int video_res_selected_index;
    public int video_bit_selected_index;
    public int video_frm_selected_index;


    /**
     * Seeded with the first array entries in initData, so resolution and frame-rate checks have a
     * partner value before any saved choice is replayed.
     */
    private String video_res_selected_value;
    private int video_bit_selected_value;
    private int video_frm_selected_value;
    /**
     * Capabilities of the encoder named by videoCodecName; the three selection methods read it
     * once that name is non-null, so it is set before they are replayed.
     */
    private MediaCodecInfo.VideoCapabilities videoCapabilities;

    /**
     * Filled by the async lookup callback, or lazily and synchronously by getVideoCodecInfo if
     * that runs first.
     */
    private MediaCodecInfo[] mAvcCodecInfos; // avc codecs
    private MediaCodecInfo[] mAacCodecInfos; // aac codecs

    /**
     * A null videoCodecName makes every video selection method return early without touching the
     * UI or preferences.
     */
    private String videoCodecName = null;
    private String audioCodecName = null;



    /**
     * setContentView must come before initViews so findViewById can resolve the views; initViews
     * must precede initListener and initData, which dereference those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_setting);
        NativeAdAdmob.showNativeBig7(this, null);
        initToolbar();
        initViews();
        initListener();
        initData();
        AdManager.YandexInterstitialAd(this);
        AdManager.EdgetoEdge(this);

    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        arr_resolution_value = getResources().getStringArray(R.array.video_resolutions_value);
        arr_bitrate_value = getResources().getStringArray(R.array.video_bit_rate_value);
        arr_frame_rate = getResources().getStringArray(R.array.video_frame_rate);

        // Defaults used for cross-checks until replayed choices replace them: the resolution
        // default is the partner checked in onFrameRateSelected, the frame-rate default the one
        // checked in onResolutionVideoSelected.
        video_res_selected_value = arr_resolution_value[0];
        video_bit_selected_value = Integer.parseInt(arr_bitrate_value[0]);
        video_frm_selected_value = Integer.parseInt(arr_frame_rate[0]);

        String[] arr_audio_channel_desc = getResources().getStringArray(R.array.audio_channels);
        // The stored position is used directly as an array index; onClick's audio dialogs write
        // it, so it follows the same audio_channels order.
        int index_audio_channel = SharedPreferenceUtils.getInstance(this).getInt("audio_channel", 0);
        btnAudioChannel.setTextDes(arr_audio_channel_desc[index_audio_channel]);

        String[] arr_bit_audio_desc = getResources().getStringArray(R.array.audio_bitrate);
        int index_bit_audio = SharedPreferenceUtils.getInstance(this).getInt("audio_bitrate", 0);
        btnBitrateAudio.setTextDes(arr_bit_audio_desc[index_bit_audio]);

        String[] arr_sam_audio_desc = getResources().getStringArray(R.array.audio_simple_rate);
        int index_sam_rate = SharedPreferenceUtils.getInstance(this).getInt("audio_sample_rate", 0);
        btnSampleRate.setTextDes(arr_sam_audio_desc[index_sam_rate]);

        swAudioOnOff.setChecked(SharedPreferenceUtils.getInstance(this).getBoolean("audio_on_off", false));
        // Audio rows and their header are shown only while audio recording is switched on; the
        // switch listener keeps this in step later.
        if (SharedPreferenceUtils.getInstance(this).getBoolean("audio_on_off", false)) {
            llAudioContainer.setVisibility(View.VISIBLE);
            tvAudioSetting.setVisibility(View.VISIBLE);
        } else {
            llAudioContainer.setVisibility(View.GONE);
            tvAudioSetting.setVisibility(View.GONE);
        }

        videoCodecName = SharedPreferenceUtils.getInstance(this).getString("video_encoder", null);
        boolean setup_screen_record = SharedPreferenceUtils.getInstance(this).getBoolean("setup_screen_record", false);
        // The lookup runs on first setup or when no encoder name was saved. The flag is set at
        // once, before any result arrives, so later launches skip the lookup as long as an encoder
        // name is stored.
        if (setup_screen_record == false || videoCodecName == null) {
            SharedPreferenceUtils.getInstance(this).setBoolean("setup_screen_record", true);

            // video
            RecodingUtils.findEncodersByTypeAsync(MediaFormat.MIMETYPE_VIDEO_AVC, (MediaCodecInfo[] infos) -> {
                logCodecInfos(infos, MediaFormat.MIMETYPE_VIDEO_AVC);
                mAvcCodecInfos = infos;
                videoCodecName = infos[0].getName();
                Log.i("EncoderLog",videoCodecName + "sss");
                MediaCodecInfo codecInfo = getVideoCodecInfo(videoCodecName);
                if (null != codecInfo) {
                    videoCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities();
                }

                SharedPreferenceUtils.getInstance(VideoSettingActivity.this).setString("video_encoder", videoCodecName);
                // Replay order matters: resolution is checked against the current frame rate, then
                // bitrate, then frame rate against the resolution just accepted.
                int index_video_res = SharedPreferenceUtils.getInstance(VideoSettingActivity.this).getInt("index_video_res", 0);
                onResolutionVideoSelected(index_video_res);

                int index_video_bitrate = SharedPreferenceUtils.getInstance(VideoSettingActivity.this).getInt("index_video_bitrate", 0);
                onBitRateVideoSelected(index_video_bitrate);
                int index_video_frame = SharedPreferenceUtils.getInstance(VideoSettingActivity.this).getInt("index_video_frame", 0);
                onFrameRateSelected(index_video_frame);
            });

            // audio
            RecodingUtils.findEncodersByTypeAsync(MediaFormat.MIMETYPE_AUDIO_AAC, (MediaCodecInfo[] infos) -> {

                logCodecInfos(infos, MediaFormat.MIMETYPE_AUDIO_AAC);
                mAacCodecInfos = infos;
                audioCodecName = infos[0].getName();
                SharedPreferenceUtils.getInstance(VideoSettingActivity.this).setString("audio_encoder", audioCodecName);
                MediaCodecInfo codecInfo = infos[0];
                MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType(
                        MediaFormat.MIMETYPE_AUDIO_AAC);

                // reset bitrate adapter
                resetAudioBitrateAdapter(cap);
                // reset sample rate adapter
                resetSampleRateAdapter(cap);
            });
        }

        // Synchronous path for a stored encoder name. On a first run the name is still null here,
        // so getVideoCodecInfo returns null and the three calls below return early; the async
        // callback repeats them once the encoder is known.
        MediaCodecInfo codecInfo = getVideoCodecInfo(videoCodecName);
        if (null != codecInfo) {
            videoCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities();
        }
        int index_video_res = SharedPreferenceUtils.getInstance(this).getInt("index_video_res", 0);
        onResolutionVideoSelected(index_video_res);

        int index_video_bitrate = SharedPreferenceUtils.getInstance(this).getInt("index_video_bitrate", 0);
        onBitRateVideoSelected(index_video_bitrate);
        int index_video_frame = SharedPreferenceUtils.getInstance(this).getInt("index_video_frame", 0);
        onFrameRateSelected(index_video_frame);
    }

    /**
     * Stores 128000 when the encoder's bitrate range includes it, else half the upper bound; for
     * example a range of 8000 to 96000 yields 48000. Only the raw value key is written, not the
     * audio_bitrate index shown on screen.
     */
    private void resetAudioBitrateAdapter(MediaCodecInfo.CodecCapabilities audioCap) {
        MediaCodecInfo.AudioCapabilities audioCapabilities = audioCap.getAudioCapabilities();
        Range<Integer> inputRange = audioCapabilities.getBitrateRange();
        if (inputRange.contains(128000)) {
            SharedPreferenceUtils.getInstance(this).setInt("value_audio_bit_rate", 128000);
        } else {
            SharedPreferenceUtils.getInstance(this).setInt("value_audio_bit_rate", inputRange.getUpper() / 2);
        }

    }

    /**
     * Checks the chosen frame rate with the current resolution. "1280x720" splits into width 1280
     * and height 720, then areSizeAndRateSupported(1280, 720, frame) is tested. On rejection a
     * toast is shown and the earlier selection and preferences stay unchanged.
     */
    public void onFrameRateSelected(int position) {
        if (videoCodecName == null) {
            return;
        }
        int frame = Integer.parseInt(arr_frame_rate[position]);
        String resolution = video_res_selected_value;
        int width;
        int height;
        String[] resolutionArr = resolution.split("x");
        // A value without exactly one "x" throws, and non-numeric parts make parseInt throw, so
        // the resolution array must hold only "WIDTHxHEIGHT" strings.
        if (resolutionArr.length != 2) {
            throw new IllegalArgumentException();
        }
        width = Integer.parseInt(resolutionArr[0]);
        height = Integer.parseInt(resolutionArr[1]);

        if (!videoCapabilities.isSizeSupported(width, height)) {
            Toast.makeText(this, "Unsupported size: " + width + "x" + height, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!videoCapabilities.areSizeAndRateSupported(width, height, frame)) {
            Toast.makeText(this, "Unsupported size " + width + "x" + height + " with frame rate " + frame,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        video_frm_selected_index = position;
        video_frm_selected_value = frame;
        btnFrameRate.setTextDes(frame + " ");
        // The raw value is what is recorded with; the index restores the selection on the next
        // launch.
        SharedPreferenceUtils.getInstance(this).setInt("value_video_frame", video_frm_selected_value);
        SharedPreferenceUtils.getInstance(this).setInt("index_video_frame", video_frm_selected_index);
    }

    /**
     * Prefers 44100 Hz when the encoder lists it, else the last listed rate; for a list of 8000,
     * 16000 and 48000 it stores 48000.
     */
    private void resetSampleRateAdapter(MediaCodecInfo.CodecCapabilities audioCap) {
        MediaCodecInfo.AudioCapabilities capabilities = audioCap.getAudioCapabilities();
        int[] sampleRates = capabilities.getSupportedSampleRates();
        int tempSampleRate = 0;
        for (int sampleRate : sampleRates) {
            if (sampleRate == 44100) {
                tempSampleRate = sampleRate;
            }
        }
        if (tempSampleRate > 0) {
            SharedPreferenceUtils.getInstance(this).setInt("value_audio_rate", 44100);
        } else {
            SharedPreferenceUtils.getInstance(this).setInt("value_audio_rate", sampleRates[sampleRates.length - 1]);
        }
    }



    /**
     * The raw bitrate must fall inside the encoder's bitrate range; the label comes from
     * video_bitrate_array at the same position.
     */
    public void onBitRateVideoSelected(int position) {
        if (videoCodecName == null) {
            return;
        }
        int bitrate = Integer.parseInt(arr_bitrate_value[position]);
        if (!videoCapabilities.getBitrateRange().contains(bitrate)) {
            Toast.makeText(this, "Unsupported bitrate " + bitrate, Toast.LENGTH_SHORT).show();
            return;
        }
        video_bit_selected_index = position;
        video_bit_selected_value = bitrate;

        String[] arr_video_bit_desc = getResources().getStringArray(R.array.video_bitrate_array);
        btnBitrateVideo.setTextDes(arr_video_bit_desc[position]);
        SharedPreferenceUtils.getInstance(this).setInt("value_video_bitrate", video_bit_selected_value);
        SharedPreferenceUtils.getInstance(this).setInt("index_video_bitrate", video_bit_selected_index);
    }



    /**
     * Checks the resolution together with the currently selected frame rate. A size that fails at
     * that rate is refused with a toast; the frame rate is not lowered to make it fit.
     */
    public void onResolutionVideoSelected(int position) {
        if(videoCodecName == null){
            return;
        }
        String res_selected = arr_resolution_value[position];
        int width;
        int height;

        String[] resolutionArr = res_selected.split("x");
        if (resolutionArr.length != 2) {
            throw new IllegalArgumentException();
        }
        width = Integer.parseInt(resolutionArr[0]);
        height = Integer.parseInt(resolutionArr[1]);

        if (!videoCapabilities.isSizeSupported(width, height)) {
            Toast.makeText(this, "Unsupported size: " + width + "x" + height, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!videoCapabilities.areSizeAndRateSupported(width, height, video_frm_selected_value)) {
            Toast.makeText(this, "Unsupported size " + width + "x" + height + " with frame rate " + video_frm_selected_value,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        video_res_selected_index = position;
        video_res_selected_value = res_selected;
        String[] arr_res_desc = getResources().getStringArray(R.array.video_resolutions);

        btnResolution.setTextDes(arr_res_desc[position]);

        SharedPreferenceUtils.getInstance(this).setString("value_video_res", video_res_selected_value);
        SharedPreferenceUtils.getInstance(this).setInt("index_video_res", video_res_selected_index);
    }

    /**
     * The six buttons and the audio on/off row route to onClick; the switch has its own listener.
     */
    private void initListener() {
        btnResolution.setOnClickListener(this);
        btnBitrateVideo.setOnClickListener(this);
        btnFrameRate.setOnClickListener(this);

        btnAudioOnOff.setOnClickListener(this);
        btnAudioChannel.setOnClickListener(this);
        btnSampleRate.setOnClickListener(this);
        btnBitrateAudio.setOnClickListener(this);

        // Keeps the audio rows and header visibility matched to the switch and saves its state,
        // which initData reads back.
        swAudioOnOff.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                llAudioContainer.setVisibility(View.VISIBLE);
                tvAudioSetting.setVisibility(View.VISIBLE);
            } else {
                llAudioContainer.setVisibility(View.GONE);
                tvAudioSetting.setVisibility(View.GONE);
            }
            SharedPreferenceUtils.getInstance(VideoSettingActivity.this).setBoolean("audio_on_off", isChecked);
        });
    }

    /**
     * Binds every view field; each later method assumes these are non-null.
     */
    private void initViews() {
        btnResolution = findViewById(R.id.btnResolution);
        btnBitrateVideo = findViewById(R.id.btnBitRateVideo);
        btnFrameRate = findViewById(R.id.btnFrameRate);
        btnAudioOnOff = findViewById(R.id.btnAudioOnOff);
        btnAudioChannel = findViewById(R.id.btnAudioChannel);
        btnSampleRate = findViewById(R.id.btnSampleRate);
        btnBitrateAudio = findViewById(R.id.btnBitrateAudio);
        swAudioOnOff = findViewById(R.id.swAudio);
        llAudioContainer = findViewById(R.id.audio_setting_container);
        tvAudioSetting = findViewById(R.id.tvAudioSetting);
    }

    /**
     * Enables the up arrow; onOptionsItemSelected finishes the activity when it is pressed.
     */
    private void initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Writes one diagnostic log entry per encoder. The video section appears only for encoders
     * with video capabilities, profile levels only for AVC, and the audio section only when audio
     * capabilities exist.
     */
    private static void logCodecInfos(@NonNull MediaCodecInfo[] codecInfos,
                                      @NonNull String mime) {
        for (MediaCodecInfo codecInfo : codecInfos) {
            StringBuilder builder = new StringBuilder(512);
            MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType(mime);
            builder.append("Encoder '").append(codecInfo.getName())
                    .append("'\n  supported : ")
                    .append(Arrays.toString(codecInfo.getSupportedTypes()));
            MediaCodecInfo.VideoCapabilities videoCaps = cap.getVideoCapabilities();
            if (null != videoCaps) {
                builder.append("\n  Video capabilities:\n")
                        .append("  Widths: ").append(videoCaps.getSupportedWidths())
                        .append("\n  Heights: ").append(videoCaps.getSupportedHeights())
                        .append("\n  Frame Rates: ").append(videoCaps.getSupportedFrameRates())
                        .append("\n  Bitrate: ").append(videoCaps.getBitrateRange());

                if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime)) {
                    MediaCodecInfo.CodecProfileLevel[] profileLevels = cap.profileLevels;
                    builder.append("\n  Profile-levels: ");
                    for (MediaCodecInfo.CodecProfileLevel profile : profileLevels) {
                        builder.append("\n  ").append(RecodingUtils.avcProfileLevelToString(profile));
                    }
                }
                builder.append("\n  Color-formats: ");
                for (int format : cap.colorFormats) {
                    builder.append("\n  ").append(RecodingUtils.toHumanReadable(format));
                }
            }
            MediaCodecInfo.AudioCapabilities audioCaps = cap.getAudioCapabilities();
            if (null != audioCaps) {
                builder.append("\n Audio capabilities:\n")
                        .append(" Sample Rates: ")
                        .append(Arrays.toString(audioCaps.getSupportedSampleRates()))
                        .append("\n Bit Rates: ").append(audioCaps.getBitrateRange())
                        .append("\n Max channels: ").append(audioCaps.getMaxInputChannelCount());
            }
            Log.i("MediaCodecInfo", builder.toString());
        }
    }

    /**
     * Finds an AVC encoder by exact name with a linear scan. It returns null for a null name or no
     * match; if the async lookup has not filled the list yet, the list is fetched synchronously
     * first.
     */
    private MediaCodecInfo getVideoCodecInfo(String codecName) {
        if (null == codecName) {
            return null;
        }
        if (null == mAvcCodecInfos) {
            mAvcCodecInfos = RecodingUtils.findEncodersByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        }
        for (int i = 0; i < mAvcCodecInfos.length; i++) {
            MediaCodecInfo codecInfo = mAvcCodecInfos[i];
            if (codecInfo.getName().equals(codecName)) {
                return codecInfo;
            }
        }
        return null;
    }

    /**
     * Request code 1001 matches the RECORD_AUDIO request in onClick. The switch is checked only
     * when the first result is a grant; an empty or denied result unchecks it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                swAudioOnOff.setChecked(true);
            } else {
                swAudioOnOff.setChecked(false);
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home item closes the screen; every item still passes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The three video dialogs call the same selection methods initData uses, so a user choice goes
     * through the same encoder checks and is saved the same way as a replayed one.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnResolution) {
            new VideoResolutionDialog(this, this::onResolutionVideoSelected).show();
        } else if (id == R.id.btnBitRateVideo) {
            new VideoBitrateDialog(this, this::onBitRateVideoSelected).show();
        } else if (id == R.id.btnFrameRate) {
            new VideoFrameRateDialog(this, this::onFrameRateSelected).show();
        } else if (id == R.id.btnAudioOnOff) {
            // Without audio permission the tap only asks for it and returns; the switch is then
            // updated in onRequestPermissionsResult.
            if (!Utils.checkPermissionAudio(this)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                        1001);
                return;
            }
            swAudioOnOff.setChecked(!swAudioOnOff.isChecked());

        } else if (id == R.id.btnAudioChannel) {
            // The audio dialogs store only the chosen position and refresh its label, with no
            // check against the AAC encoder's capabilities.
            AudioChannelDialog dialog = new AudioChannelDialog(this, position -> {
                SharedPreferenceUtils.getInstance(this).setInt("audio_channel", position);
                String[] arr_audio_channel_desc = getResources().getStringArray(R.array.audio_channels);
                btnAudioChannel.setTextDes(arr_audio_channel_desc[position]);
            });
            dialog.show();
        } else if (id == R.id.btnSampleRate) {
            AudioSampleRateDialog dialog = new AudioSampleRateDialog(this, position -> {
                SharedPreferenceUtils.getInstance(this).setInt("audio_sample_rate", position);
                String[] arr_audio_sample_desc = getResources().getStringArray(R.array.audio_simple_rate);
                btnSampleRate.setTextDes(arr_audio_sample_desc[position]);
            });
            dialog.show();
        } else if (id == R.id.btnBitrateAudio) {
            AudioBitrateDialog dialog = new AudioBitrateDialog(this, position -> {
                SharedPreferenceUtils.getInstance(this).setInt("audio_bitrate", position);
                String[] arr_audio_bit_rate_desc = getResources().getStringArray(R.array.audio_bitrate);
                btnBitrateAudio.setTextDes(arr_audio_bit_rate_desc[position]);
            });
            dialog.show();
        }
    }



}
