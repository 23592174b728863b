/*
 * Binds each RtStarItem from the base adapter into a row_search_recent row, showing the pseudonym,
 * the fans count and a circle-cropped preview loaded through RtGlide. Taps on the row and on its
 * remove button go to the optional clickListener with the item and the position it was bound at.
 */
package com.norrenor.ui.adapter.search

import android.view.LayoutInflater
import android.view.ViewGroup
import com.norrenor.R
import com.norrenor.network.request.stars.RtStarItem
import com.norrenor.ui.adapter.BaseSupplementingAdapter
import com.norrenor.utils.CircleTopTransform
import com.norrenor.utils.RtGlide

open class SearchRecentAdapter
    : BaseSupplementingAdapter<RtStarItem, SearchRecentHolder>() {

    var clickListener: SearchRecentListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchRecentHolder {
        return SearchRecentHolder(
                LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.row_search_recent, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SearchRecentHolder, position: Int) {
        // When getItemAt gives null, nothing is set, so the row keeps whatever its last bind left.
        getItemAt(position)?.let { star ->
            holder.name?.text = star.pseudonym
            holder.subscibers?.text = star.fans_count

            holder.avatar?.let {
                // Clearing the image first stops a recycled row from showing the previous star
                // until the new load finishes.
                it.setImageDrawable(null)
                RtGlide.with(it.context)
                        .load(star.preview)
                        .transform(CircleTopTransform())
                        .into(it)
            }

            holder.itemView.setOnClickListener {
                clickListener?.onItemClick(star, position)
            }

            holder.removeBtn?.setOnClickListener {
                clickListener?.onRemoveClick(star, position)
            }
        }
    }
}
