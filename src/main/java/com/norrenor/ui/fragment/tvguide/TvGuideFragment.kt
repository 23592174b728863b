/*
 * Shows a seven-day TV guide in a swipe-to-refresh list with a sliding panel at the bottom. User
 * actions go to TvGuidePresenter, and the fragment draws what the presenter sends back through the
 * TvGuideView callbacks. onViewCreated builds the list, starts the first refresh and links the day
 * tabs to selectDay. setData replaces the list and jumps to the on-air item, and appendData adds
 * items to the end. While the panel is shown, a handler checks every 3 s whether it should stay;
 * onDestroyView stops that loop.
 */
package com.norrenor.ui.fragment.tvguide

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.animation.ValueAnimator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.request.tvguide.RtTvItem
import com.norrenor.ui.adapter.RecyclerViewFooterAdapter
import com.norrenor.ui.adapter.TvGuideAdapter
import com.norrenor.ui.fragment.BaseTabFragment
import kotlinx.android.synthetic.main.fragment_tv_guide.*
import javax.inject.Inject

class TvGuideFragment : BaseTabFragment(), TvGuideView {
    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    @InjectPresenter
    internal lateinit var presenter: TvGuidePresenter

    @ProvidePresenter
    internal fun providePresenter() = TvGuidePresenter()

    private lateinit var footerAdapter: RecyclerViewFooterAdapter<TvGuideAdapter.ViewHolder>
    private lateinit var adapter: TvGuideAdapter
    private lateinit var daysOfWeek: ArrayList<TextView>

    init {
        // Injection runs at construction, so analyticsManager is set before any lifecycle callback
        // uses it.
        MuzApp.component.inject(this)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the sendEvent call in onResume, which uses the same event name.
        analyticsManager.finishTimedEvent("TvGuideFragment")
    }

    override fun onDestroyView() {
        // Stops the pending panel re-check so it does not keep firing after the view is gone.
        panelHandler.removeCallbacks(panelCheck)
        // Detaching the adapter stops the guide's progress tick and drops its on-air row.
        ffRecycler.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("TvGuideFragment"), true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tv_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        updateSuccessPanel()
        ffSwipeRefresh.setOnRefreshListener {
            presenter.onRefresh()
        }
        // The order of this list sets each tab's index, from 0 to 6, and both selectDay and
        // setDayNumbers rely on it.
        val listOfViews = arrayListOf(ftgDay1DayOfWeek, ftgDay2DayOfWeek, ftgDay3DayOfWeek, ftgDay4DayOfWeek, ftgDay5DayOfWeek, ftgDay6DayOfWeek, ftgDay7DayOfWeek)
        daysOfWeek = listOfViews
        daysOfWeek.forEachIndexed { index: Int, textView: TextView ->
            textView.setOnClickListener {
                presenter.selectDay(index.toLong())
            }
        }
    }

    private fun initRecycler() {
        val context = activity
        val layoutManager = LinearLayoutManager(context)
        val items = ArrayList<RtTvItem>()
        adapter = TvGuideAdapter(items)
        ffRecycler.layoutManager = layoutManager
        ffRecycler.scrollToPosition(0)
        // The footer adapter owns the loading row and calls presenter.onLoadMore through this
        // callback; setListLoading drives its isLoading flag.
        footerAdapter = RecyclerViewFooterAdapter(adapter, {
            presenter.onLoadMore()
        })
        ffRecycler.adapter = footerAdapter
        adapter.setOnItemClickListener { _ ->
            updateSuccessPanel()
        }
        adapter.setAddNotificationClickListener { rtTvItem ->
            if (rtTvItem.has_notification != true) {
                presenter.addNotification(rtTvItem)
            } else {
                presenter.removeNotification(rtTvItem)
            }
            updateSuccessPanel()
        }
        // Called last, once the adapters and listeners are in place, so the first results have
        // somewhere to render.
        presenter.onRefresh()
    }

