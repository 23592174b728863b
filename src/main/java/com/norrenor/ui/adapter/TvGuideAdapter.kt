/*
 * Shows a scrollable TV guide list in which each row displays a programme's avatar, title and
 * start time, and marks it as past, on air or upcoming. setData and addItemsToEnd convert start
 * times from seconds to milliseconds and flag started and on-air items before the rows are bound.
 * onBindViewHolder passes each item together with the next item's start time, which serves as its
 * finish time. The companion object keeps a single on-air row for all adapter instances and
 * redraws its progress bar every second on the main thread, from attach until detach.
 */
package com.norrenor.ui.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norrenor.R
import com.norrenor.network.request.tvguide.RtTvItem
import com.norrenor.utils.CircleTransform
import com.norrenor.utils.RtGlide
import com.norrenor.utils.getTvTime
import com.norrenor.utils.getTvTimeDetailed

class TvGuideAdapter(val dataSet: ArrayList<RtTvItem>) :
        RecyclerView.Adapter<TvGuideAdapter.ViewHolder>() {

    private var onClickListener: ((RtTvItem) -> Unit)? = null
    private var onNotificationClickListener: ((RtTvItem) -> Unit)? = null

    /**
     * Companion fields are shared by every adapter instance, so only one on-air row is tracked at
     * a time.
     */
    companion object {
        private var TAG = "CustomAdapter"
        private var adapterCurrentTvProgramHolder: ViewHolder? = null
        private var adapterCurrentTvProgramFinishTime: Long? = null
        private var adapterCurrentTvProgram: RtTvItem? = null
        private var handler: Handler = Handler(Looper.getMainLooper())

        init {
            updateProgress()
        }

        /**
         * Each call draws once and then schedules itself again after 1000 ms, so the loop runs
         * until the handler's callbacks are removed.
         */
        internal fun updateProgress()
        {
            drawProgress()
            handler.postDelayed(Runnable { updateProgress() }, 1000)
        }

        /**
         * For example, with from = 0 ms, to = 3600000 ms and a current time of 900000 ms, the bar
         * gets max 3600 and progress 900. Once the current time passes the finish time, the bar is
         * left at its last value.
         */
        private fun drawProgress() {
            val from = adapterCurrentTvProgram?.start_time?.toLongOrNull() ?: 0L
            val to = adapterCurrentTvProgramFinishTime ?: 0L
            val totalSeconds = Math.abs((to - from).toInt()) / 1000
            val currentSeconds = Math.abs((System.currentTimeMillis() - from).toInt()) / 1000

            if(totalSeconds <= 0) return
            if(totalSeconds < currentSeconds) return

            adapterCurrentTvProgramHolder?.ctvProgressBar?.max = totalSeconds
            adapterCurrentTvProgramHolder?.ctvProgressBar?.progress = currentSeconds
        }
    }


    /**
* Provide a reference to the type of views that you are using
* (custom ViewHolder).
*/
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Set in bind; both click handlers use it with !!, so they expect bind to have run first.
         */
        private var item : RtTvItem? = null
        lateinit var ctvTime: TextView
        lateinit var ctvTitle: TextView
        lateinit var ctvAvatar: ImageView
        lateinit var ctvAddNotificationButton: ImageView
        lateinit var ctvProgressBar: ProgressBar

        init {
            ctvTime = itemView.findViewById(R.id.ctvTime)
            ctvTitle = itemView.findViewById(R.id.ctvTitle)
            ctvAvatar = itemView.findViewById(R.id.ctvAvatar)
            ctvAddNotificationButton = itemView.findViewById(R.id.ctvAddNotificationButton)
            ctvProgressBar = itemView.findViewById(R.id.ctvProgressBar)

            // Define click listener for the ViewHolder's View.
            v.setOnClickListener {
                onClickListener?.invoke(item!!)
            }

            ctvAddNotificationButton.visibility = View.GONE
            // The icon is refreshed after the listener runs, so any change the listener makes to
            // has_notification shows at once.
            ctvAddNotificationButton.setOnClickListener {
                onNotificationClickListener?.invoke(item!!)
                updateNotificationButton()
            }

            ctvProgressBar.progressDrawable
                    .setColorFilter(Color.parseColor("#ff2491"), PorterDuff.Mode.SRC_IN)
        }

        /**
         * Each branch sets every view property, because a recycled row may still hold values from
         * a different state. The branches are past (dimmed, grey, no bell), on air (label plus
         * progress bar) and upcoming (bell shown).
         */
        private fun setTime(time: Long?, started: Boolean, onair: Boolean) {
            if(started && !onair)
            {
                ctvTime.setText(getTvTime(time))
                ctvProgressBar.visibility = View.GONE
                ctvTime.setTextColor(Color.parseColor("#8a8a8f"))
                ctvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                itemView.alpha = 0.54F
                ctvAddNotificationButton.visibility = View.GONE
            } else if(onair)
            {
                ctvTime.setText("СЕЙЧАС")
                ctvProgressBar.visibility = View.VISIBLE
                ctvTime.setTextColor(Color.parseColor("#ff2491"))
                ctvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_current_tv_programm, 0, 0, 0)
                itemView.alpha = 1F
                ctvAddNotificationButton.visibility = View.GONE
            } else
            {
                ctvTime.setText(getTvTime(time))
                ctvProgressBar.visibility = View.GONE
                ctvTime.setTextColor(Color.parseColor("#ff2491"))
                ctvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                itemView.alpha = 1F
                ctvAddNotificationButton.visibility = View.VISIBLE
                updateNotificationButton()
            }
        }

        private fun updateNotificationButton() {
            if(item?.has_notification == true)
                ctvAddNotificationButton.setImageResource(R.drawable.ic_add_notification)
            else
                ctvAddNotificationButton.setImageResource(R.drawable.ic_notification)
        }

        fun setTitle(title: String?) {
            ctvTitle.setText(title)
        }

        fun setImageUrl(url: String?) {
            // Clearing the image first stops a recycled row from showing the previous avatar while
            // Glide loads the new one.
            ctvAvatar.setImageDrawable(null)
            RtGlide.with(itemView.context)
                    .load(url)
                    .transform(CircleTransform())
                    .into(ctvAvatar)
        }

        /**
         * Any exception from binding is caught and printed, so one bad item does not stop the list
         * from rendering.
         */
        fun bind(item: RtTvItem, finishTime: Long) {
            this.item = item
            try {
                setImageUrl(item.preview)
                setTitle(item.title)
                val started = item.started == "1"
                val onair = item.onair == "1"
                setTime(item.start_time?.toLongOrNull(), started, onair)

                // Registers this row as the on-air row and draws it right away, instead of waiting
                // up to a second for the next tick.
                if(onair) {
                    adapterCurrentTvProgram = item
                    adapterCurrentTvProgramHolder = this
                    adapterCurrentTvProgramFinishTime = finishTime
                    drawProgress()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.cell_tv_item, viewGroup, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        Log.d(TAG, "Element $position set.")


        val item = dataSet[position]
        // If the next item has no parsable start time, the finish time falls back to 3600000 ms
        // after this item's start time.
        val finishTime = dataSet[position + 1].start_time?.toLongOrNull()
                ?: ((item.start_time?.toLongOrNull() ?: 0L) + 3600000L)
        viewHolder.bind(item, finishTime)
    }

    /**
     * The final element is never shown as a row; it only supplies the finish time of the row
     * before it.
     */
    override fun getItemCount() = dataSet.size - 1

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Clearing every pending post on the shared handler before restarting keeps just one
        // update loop running.
        handler.removeCallbacksAndMessages(null)
        updateProgress()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        handler.removeCallbacksAndMessages(null)
        // Dropping the holder stops a later tick from drawing into a view that is no longer
        // attached.
        adapterCurrentTvProgramHolder = null
    }

    fun setOnItemClickListener(onClick: (RtTvItem) -> Unit) {
        onClickListener = onClick;
    }

    fun setAddNotificationClickListener(onClick: (RtTvItem) -> Unit) {
        onNotificationClickListener = onClick;
    }

    fun setData(resources: List<RtTvItem>, currentTime: Long) {
        getTvTimeDetailed(currentTime)

        var lastPastItem: RtTvItem? = null
        resources.forEach {
            // Converts seconds to milliseconds. A null or unparsable value becomes the string
            // "null", which later parses to null and counts as time 0.
            it.start_time = it.start_time?.toLongOrNull()?.times(1000).toString()

            it.start_time_name = getTvTimeDetailed(it.start_time?.toLongOrNull())
            it.onair = "0"
            it.started = "0"

            val itemStartTime = it.start_time?.toLongOrNull() ?: 0L

            // The last item that started before currentTime becomes the on-air candidate. For
            // example, with starts at 10:00, 11:00 and 12:00 and a current time of 11:30, the
            // first two are marked started and 11:00 is the candidate.
            if (itemStartTime < currentTime) {
                it.started = "1"
                lastPastItem = it;
            }
        }

        // If no item has started, indexOf(null) gives -1, the index becomes 0, and the onair
        // assignment does nothing because lastPastItem is null.
        var lastPastIndex = resources.indexOf(lastPastItem) + 1
        var lastNextItem = resources.getOrNull(lastPastIndex)
        var lastNextTime = lastNextItem?.start_time?.toLongOrNull() ?: 0L

        // The candidate is on air only if a following item in this list starts after currentTime.
        // If the candidate is the last item, the fallback of 0 leaves it off air.
        if (lastNextTime > currentTime) {
            lastPastItem?.onair = "1"
        }

        dataSet.clear()
        dataSet.addAll(resources)
        notifyDataSetChanged()
    }

    /**
     * Applies the same started and on-air marking as setData, but only within the new items. Flags
     * on rows already in dataSet are not recomputed before the items are appended.
     */
    fun addItemsToEnd(items: List<RtTvItem>, currentTime: Long) {

        getTvTimeDetailed(currentTime)

        var lastPastItem: RtTvItem? = null
        items.forEach {
            it.start_time = it.start_time?.toLongOrNull()?.times(1000).toString()

            it.start_time_name = getTvTimeDetailed(it.start_time?.toLongOrNull())
            it.onair = "0"
            it.started = "0"

            val itemStartTime = it.start_time?.toLongOrNull() ?: 0L

            if (itemStartTime < currentTime) {
                it.started = "1"
                lastPastItem = it;
            }
        }

        var lastPastIndex = items.indexOf(lastPastItem) + 1
        var lastNextItem = items.getOrNull(lastPastIndex)
        var lastNextTime = lastNextItem?.start_time?.toLongOrNull() ?: 0L

        if (lastNextTime > currentTime) {
            lastPastItem?.onair = "1"
        }

        dataSet.addAll(items)
        notifyDataSetChanged()
    }
}
