package fragments

import com.peltero.ios_control_center.R

/** Step 3 of the five-step guide. */
class GuideStepThreeFragment(contentLayoutId: Int) : GuideStepFragment(contentLayoutId, R.string.guide_step_3)
