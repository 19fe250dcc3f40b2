/*
 * Static helpers only. The encoder lookup walks the regular codec list and keeps each encoder
 * whose types include the MIME type, ignoring case; the async form runs that lookup on a new
 * thread and posts the result to the main looper. The string helpers turn codec constants back
 * into field names by reflection, falling back to the number.
 */
package com.peltero.ios_control_center.recordscreen;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device's encoders for the recorder and names their profile levels and colour formats
 * for the log.
 */
public class RecodingUtils {

    public interface Callback {
        void onResult(MediaCodecInfo[] infos);
    }

    /** The encoders (not decoders) among the regular codecs that take the given MIME type. */
    public static MediaCodecInfo[] findEncodersByType(String mimeType) {
        List<MediaCodecInfo> infos = new ArrayList<>();
        // Returns an empty array, never null, when no encoder matches.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    infos.add(info);
                    // Breaks at the first match, so a codec that lists the type twice is added
                    // once.
                    break;
                }
            }
        }
        return infos.toArray(new MediaCodecInfo[0]);
    }

    /** Searches off the main thread and calls back on it. */
    public static void findEncodersByTypeAsync(String mimeType, Callback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            MediaCodecInfo[] infos = findEncodersByType(mimeType);
            // Each call starts its own thread. Only the callback runs through the main handler, so
            // it may touch views.
            mainHandler.post(() -> callback.onResult(infos));
        }).start();
    }

    /** For example "AVCProfileHigh-AVCLevel41". */
    public static String avcProfileLevelToString(MediaCodecInfo.CodecProfileLevel profileLevel) {
        return constantName(MediaCodecInfo.CodecProfileLevel.class, "AVCProfile", profileLevel.profile)
                + "-" + constantName(MediaCodecInfo.CodecProfileLevel.class, "AVCLevel", profileLevel.level);
    }

    /** For example "COLOR_FormatSurface". */
    public static String toHumanReadable(int colorFormat) {
        return constantName(MediaCodecInfo.CodecCapabilities.class, "COLOR_", colorFormat);
    }

    /** The name of the int constant of `owner` that starts with `prefix` and has this value, else the number. */
    private static String constantName(Class<?> owner, String prefix, int value) {
        for (Field field : owner.getFields()) {
            try {
                // The first matching public int field wins. Where two constants share a value, the
                // unspecified order of getFields decides which name is returned.
                if (field.getType() == int.class && field.getName().startsWith(prefix) && field.getInt(null) == value) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // public constants are always readable
            }
        }
        return String.valueOf(value);
    }
}
