/*
 * Binds Folder items into row_video_category rows, each with a title, a circle-cropped preview and
 * a stroked frame whose color steps through the MuzColors list. The starting color is picked at
 * random once per adapter instance and then kept. As a result, colors advance by one per position
 * and stay the same when rows are rebound. A tap passes the folder and its frame color to
 * onClickListener.
 */
package com.norrenor.ui.adapter.video.category

import android.view.LayoutInflater
import android.view.ViewGroup
import com.norrenor.R
import com.norrenor.model.MuzColors
import com.norrenor.network.request.video.folder.Folder
import com.norrenor.ui.adapter.BaseSupplementingAdapter
import com.norrenor.utils.CircleTopTransform
import com.norrenor.utils.RtGlide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

class VideoCategoryAdapter
    : BaseSupplementingAdapter<Folder, CategoryViewHolder>() {

    private var startColorIndex: Int? = null
    var onClickListener: ((Folder, Int) -> (Unit))? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
                LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.row_video_category, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val context = holder.image!!.context
        val colors = MuzColors.getColorList(context)
        // Example: with 5 colors and a start of 3, position 0 uses index 3 and position 2 uses (3
        // + 2) % 5 = 0.
        if (startColorIndex == null) startColorIndex = Random().nextInt(colors.size)
        val color = colors[(startColorIndex!! + position) % colors.size]
        holder.imageCont?.background = MuzColors.createStrokeDrawable(context, color)
        getItemAt(position)?.let {
            holder.title?.text = it.title

            holder.image?.setImageDrawable(null)
            RtGlide.with(holder.image!!.context)
                    .load(it.preview ?: "")
                    .transform(CircleTopTransform())
                    .into(holder.image!!)

            holder.itemView.setOnClickListener {
                onClickListener?.let { listener ->
                    getItemAt(holder.adapterPosition)?.let { item -> listener(item, color) }
                }
            }
        }
    }

    private fun formatDate(date: Date?): String {
        if (date == null) return ""
        val df = SimpleDateFormat("d MMM в HH:mm", Locale.getDefault())
        return df.format(date)
    }
}
