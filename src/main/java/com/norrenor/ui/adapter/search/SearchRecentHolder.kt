/*
 * Looks up the four views of a recent-search row once per inflated row, so binding never searches
 * the view tree again.
 */
package com.norrenor.ui.adapter.search

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R

class SearchRecentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatar = itemView.findViewById<ImageView>(R.id.rsrAvatar)
    val removeBtn = itemView.findViewById<ImageButton>(R.id.rsrRemove)
    val name = itemView.findViewById<TextView>(R.id.rsrName)
    val subscibers = itemView.findViewById<TextView>(R.id.rsrSubscribers)
}
