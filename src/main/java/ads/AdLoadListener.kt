/*
 * Clears a screen's ad slot when an AdMob load fails, finding the shimmer and the container by
 * their view ids at the moment of failure.
 */
package ads

import android.app.Activity
import android.view.View

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.peltero.ios_control_center.R

/**
 * When the screen's native ad fails to load, hides its shimmer and ad container, so no empty ad
 * space stays. The last argument is unused; every caller passes 0.
 */
class AdLoadListener(private val activity: Activity, @Suppress("UNUSED_PARAMETER") adIndex: Int) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Both ids must exist in the current layout; a missing one gives null, and the non-null
        // Kotlin types throw here.
        val shimmer: ShimmerFrameLayout = activity.findViewById(R.id.shimmerLayout)
        shimmer.stopShimmer()
        shimmer.visibility = View.GONE
        activity.findViewById<View>(R.id.ad_container).visibility = View.GONE
    }
}