    override fun setListLoading(isLoading: Boolean) {
        footerAdapter.isLoading = isLoading
    }

    override fun setData(list: List<RtTvItem>) {
        ffSwipeRefresh.isRefreshing = false
        adapter.setData(list, System.currentTimeMillis())
        // Scroll to the item currently on air, or to the top if none is
        val currentPosition = adapter.dataSet.indexOfFirst {
            // onair is compared as a string; for example, if the item at index 5 has "1", row 5 is
            // scrolled to the top.
            it.onair == "1"
        }
        (ffRecycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(if (currentPosition == -1) 0 else currentPosition, 0)
    }

    override fun appendData(list: List<RtTvItem>) {
        ffSwipeRefresh.isRefreshing = false
        adapter.addItemsToEnd(list, System.currentTimeMillis())
    }

    override fun setDayNumbers(days: ArrayList<String>, currentDay: Long, selectedDay: Long) {
        // days must hold at least seven entries, one per tab, or indexing throws.
        ftgDay1Number.text = days[0]
        ftgDay2Number.text = days[1]
        ftgDay3Number.text = days[2]
        ftgDay4Number.text = days[3]
        ftgDay5Number.text = days[4]
        ftgDay6Number.text = days[5]
        ftgDay7Number.text = days[6]
        // The first pass colors each tab by its position relative to today, with separate colors
        // for earlier days, the current day and later days.
        daysOfWeek.forEachIndexed { i, view ->
            when {
                i < currentDay -> view.setTextColor(Color.parseColor("#000000"))
                i == currentDay.toInt() -> view.setTextColor(Color.parseColor("#ff369a"))
                i > currentDay -> view.setTextColor(Color.parseColor("#61000000"))
            }
        }
        // This pass runs second so the selected tab's white text overrides its day color; with
        // currentDay 2 and selectedDay 4, tab 4 becomes white on the selected background.
        daysOfWeek.forEachIndexed { i, view ->
            if (i == selectedDay.toInt()) {
                view.setTextColor(Color.parseColor("#ffffff"))
                view.setBackgroundResource(R.drawable.bg_selected_day)
            } else {
                view.setBackgroundResource(0)
            }
        }
    }

    private fun updateSuccessPanel() {
        val shouldShow = presenter.showSaveNotificationPanel()
        setPanelVisible(shouldShow)
        // Clearing any pending check before posting keeps at most one re-check queued, however
        // often this is called.
        panelHandler.removeCallbacks(panelCheck)
        // Re-check while the panel is shown so it hides once no longer needed
        if (shouldShow) {
            panelHandler.postDelayed(panelCheck, 3000)
        }
    }

    private var valueAnimator: ValueAnimator? = null

    private val panelHandler = Handler()
    private val panelCheck = Runnable { updateSuccessPanel() }

    private fun setPanelVisible(visible: Boolean) {
        panelLayout?.let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams?
            layoutParams?.let { params ->
                val activity = activity
                // Falls back to 0 when the fragment has no activity, which makes both animation
                // targets 0.
                val marginPx = activity?.resources?.getDimension(R.dimen.vote_panel_height)?.toInt() ?: 0
                val startY = params.bottomMargin
                val endY = if (visible) marginPx else 0
                // Cancelling stops two animators from writing the margin at once; the new one
                // starts from wherever the old one left it.
                valueAnimator?.cancel()
                valueAnimator = ValueAnimator.ofInt(startY, endY).apply {
                    interpolator = DecelerateInterpolator()
                    duration = 250
                    addUpdateListener { animator ->
                        val value = animator.animatedValue as Int
                        params.bottomMargin = value
                        panelLayout?.requestLayout()

                        // cellSuccess moves against the margin; with marginPx 120 and value 30 it
                        // sits 90 px down, and it reaches 0 once the panel is fully open.
                        cellSuccess?.translationY = (marginPx.toFloat() - value)
                    }
                }
                valueAnimator?.start()
            }
        }
    }
}
