package fragments

import com.peltero.ios_control_center.R

/** Step 4 of the five-step guide. */
class GuideStepFourFragment(contentLayoutId: Int) : GuideStepFragment(contentLayoutId, R.string.guide_step_4)
