/*
 * Shows chart entries in a RecyclerView, one cell_chart card per RtChartItem with a title, an
 * accent colour and up to three tracks. onBindViewHolder gets the colour from MuzColors using the
 * red resource colour and the row position, then passes the item's fields to the ViewHolder. The
 * ViewHolder sets text, tinted backgrounds and circular avatars. The click listener receives the
 * item together with the colour its cell was drawn with. The adapter edits the very list given to
 * its constructor, so setData and addItemsToEnd also change the caller's list.
 */
package com.norrenor.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.norrenor.R
import com.norrenor.model.MuzColors
import com.norrenor.network.request.chart.RtChartItem
import com.norrenor.utils.CircleTransform
import com.norrenor.utils.RtGlide
import com.norrenor.utils.dpToPx

/**
 * Provide views to RecyclerView with data from [dataSet].
 */
class ChartAdapter(
        private val dataSet: ArrayList<RtChartItem>
) : RecyclerView.Adapter<ChartAdapter.ViewHolder>() {

    /**
     * Set from outside; while it is null, taps do nothing. It receives the tapped item and the
     * colour computed for that cell, so the receiver can reuse the same colour.
     */
    var onClickListener: ((item: RtChartItem, color: Int) -> Unit)? = null

    /**
     * Provide a reference to the type of views you're using.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var ccChartTitle: TextView = v.findViewById(R.id.ccChartTitle)
        var ccChartTopLabel: TextView = v.findViewById(R.id.ccChartTopLabel)
        var ccChartVoteButtonBg: View = v.findViewById(R.id.ccChartVoteButtonBg)
        var ccChartVoteButtonText: TextView = v.findViewById(R.id.ccChartVoteButtonText)

        var ccAvatar1: ImageView = v.findViewById(R.id.ccAvatar1)
        var ccTitle1: TextView = v.findViewById(R.id.ccTitle1)
        var ccSubtitle1: TextView = v.findViewById(R.id.ccSubtitle1)

        var ccAvatar2: ImageView = v.findViewById(R.id.ccAvatar2)
        var ccTitle2: TextView = v.findViewById(R.id.ccTitle2)
        var ccSubtitle2: TextView = v.findViewById(R.id.ccSubtitle2)

        var ccAvatar3: ImageView = v.findViewById(R.id.ccAvatar3)
        var ccTitle3: TextView = v.findViewById(R.id.ccTitle3)
        var ccSubtitle3: TextView = v.findViewById(R.id.ccSubtitle3)


        fun setChartTitle(title: String?) {
            ccChartTitle.text = title
        }

        /**
         * Derives three shades from one colour: the top label at alpha 178 (0.7 × 255 = 178.5,
         * truncated), the vote button fill at alpha 51 (0.2 × 255), and the button text at the
         * colour as given. The fill is a new rounded rectangle whose 4 dp corners are converted to
         * pixels for this screen's density.
         */
        fun setItemColors(color: Int) {
            ccChartTopLabel.setTextColor(ColorUtils.setAlphaComponent(color, (0.7f * 255).toInt()))
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setColor(ColorUtils.setAlphaComponent(color, (0.2f * 255).toInt()))
            drawable.cornerRadius = dpToPx(4, itemView.resources.displayMetrics).toFloat()
            ccChartVoteButtonBg.background = drawable

            ccChartVoteButtonText.setTextColor(color)
        }

        fun setTitle1(title: String?) {
            ccTitle1.text = title
        }

        fun setSubtitle1(subtitle: String?) {
            ccSubtitle1.text = subtitle
        }

        fun setImageUrl1(url: String?) {
            // Clearing the image first stops a recycled holder from showing the previous row's
            // avatar while the new image loads.
            ccAvatar1.setImageDrawable(null)
            RtGlide.with(itemView.context)
                    .load(url)
                    .transform(CircleTransform())
                    .into(ccAvatar1)
        }

        fun setTitle2(title: String?) {
            ccTitle2.text = title
        }

        fun setSubtitle2(subtitle: String?) {
            ccSubtitle2.text = subtitle
        }

        fun setImageUrl2(url: String?) {
            ccAvatar2.setImageDrawable(null)
            RtGlide.with(itemView.context)
                    .load(url)
                    .transform(CircleTransform())
                    .into(ccAvatar2)
        }

        fun setTitle3(title: String?) {
            ccTitle3.text = title
        }

        fun setSubtitle3(subtitle: String?) {
            ccSubtitle3.text = subtitle
        }

        fun setImageUrl3(url: String?) {
            ccAvatar3.setImageDrawable(null)
            RtGlide.with(itemView.context)
                    .load(url)
                    .transform(CircleTransform())
                    .into(ccAvatar3)
        }

    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself; passing the parent
        // still supplies its layout params.
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.cell_chart, viewGroup, false)

        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Any exception while binding is printed and swallowed, so a bad item leaves its cell
        // partly filled instead of stopping the list.
        try {
            // get element from your dataset at this position
            // replace the contents of the view with that element
            val item = dataSet[position]
            viewHolder.setChartTitle(item.title)
            val redColor:Int = ContextCompat.getColor(viewHolder.itemView.context, R.color.red)
            // The colour depends on the position, so it is worked out on every bind and captured
            // by the click listener below together with the item.
            val color = MuzColors.getColor(viewHolder.itemView.context, redColor, position)
            viewHolder.setItemColors(color)
            // Each bind sets a new listener, replacing the one a recycled view kept from its
            // earlier row.
            viewHolder.itemView.setOnClickListener {
                onClickListener?.invoke(item, color)
            }
            // Missing tracks (null list or fewer than three entries) leave their fields empty.
            val tracks = item.tracks
            viewHolder.setTitle1(tracks?.getOrNull(0)?.title_track)
            viewHolder.setSubtitle1(tracks?.getOrNull(0)?.title_star)
            viewHolder.setImageUrl1(tracks?.getOrNull(0)?.preview)

            viewHolder.setTitle2(tracks?.getOrNull(1)?.title_track)
            viewHolder.setSubtitle2(tracks?.getOrNull(1)?.title_star)
            viewHolder.setImageUrl2(tracks?.getOrNull(1)?.preview)

            viewHolder.setTitle3(tracks?.getOrNull(2)?.title_track)
            viewHolder.setSubtitle3(tracks?.getOrNull(2)?.title_star)
            viewHolder.setImageUrl3(tracks?.getOrNull(2)?.preview)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        return dataSet.size
    }

    fun setData(resources: List<RtChartItem>) {
        // Clearing and refilling keeps the same list object, which is the one passed to the
        // constructor.
        dataSet.clear()
        dataSet.addAll(resources)
        notifyDataSetChanged()
    }

    fun addItemsToEnd(items: List<RtChartItem>) {
        dataSet.addAll(items)
        // A full refresh is sent even though only the tail grew, so the existing cells are rebound
        // too.
        notifyDataSetChanged()
    }

}
