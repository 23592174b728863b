/*
 * Keeps a private copy of radio track items for a RecyclerView and tracks which one is currently
 * playing. Replacing the data rebinds every cell. Changing the playing track sends a payload, so
 * only the play button state of the old and new cells is refreshed. Play button taps report the
 * position and item to the caller.
 */
package com.norrenor.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.network.request.radio.RtRadioTrackItem
import com.norrenor.ui.fragment.feed.radio.FeedRadioCellView

class FeedRadioAdapter(
        private val onPlayButtonChecked: (position: Int, item: RtRadioTrackItem) -> Unit
) : RecyclerView.Adapter<FeedRadioAdapter.ViewHolder>() {

    class ViewHolder(val view: FeedRadioCellView) : RecyclerView.ViewHolder(view)

    private val dataLocalCopy = mutableListOf<RtRadioTrackItem>()
    private var currentPlayingTrack: RtRadioTrackItem? = null

    /**
     * Marker payload whose presence tells the payload bind to update just the play button.
     */
    private object UpdateOnlyPlayState

    fun setData(items: List<RtRadioTrackItem>) {
        dataLocalCopy.clear()
        dataLocalCopy.addAll(items)
        notifyDataSetChanged()
    }

    fun setCurrentPlayingTrack(track: RtRadioTrackItem?) {
        // Both the old and the new playing index are notified; indexOf gives -1 for null or for a
        // track not in the list, so those steps are skipped.
        val oldPlayingIndex = dataLocalCopy.indexOf(currentPlayingTrack)
        if (oldPlayingIndex != -1) {
            notifyItemChanged(oldPlayingIndex, UpdateOnlyPlayState)
        }

        currentPlayingTrack = track
        val currentPlayingIndex = dataLocalCopy.indexOf(currentPlayingTrack)
        if (currentPlayingIndex != -1) {
            notifyItemChanged(currentPlayingIndex, UpdateOnlyPlayState)
        }
    }

    override fun getItemCount(): Int {
        return dataLocalCopy.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(FeedRadioCellView(parent.context))
        holder.view.setPlayButtonClickListener {
            val pos = holder.adapterPosition
            if (pos != -1) {
                val item = dataLocalCopy[pos]
                onPlayButtonChecked(pos, item)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        val item = dataLocalCopy[position]
        if (payloads.contains(UpdateOnlyPlayState)) {
            holder.view.setPlayButtonState(item == currentPlayingTrack)
        } else {
            holder.view.setData(item, item == currentPlayingTrack)
        }
    }
}
