/*
 * Binds one likemeter clip card row with a title and three emoji toggles (bad, neutral, good),
 * which map to indexes 0, 1 and 2 of clipCardEmojis. The item object outlives its recycled view
 * holders, so it keeps the toggle selection and the disabled flag in its own fields. On each bind
 * it restores these fields into the views. A previous vote from previousVoteInfo is turned into
 * those fields once and then dropped. Only after the views are restored does it attach the change
 * listener, which stores a tapped selection and reports it to voteListener as a VoteType.
 */
package com.norrenor.ui.fragment.player.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.norrenor.R
import com.norrenor.model.LikedClipInfo
import com.norrenor.network.request.likemeter.LikemeterClipCard
import com.norrenor.network.request.likemeter.LikemeterClipCardEmoji
import com.norrenor.utils.RtGlide
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_likemeter_track.view.*

class LikemeterItem(
    val item: LikemeterClipCard,
    private val voteListener: LikemeterClipVoteListener,
    var previousVoteInfo: LikedClipInfo?
) : AbstractFlexibleItem<LikemeterItem.ViewHolder>() {

    // Set to true during a bind when the previous vote has votesCount of zero or less;
    // bindViewHolder never sets it back to false.
    var voteDisabled: Boolean = false
    // Holds the toggle id last selected, or -1 for none, so a recycled holder can be restored to
    // the same choice.
    var checkedId: Int = -1

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder.itemView.apply {
            val title: TextView = findViewById(R.id.title)
            title.text = item.title

            // Detaches the listener before clearing and re-checking, so these programmatic changes
            // never call onClipVoted.
            voteGroup.setOnCheckedChangeListener(null)
            voteGroup.clearCheck()

            // Maps the emoji id that was voted for to its index: for emoji ids [a, b, c] and
            // likedEmojiId b, indexOf gives 1, which selects voteNeutral; an id that is not in the
            // list gives -1.
            previousVoteInfo?.let { previousVoteValue ->
                voteGroup.check(
                    when (item.clipCardEmojis!!
                        .map(LikemeterClipCardEmoji::id)
                        .indexOf(previousVoteValue.likedEmojiId)) {
                        0 -> com.muz_tv.app.R.id.voteBad
                        1 -> com.muz_tv.app.R.id.voteNeutral
                        2 -> com.muz_tv.app.R.id.voteGood
                        else -> -1
                    }
                )
                // Copies the restored selection into the field, because previousVoteInfo is
                // cleared below and later binds read only checkedId.
                checkedId = voteGroup.checkedId

                // A null votesCount throws here.
                if (previousVoteValue.votesCount!! <= 0) {
                    voteDisabled = true
                }

                // Cleared so the previous vote is applied only once and does not overwrite a
                // choice the user makes later.
                previousVoteInfo = null
            }

            // Both branches set all three buttons, because a recycled holder may still carry the
            // state of another item.
            if (voteDisabled) {
                voteGood.isEnabled = false
                voteNeutral.isEnabled = false
                voteBad.isEnabled = false
            } else {
                voteGood.isEnabled = true
                voteNeutral.isEnabled = true
                voteBad.isEnabled = true
            }

            // -1 leaves the group cleared; any other value re-selects the choice stored before
            // this holder was rebound.
            if (checkedId != -1) {
                voteGroup.check(checkedId)
            }

            // Needs at least three emojis; index 0 is shown on voteBad. Only this load requests
            // the 80-pixel override, and the dimmed 0.7 alpha is based on isEnabled when the image
            // arrives.
            Glide.with(this).load(item.clipCardEmojis!![0].image)
                .override(80)
                .into(object : RtGlide.SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        voteBad.setImageDrawable(resource)
                        voteBad.alpha = if (!voteBad.isEnabled) 0.7f else 1f
                    }
                })
            Glide.with(this).load(item.clipCardEmojis!![1].image)
                .into(object : RtGlide.SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        voteNeutral.setImageDrawable(resource)
                        voteNeutral.alpha = if (!voteNeutral.isEnabled) 0.7f else 1f
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            Glide.with(this).load(item.clipCardEmojis!![2].image)
                .into(object : RtGlide.SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        voteGood.setImageDrawable(resource)
                        voteGood.alpha = if (!voteGood.isEnabled) 0.7f else 1f
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })

            // Attached last, so only changes made after the restore above reach the vote listener.
            voteGroup.setOnCheckedChangeListener(object : SingleSelectToggleGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: SingleSelectToggleGroup?, checkedId: Int) {
                    // Saved before the vote is built, so the selection survives rebinding whether
                    // or not the listener handles it.
                    this@LikemeterItem.checkedId = checkedId
                    // Uses the same order as the images: voteBad takes emoji 0, voteNeutral emoji
                    // 1 and voteGood emoji 2; any other id throws.
                    val voteType = when (checkedId) {
                        com.muz_tv.app.R.id.voteBad -> VoteType.BAD(
                            item.id!!,
                            item.clipCardEmojis!![0],
                            position
                        )
                        com.muz_tv.app.R.id.voteGood -> VoteType.GOOD(
                            item.id!!,
                            item.clipCardEmojis!![2],
                            position
                        )
                        com.muz_tv.app.R.id.voteNeutral -> VoteType.NEUTRAL(
                            item.id!!,
                            item.clipCardEmojis!![1],
                            position
                        )
                        else -> throw IllegalArgumentException()
                    }
                    // position is the one this bind received, captured by the listener.
                    voteListener.onClipVoted(voteType)
                }
            })
        }
    }

    // Equality compares only the clip card; previousVoteInfo, checkedId and voteDisabled are
    // ignored.
    override fun equals(other: Any?): Boolean = item == (other as? LikemeterItem)?.item

    override fun getLayoutRes(): Int = R.layout.item_likemeter_track

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ViewHolder = ViewHolder(view, adapter)

    // containerView gives the synthetic view lookups (voteGroup, voteGood and others) their root
    // through LayoutContainer.
    class ViewHolder(
        override val containerView: View,
        adapter: FlexibleAdapter<out IFlexible<*>>?
    ) : FlexibleViewHolder(containerView, adapter), LayoutContainer

    interface LikemeterClipVoteListener {
        fun onClipVoted(voteType: VoteType)
    }
}
