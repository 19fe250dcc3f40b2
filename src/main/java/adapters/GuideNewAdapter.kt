/*
 * Feeds ViewPager2 from a list the activity fills: the page count is the list's size, and each
 * position returns the fragment stored there.
 */
package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages through the fragments the activity adds, in the order it adds them. */
class GuideNewAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    /**
     * Fill it before the pager reads the count; fragments added later show only after a notify
     * call.
     */
    val fragments = ArrayList<Fragment>()

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
