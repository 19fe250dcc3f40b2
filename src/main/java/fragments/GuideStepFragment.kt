/*
 * The five numbered step classes differ only in the stepText they pass. onCreateView tries
 * Fragment's own inflation first, which yields a view only for a nonzero contentLayoutId. On null
 * it inflates the shared step layout unattached and sets the text, so a nonzero layout never gets
 * the step text.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.peltero.ios_control_center.R
import com.peltero.ios_control_center.ui.activities.GuideNewActivity

/**
 * One step of setting the control centre up: an image over the step's text. contentLayoutId is
 * Fragment's own layout argument; 0, as every caller passes, means the step layout.
 */
open class GuideStepFragment(contentLayoutId: Int, private val stepText: Int) : Fragment(contentLayoutId) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var guideActivity: GuideNewActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)
            ?: inflater.inflate(R.layout.fragment_guide_step, container, false).apply {
                findViewById<TextView>(R.id.stepText).setText(stepText)
            }
}
