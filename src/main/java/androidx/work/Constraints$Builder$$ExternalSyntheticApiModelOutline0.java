/*
 * Static helpers that each wrap one Android platform constructor, field write or method call; they
 * share no state, so they can be called in any order.
 */
package androidx.work;

import android.app.Notification;
import android.app.job.JobInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.net.Uri;
import android.webkit.TracingConfig;

import androidx.work.impl.foreground.SystemForegroundService;

import dalvik.system.DelegateLastClassLoader;

public final class Constraints$Builder$$ExternalSyntheticApiModelOutline0 {
    /**
     * flags are trigger flags such as FLAG_NOTIFY_FOR_DESCENDANTS.
     */
    public static JobInfo.TriggerContentUri m(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    /**
     * The returned loader looks up classes in dexPath before asking the parent, reversing the
     * usual parent-first delegation.
     */
    public static DelegateLastClassLoader m(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void m_2() {
    }

    public static void m$1() {
    }

    public static void m(BitmapFactory.Options options, Bitmap.Config config) {
        // outConfig is normally filled by the decoder after decoding, so this write overrides what
        // a later decode would report.
        options.outConfig = config;
    }

    public static void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        // Asks the decoder to convert the decoded pixels into this color space.
        options.inPreferredColorSpace = colorSpace;
    }

    public static void m$1(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }

    /**
     * Returns an empty builder for WebView tracing settings.
     */
    public static TracingConfig.Builder m() {
        return new TracingConfig.Builder();
    }

    /**
     * The three-argument form takes a foreground service type and exists only from API 29; the
     * platform rejects a notification id of zero.
     */
    public static void m(SystemForegroundService systemForegroundService, int id, Notification notification, int foregroundServiceType) {
        // Passes all three values straight to Service.startForeground.
        systemForegroundService.startForeground(id, notification, foregroundServiceType);
    }
}
