package fragments

import com.peltero.ios_control_center.R

/** Step 5 of the five-step guide. */
class GuideStepFiveFragment(contentLayoutId: Int) : GuideStepFragment(contentLayoutId, R.string.guide_step_5)
