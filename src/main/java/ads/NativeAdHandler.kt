/*
 * Takes the native ad an AdLoader delivers, ends the shimmer placeholder, and passes the ad on to
 * NativeAdAdmob.showNativeAd for display.
 */
package ads

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.peltero.ios_control_center.ads.NativeAdAdmob

/**
 * Puts a loaded AdMob native ad into container and stops and hides the shimmer that held its
 * place. The last argument is unused; every caller passes 0.
 */
class NativeAdHandler(
    private val activity: Activity,
    private val shimmer: ShimmerFrameLayout,
    private val container: FrameLayout,
    @Suppress("UNUSED_PARAMETER") adIndex: Int
) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        shimmer.stopShimmer()
        shimmer.visibility = View.GONE
        // true asks for the large form, with the headline and a media view; whatever the container
        // held before is replaced.
        NativeAdAdmob.showNativeAd(activity, nativeAd, container, true)
    }
}
