package fragments

import com.peltero.ios_control_center.R

/** Step 1 of the five-step guide. */
class GuideStepOneFragment(contentLayoutId: Int) : GuideStepFragment(contentLayoutId, R.string.guide_step_1)
