/*
 * Shows a three-page swipeable guide with a dot indicator, and loads a native ad into a container
 * on the same screen. onCreate builds the page list and hands it to GuideAdapter and the pager.
 * The page-change callback then keeps currentPage and the button label in step with the page on
 * screen. The button click reads currentPage to either move forward one page or finish the
 * activity.
 */
package com.peltero.ios_control_center.ui.activities

import adapters.GuideAdapter

import ads.AdLoadListener
import ads.NativeAdHandler

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.peltero.ios_control_center.BaseActivity
import com.peltero.ios_control_center.R
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import java.util.ArrayList

import models.GuidePage

class GuideActivity : BaseActivity() {

    /**
     * Index of the selected page; only updateViewPagerPosition writes it, and the button click
     * reads it.
     */
    var currentPage: Int = 0
    lateinit var nextButton: AppCompatButton
    lateinit var titleText: AppCompatTextView
    lateinit var descriptionText: TextView
    lateinit var dotsIndicator: DotsIndicator
    lateinit var viewPager: ViewPager2
    lateinit var guidePages: ArrayList<GuidePage>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        val adContainer: FrameLayout = findViewById(R.id.ad_container)
        val shimmerLayout: ShimmerFrameLayout = findViewById(R.id.shimmerLayout)

        // Inside apply, this refers to the builder, so this@GuideActivity passes the activity;
        // NativeAdHandler also gets the shimmer layout and ad container found above.
        val adLoader = AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").apply {
            forNativeAd(NativeAdHandler(this@GuideActivity, shimmerLayout, adContainer, 0))
            withAdListener(AdLoadListener(this@GuideActivity, 0))
        }.build()

        adLoader.loadAd(AdRequest.Builder().build())

        // The last resource of each page is its button label: pages 0 and 1 use R.string.ok and
        // page 2 uses R.string.next_page.
        guidePages = arrayListOf(
            GuidePage(R.drawable.icon_guide_1, R.string.guide_title_1, R.string.guide_description_1, R.string.ok),
            GuidePage(R.drawable.icon_guide_2, R.string.guide_title_2, R.string.guide_description_2, R.string.ok),
            GuidePage(R.drawable.icon_guide_3, R.string.guide_title_3, R.string.guide_description_3, R.string.next_page),
        )

        nextButton = findViewById(R.id.nextButton)
        titleText = findViewById(R.id.titleText)
        descriptionText = findViewById(R.id.descriptionText)
        dotsIndicator = findViewById(R.id.dots_indicator)
        viewPager = findViewById(R.id.viewPager)

        viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = GuideAdapter(this@GuideActivity, guidePages)
            setCurrentItem(0)
        }

        dotsIndicator.attachTo(viewPager)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateViewPagerPosition(position)
            }
        })

        nextButton.setOnClickListener {
            // With three pages, size - 1 is 2, so clicks on pages 0 and 1 scroll forward with
            // animation and a click on page 2 closes the guide.
            if (currentPage < guidePages.size - 1) {
                viewPager.setCurrentItem(currentPage + 1, true)
            } else {
                finish()
            }
        }
    }

    private fun updateViewPagerPosition(position: Int) {
        currentPage = position
        // The label comes from the selected page's buttonText, so it follows swipes as well as
        // button clicks.
        nextButton.setText(guidePages[position].buttonText)
    }
}
