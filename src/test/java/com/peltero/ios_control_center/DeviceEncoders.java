/*
 * Registers two encoders with Robolectric's codec list, so MediaCodecList queries made by app code
 * find them. The video encoder's capabilities come from a MediaFormat holding the caller's three
 * range strings, one profile/level entry and a Surface colour format. The audio encoder's
 * capabilities are fixed here and take no arguments.
 */
package com.peltero.ios_control_center;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The host's state, not a project class: Robolectric's device has no codecs, a phone has an AVC
 * and an AAC encoder. The ranges are the MediaCodec capability strings ("16x16-1920x1088").
 */
public class DeviceEncoders {

    /** An AVC encoder (level 4.1: 1080p up to 30 fps) and an AAC encoder. */
    public static void add(String sizeRange, String frameRateRange, String bitrateRange) {
        MediaFormat video = new MediaFormat();
        video.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        // Each range is an inclusive min-max pair and sizes are widthxheight, so 1920x1080 lies
        // within 16x16-1920x1088.
        video.setString("size-range", sizeRange);
        video.setString("frame-rate-range", frameRateRange);
        video.setString("bitrate-range", bitrateRange);
        // The single profile/level entry, together with the size and rate ranges, bounds which
        // encoding settings the capabilities accept.
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel41;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(video)
                        .setIsEncoder(true).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
        MediaFormat audio = new MediaFormat();
        audio.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        // Only these four sample rates are offered, with at most two channels.
        audio.setString("sample-rate-ranges", "8000,16000,44100,48000");
        audio.setString("bitrate-range", "8000-320000");
        audio.setString("max-channel-count", "2");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(audio)
                        .setIsEncoder(true).build())
                .build());
    }
}
