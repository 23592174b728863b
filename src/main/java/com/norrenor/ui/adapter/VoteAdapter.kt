/*
 * Binds a list of RtTrackItem rows into the cell_track layout for a voting screen. The first three
 * positions are numbered leaders, and later positions are nominees that the user can mark with a
 * heart. The inner ViewHolder reads the adapter's item and vote callbacks whenever a click
 * happens, so a listener set later still reaches rows that already exist. A heart tap flips
 * voteSelected on the item object itself, is blocked when the shared selectedTracksCount has
 * reached Constants.MAX_TRACKS_FOR_VOTE, and then reports the item. setData and addItemsToEnd edit
 * the list passed to the constructor and redraw every row.
 */
package com.norrenor.ui.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norrenor.R
import com.norrenor.network.request.chart.RtTrackItem
import com.norrenor.utils.CircleTransform
import com.norrenor.utils.Constants
import com.norrenor.utils.Functions
import com.norrenor.utils.RtGlide

/**
 * dataSet is kept by reference, so the caller's list and this adapter's list are one object, and
 * edits made by setData or addItemsToEnd show up in both.
 */
class VoteAdapter(private val dataSet: ArrayList<RtTrackItem>) :
        RecyclerView.Adapter<VoteAdapter.ViewHolder>() {


    /**
     * Held by this VoteAdapter instance; setting a listener affects only this adapter.
     */
    private var onClickListener: ((RtTrackItem) -> Unit)? = null
    /**
     * Called after every heart tap, including one refused by the selection limit, so the receiver
     * should read voteSelected rather than assume it flipped.
     */
    private var onVoteClickListener: ((RtTrackItem) -> Unit)? = null

    /**
     * The counter lives in the companion, so every VoteAdapter instance shares it.
     */
    companion object {
        var selectedTracksCount = 0

        private var TAG = "CustomAdapter"
    }

    fun setOnItemClickListener(onClick: (RtTrackItem) -> Unit) {
        onClickListener = onClick
    }

    fun setOnVoteClickListener(onClick: (RtTrackItem) -> Unit) {
        onVoteClickListener = onClick
    }

    /**
     * Declared inner so its click handlers can reach the adapter's listener fields.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * Set by bind; the click handlers force-unwrap it, so a click must not arrive before the
         * first bind.
         */
        private var item: RtTrackItem? = null
        var ctCellTitle : TextView
        var ctTrackNumber : TextView
        var ctAvatar : ImageView
        var ctTitle : TextView
        var ctSubtitle : TextView
        var ctLike : ImageView

        private fun setCellTitle(title: String?) {
            // The elvis binds before the comparison, so a null or empty title hides the header
            // without leaving a gap, and any text shows it.
            ctCellTitle.visibility = if (title?.length ?: 0 > 0) View.VISIBLE else View.GONE
            ctCellTitle.text = title
        }
        fun setTrackNumber(title: String?) {ctTrackNumber.text = title}
        fun setTitle(title: String?) {ctTitle.text = title}
        fun setSubtitle(subtitle: String?) {ctSubtitle.text = subtitle}
        fun setImageUrl(url: String?) {
            // Clearing first means a recycled row does not keep the previous track's avatar while
            // the new request runs.
            ctAvatar.setImageDrawable(null)
            RtGlide
                .with(itemView.context)
                .load(url)
                .transform(CircleTransform())
                .into(ctAvatar)
        }

        /**
         * null shows no heart at all, which rows 0–2 get unless their item already holds a value;
         * false shows the gray icon and true the ic_heart_like icon.
         */
        fun setLike(liked: Boolean?) {
            when (liked) {
                null ->
                    ctLike.setImageDrawable(null)

                false ->
                    ctLike.setImageResource(R.drawable.ic_heart_like_gray)

                true ->
                    ctLike.setImageResource(R.drawable.ic_heart_like)
            }
        }

        init {
            ctCellTitle = v.findViewById(R.id.ctCellTitle)
            ctTrackNumber = v.findViewById(R.id.ctTrackNumber)
            ctAvatar = v.findViewById(R.id.ctAvatar)
            ctTitle = v.findViewById(R.id.ctTitle)
            ctSubtitle = v.findViewById(R.id.ctSubtitle)
            ctLike = v.findViewById(R.id.ctLike)

            v.setOnClickListener { onClickListener?.invoke(item!!) }
            ctLike.setOnClickListener{
                // Example: with the counter at the limit, tapping an unselected track shows the
                // toast and the next check fails, so nothing flips; tapping a selected track skips
                // the toast and clears it.
                if (selectedTracksCount==Constants.MAX_TRACKS_FOR_VOTE&&item?.voteSelected==false) Functions.showLongToast(ctLike.context,"Можно выбрать максимум 3 трека для голосования!")
                if (selectedTracksCount<Constants.MAX_TRACKS_FOR_VOTE||item?.voteSelected==true) {
                    // A null selection, as on the leader rows, passes the guard but is left
                    // unchanged, so the icon stays empty.
                    when(item?.voteSelected) {
                        false -> item?.voteSelected = true
                        true -> item?.voteSelected = false
                        null -> {}
                    }
                    setLike(item?.voteSelected)
                }
                onVoteClickListener?.invoke(item!!)
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(item: RtTrackItem, position: Int) {
            this.item = item

            try {
                // Position 0 opens the leaders section and position 3 opens the nominees section;
                // every other row passes an empty title so that a recycled header is hidden again.
                when(position) {
                    3 -> {
                        setCellTitle("Номинанты этой недели")
                    }
                    0 -> {
                        setCellTitle("Лидеры прошлой недели")
                    }
                    else -> {
                        setCellTitle("")
                    }
                }

                // Only nominee rows get a default of false, which gives them a tappable gray
                // heart; this is written into the item object, so it persists across rebinds.
                if (position > 2 && item.voteSelected == null) item.voteSelected = false

                // Rows 0–2 show 1–3, so position 1 gives "2" and position 4 gives an empty string.
                setTrackNumber("${if (position < 3) position+1 else ""}")
                setImageUrl(item.preview)
                setTitle(item.title_track)
                setSubtitle(item.title_star)

                setLike(item.voteSelected)


            } catch (e: Exception) {
                // A failure partway through is only printed, so fields not yet set can keep the
                // previous item's values.
                e.printStackTrace()
            }
        }
    }




    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.cell_track, viewGroup, false)

        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        Log.d(TAG, "Element $position set.")

        val item = dataSet[position]

        viewHolder.bind(item, position)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataSet.size

    fun setData(resources: List<RtTrackItem>) {
        dataSet.clear()
        dataSet.addAll(resources)
        // Every visible row rebinds, so headers and numbers are recomputed for the new positions.
        notifyDataSetChanged()
    }

    fun addItemsToEnd(items: List<RtTrackItem>) {
        dataSet.addAll(items)
        // Appending also rebinds every row, not only the new ones.
        notifyDataSetChanged()
    }
}
