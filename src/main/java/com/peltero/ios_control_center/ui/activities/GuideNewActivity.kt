/*
 * Runs a five-step guide in which each step is its own fragment, hosted by a ViewPager2 through
 * GuideNewAdapter, with a dot indicator attached. Each fragment is given this activity in
 * guideActivity. The page-change callback stores the selected index in currentPage and hides the
 * next button on the second step. The button uses currentPage to either advance or finish.
 */
package com.peltero.ios_control_center.ui.activities

import adapters.GuideNewAdapter

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager2.widget.ViewPager2

import com.peltero.ios_control_center.BaseActivity
import com.peltero.ios_control_center.R
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import fragments.GuideStepFiveFragment
import fragments.GuideStepFourFragment
import fragments.GuideStepOneFragment
import fragments.GuideStepThreeFragment
import fragments.GuideStepTwoFragment

class GuideNewActivity : BaseActivity() {

    lateinit var nextButton: AppCompatButton
    lateinit var dotsIndicator: DotsIndicator
    lateinit var viewPager: ViewPager2

    var currentPage: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guide_new_activity)

        nextButton = findViewById(R.id.guideNextButton)
        dotsIndicator = findViewById(R.id.guideDotsIndicator)
        viewPager = findViewById(R.id.guideViewPager)

        // Fragments are added in display order, so each list position is its page index;
        // GuideStepTwoFragment sits at index 1, the page where the button is hidden.
        val guidePageAdapter = GuideNewAdapter(this).apply {
            fragments.add(GuideStepOneFragment(0).apply { guideActivity = this@GuideNewActivity })
            fragments.add(GuideStepTwoFragment(0).apply { guideActivity = this@GuideNewActivity })
            fragments.add(GuideStepThreeFragment(0).apply { guideActivity = this@GuideNewActivity })
            fragments.add(GuideStepFourFragment(0).apply { guideActivity = this@GuideNewActivity })
            fragments.add(GuideStepFiveFragment(0).apply { guideActivity = this@GuideNewActivity })
        }
        viewPager.apply {
            adapter = guidePageAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateViewPagerPosition(position)
                }
            })
            // Keeps one page on each side of the current page alive even when it is off screen.
            offscreenPageLimit = 1
            setCurrentItem(0)
        }
        dotsIndicator.attachTo(viewPager)


        nextButton.setOnClickListener {
            // Index 4 is the fifth and last step, so clicks on steps 0 to 3 advance and a click on
            // step 4 finishes.
            if (currentPage < 4)
                viewPager.setCurrentItem(currentPage + 1, true)
            else {
                finish()
            }
        }
    }

    private fun updateViewPagerPosition(position: Int) {
        currentPage = position
        // Only index 1 hides the button, and moving to any other page makes it visible again.
        if (currentPage == 1)
            nextButton.visibility = View.GONE
        else
            nextButton.visibility = View.VISIBLE
    }
}
