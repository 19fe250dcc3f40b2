package fragments

import com.peltero.ios_control_center.R

/** Step 2 of the five-step guide. */
class GuideStepTwoFragment(contentLayoutId: Int) : GuideStepFragment(contentLayoutId, R.string.guide_step_2)
