package com.norrenor.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.model.MuzColors
import com.norrenor.network.request.stars.RtStarItem
import com.norrenor.ui.fragment.stars.StarsFragment
import com.norrenor.utils.CircleTopTransform
import com.norrenor.utils.RtGlide
import com.norrenor.utils.dpToPx

class StarBlockAdapter(
    private val starsFragment: StarsFragment,
    private val dataSet: ArrayList<RtStarItem>,
    private val cellSizeDp: Int
) : RecyclerView.Adapter<StarBlockAdapter.ViewHolder>() {

    var onClickListener: ((RtStarItem, Backdrop: Int) -> Unit)? = null
    private var loadMoreListener: (() -> Unit)? = null

    // To prevent load more event spamming
    private var loadMoreTime = 0L

    class ViewHolder (v: View, val starsFragment: StarsFragment, private val cellSizeDp: Int) : RecyclerView.ViewHolder(v) {

        private var item: RtStarItem? = null

        lateinit var starAvatar: ImageView

        lateinit var starAvatarContainer: View

        lateinit var starName: TextView

        lateinit var starNameContainer: RelativeLayout

        private var avatarSize = 0

        lateinit var starSubscribersCount: TextView

        lateinit var subscribeButton: View

        lateinit var subscribeIcon: ImageView

        /**
         * Returns related star item with correct subscribe status
         */
        val star: RtStarItem
            get() = starsFragment.presenter.getSubscriptionState(item!!)

        /**
         * Updates view state (icon) according to status of the item.
         */
        fun updateSubscriptionState(star: RtStarItem) {
            // Null counts as not subscribed.
            val iconId = if (star.isSubscribed == true) R.drawable.subscribed else R.drawable.subscribe
            subscribeIcon.setImageResource(iconId)
        }

        init {
            starAvatar = itemView.findViewById(R.id.starAvatar)
            starAvatarContainer = itemView.findViewById(R.id.starAvatarContainer)
            starName = itemView.findViewById(R.id.starName)
            starNameContainer = itemView.findViewById(R.id.starNameContainer)
            starSubscribersCount = itemView.findViewById(R.id.starSubscribersCount)
            subscribeButton = itemView.findViewById(com.muz_tv.app.R.id.subscribeButton)
            subscribeIcon = itemView.findViewById(com.muz_tv.app.R.id.subscribeIcon)

            // Set subscribe and unsubscribe event handler
            subscribeButton.setOnClickListener {
                // The getter asks the presenter for the current state of the bound item, so bind
                // must run before any click.
                val star = star

                // Get new value
                val newValue = star.isSubscribed != true
                // The flag is flipped on the presenter's copy before choosing the action. A null
                // state counts as unsubscribed, so the first click subscribes.
                star.isSubscribed = newValue

                // Set correct backend action
                if (star.isSubscribed == true) {
                    starsFragment.presenter.subscribe(star)
                } else {
                    starsFragment.presenter.removeSubscription(star)
                }

                // Update view
                updateSubscriptionState(star)
            }

            subscribeButton.visibility = View.GONE // Hide subscribe controls

            val metrics = v.resources.displayMetrics

            // Set custom star cell size. Icon cell width
            starNameContainer.layoutParams.width = dpToPx(cellSizeDp, metrics)
            starNameContainer.requestLayout()

            // "Border" width
            starAvatarContainer.layoutParams.width = dpToPx(cellSizeDp - 4, metrics)
            starAvatarContainer.layoutParams.height = dpToPx(cellSizeDp - 4, metrics)
            starAvatarContainer.requestLayout()

            // "Inner" cell width
            avatarSize = dpToPx(cellSizeDp - 16, metrics)
            starAvatar.layoutParams.width = avatarSize
            starAvatar.layoutParams.height = avatarSize
            starAvatar.requestLayout()
        }

        /**
         * The old image is cleared first so a recycled holder never shows the previous star's
         * avatar while the new one loads.
         */
        fun setStarAvatar(url: String?) {
            // Clear image by default
            starAvatar.setImageDrawable(null);

            // Set custom size and avatar layer mask
            RtGlide.with(itemView.context)
                .load(url)
                .resize(avatarSize, avatarSize)
                .transform(CircleTopTransform())
                .into(starAvatar)
        }

        fun setStarName(name: String?) {
            starName.text = name;
        }

        fun setStarSubscribersCount(subscribersCount: String?) {
            starSubscribersCount.text = subscribersCount;
        }

        fun setBackground(newValue: Int) {

            val shape = GradientDrawable()

            // Set cell shape and fill color
            shape.shape = GradientDrawable.OVAL
            shape.setColor(
                ContextCompat.getColor(starAvatarContainer.context, R.color.white_activity_background)
            )

            // Set border width and color
            val displayMetrics = starAvatarContainer.resources.displayMetrics
            val borderWidth = dpToPx(3, displayMetrics)

            shape.setStroke(borderWidth, newValue)

            // Assign to background
            starAvatarContainer.background = shape;
        }

        /**
         * Assign values from the star item.
         */
        fun bind(item: RtStarItem, position: Int) {
            this.item = item
            // Registered while bound, so the presenter updates only holders that show a star.
            starsFragment.presenter.register(this)

            // Uses the presenter's state, not the raw item, so the icon matches earlier toggles.
            updateSubscriptionState(star)

            // Errors while filling the fields are printed and ignored. The subscription icon is
            // already set by then.
            try {
                setStarAvatar(item.preview)
                setStarName(item.pseudonym)
                setStarSubscribersCount(item.fans_count)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StarBlockAdapter.ViewHolder {

        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.cell_star, viewGroup, false)

        return ViewHolder(view, starsFragment, cellSizeDp)
    }

    override fun onViewRecycled(holder: StarBlockAdapter.ViewHolder) {
        starsFragment.presenter.unregister(holder)
    }

    override fun onBindViewHolder(viewHolder: StarBlockAdapter.ViewHolder, position: Int) {

        // Get element from your dataset at this position and replace the contents of the view
        // with that element

        // Set color for the item's "backdrop" based on it's position
        val context = viewHolder.itemView.context;
        val backdrop = ContextCompat.getColor(context, R.color.darkBlue);
        // The colour depends on position and is also passed to the click listener.
        val newStateValue = MuzColors.getColor(context, backdrop, position);
        viewHolder.setBackground(newStateValue);

        viewHolder.itemView.setOnClickListener {
            // Position and colour are captured at bind time, but dataSet is read only on click, so
            // the list must not shift before the holder is rebound.
            onClickListener?.invoke(dataSet[position], newStateValue)
        }

        val item = dataSet.get(position)

        viewHolder.bind(item, position)

        // Set auto load more handler
        val dataSize = dataSet.size
        val offset = 20

        // Triggers load-more once the bound position is within 20 items of the end, at most once
        // every 10 seconds. With 50 items, binding position 30 gives 50 - 30 = 20 and fires.
        if (dataSize - position <= offset && System.currentTimeMillis() - loadMoreTime > 10 * 1000) {
            loadMoreTime = System.currentTimeMillis()
            loadMoreListener?.invoke()
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataSet.size

    /**
     * Replaces data in the list with new items and re-renders.
     */
    fun setData(resources: List<RtStarItem>) {
        // Nothing changes if the fragment has no view. Otherwise the list is changed and notified
        // together on the UI thread.
        starsFragment.view?.post {
            dataSet.clear();
            dataSet.addAll(resources);
            // Resetting the throttle lets the next bind near the end request more at once instead
            // of waiting out the 10 seconds.
            loadMoreTime = 0L
            notifyDataSetChanged();
        }
    }

    /**
     * Adds new items to the end of data array and re-renders list.
     */
    fun addItemsToEnd(items: List<RtStarItem>) {
        starsFragment.view?.post {
            dataSet.addAll(items);
            loadMoreTime = 0L
            notifyDataSetChanged();
        }
    }

    fun setOnLoadMoreListener(loadMoreListener: (() -> Unit)?) {
        this.loadMoreListener = loadMoreListener
    }

}
