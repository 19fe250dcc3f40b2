/*
 * Binds a list of guide pages to ViewPager2 pages: each holder inflates item_guide_page once, and
 * each bind fills that holder's image, title and description from the page at its position. The
 * adapter only reads the list, and its size is the page count.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.peltero.ios_control_center.R

import models.GuidePage

/** Shows each guide page's image, title and description in the guide's ViewPager2. */
class GuideAdapter(private val context: Context, private val pages: List<GuidePage>) :
    RecyclerView.Adapter<GuideAdapter.PageHolder>() {

    /**
     * Looks up the three views once per holder, so rebinding a recycled page only sets their
     * content.
     */
    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.guideImage)
        val title: TextView = view.findViewById(R.id.guideTitle)
        val description: TextView = view.findViewById(R.id.guideDescription)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(context).inflate(R.layout.item_guide_page, parent, false))

    override fun getItemCount(): Int = pages.size

    /**
     * setImageResource means page.image is a drawable resource id.
     */
    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = pages[position]
        holder.image.setImageResource(page.image)
        holder.title.setText(page.title)
        holder.description.setText(page.description)
    }
}
