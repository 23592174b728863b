/*
 * Shows a list of videos as preview images and marks one row as playing when its preview is
 * tapped. A tap reports the row position to onPlayClick. The owner then calls setPlayingItem,
 * which rebinds the old and new rows. Only a bind that carries PlayingPayload hides the preview. A
 * full rebind through setFeed, or a scroll that rebinds a row, shows the preview again, even for
 * the playing row.
 */
package com.norrenor.ui.fragment.karaoke.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.network.request.video.list.Video
import com.norrenor.utils.RtGlide

class KaraokeFeedAdapter(private val onPlayClick: (Int) -> Unit) : RecyclerView.Adapter<KaraokeFeedAdapter.Holder>() {

    private val feed = ArrayList<Video>()
    /**
     * A value of -1 means no row has been marked playing yet, so there is no earlier row to reset.
     */
    private var playingPosition = -1

    fun setFeed(feed: List<Video>) {
        this.feed.clear()
        this.feed.addAll(feed)
        notifyDataSetChanged()
    }

    fun setPlayingItem(position: Int) {
        if (playingPosition != -1) {
            // Rebinding with a null payload gives an empty payload list, so the previous row is
            // bound as not playing and its preview shows again.
            notifyItemChanged(playingPosition, null)
        }
        playingPosition = position
        notifyItemChanged(position, PlayingPayload)
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_karaoke_feed, parent, false) as ViewGroup
        return Holder(view).apply {
            preview.setOnClickListener {
                // A holder that is detached or pending removal reports NO_POSITION, and the tap is
                // then ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onPlayClick(adapterPosition)
                }
            }
        }
    }

    override fun getItemCount(): Int = feed.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Binding is done in the payloads overload
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        // Example: after setPlayingItem(3), row 3 is rebound with PlayingPayload and hides its
        // preview, but a later plain rebind of row 3 has no payload and shows it again.
        val isPlaying = position == playingPosition && payloads.contains(PlayingPayload)
        holder.bind(feed[position], isPlaying)
    }

    object PlayingPayload

    class Holder(view: ViewGroup) : RecyclerView.ViewHolder(view) {

        val preview: ImageView = view.findViewById<ImageView>(R.id.ckfPreview)!!
        val video: VideoView = view.findViewById<VideoView>(R.id.ckfVideo)!!

        fun bind(video: Video, isPlaying: Boolean) {
            RtGlide.with(preview.context)
                .cropMode(RtGlide.CropMode.CENTER_CROP)
                .load(video.image_big)
                .into(preview)
            if (isPlaying) {
                preview.visibility = View.GONE
            } else {
                preview.visibility = View.VISIBLE
            }
        }
    }
}
