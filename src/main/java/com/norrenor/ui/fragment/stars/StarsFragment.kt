/*
 * Shows a vertical list of star blocks from StarsPresenter and passes user actions back to it.
 * Pull-to-refresh calls onRefresh and reaching the list's end calls onLoadMore. The presenter
 * answers through setData, appendData and setListLoading. StarAdapter is wrapped in a
 * RecyclerViewFooterAdapter so a loading footer can be switched on and off apart from the rows.
 * Tapping a star opens StarFragment in the parent's topFragments container, and tapping the search
 * card pushes SearchFragment through MainFragment.
 */
package com.norrenor.ui.fragment.stars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.request.stars.RtStarBlock
import com.norrenor.ui.SwipeRefreshTopLayout
import com.norrenor.ui.adapter.RecyclerViewFooterAdapter
import com.norrenor.ui.adapter.StarAdapter
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.main.MainFragment
import com.norrenor.ui.fragment.search.SearchFragment
import com.norrenor.ui.fragment.star.StarFragment
import javax.inject.Inject

class StarsFragment : BaseTabFragment(), StarsView {

    /**
     * Filled by MuzApp.component.inject in init, so it is set before onResume or onPause use it.
     */
    @Inject
    internal lateinit var analyticsManager: AnalyticsManager
    @InjectPresenter
    internal lateinit var presenter: StarsPresenter
    /**
     * Moxy calls this through StarsFragment$$PresentersBinder whenever it needs a new
     * StarsPresenter.
     */
    @ProvidePresenter
    fun providePresenter(): StarsPresenter {
        return StarsPresenter()
    }

    private lateinit var adapter: StarAdapter
    /**
     * The RecyclerView is given this wrapper, not adapter itself, so the loading footer shows
     * after the star rows.
     */
    private lateinit var footerAdapter: RecyclerViewFooterAdapter<StarAdapter.ViewHolder>

    init {
        MuzApp.component.inject(this)
    }

    override fun onPause() {
        super.onPause()
        // Closes the event under the same "StarsFragment" name that onResume sends, so the two
        // names must stay equal.
        analyticsManager.finishTimedEvent("StarsFragment")
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("StarsFragment"), true)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stars, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because it creates adapter and footerAdapter, which setData, appendData
        // and setListLoading all read as lateinit fields.
        initRecycler()

        requireView().findViewById<ImageView>(R.id.fsBack).setOnClickListener {
            // Does nothing if the fragment is no longer attached to an activity.
            activity?.onBackPressed()
        }

        requireView().findViewById<SwipeRefreshTopLayout>(R.id.ffSwipeRefresh).setOnRefreshListener {
            // Only asks the presenter; the spinner is cleared later in setData or appendData.
            presenter.onRefresh()
        }
        // The safe cast means the tap is ignored when the parent is not a MainFragment.
        requireView().findViewById<CardView>(R.id.searchView).setOnClickListener {
            (parentFragment as? MainFragment)?.pushFragment(SearchFragment())
        }
    }

    private fun initRecycler() {
        val displayMetrics = requireContext().resources.displayMetrics
        // Uses the shorter screen side, so items get the same width in portrait and landscape.
        val screenWPixels = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels).toFloat()
        val screenWDp = screenWPixels / displayMetrics.density
        val paddings = 86
        val columns = 3
        // For a 360 dp wide screen: (360 - 86) / 3 = 91 dp per item, with integer division
        // dropping any remainder.
        val itemWidth = (screenWDp.toInt() - paddings) / columns
        val lm = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = StarAdapter(this, ArrayList(), itemWidth)
        requireView().findViewById<RecyclerView>(R.id.ffRecycler).layoutManager = lm
        requireView().findViewById<RecyclerView>(R.id.ffRecycler).scrollToPosition(0)
        footerAdapter = RecyclerViewFooterAdapter(this.adapter, { })
        requireView().findViewById<RecyclerView>(R.id.ffRecycler).adapter = footerAdapter
        adapter.setOnLoadMoreListener {
            presenter.onLoadMore()
        }
        // The item and its index go into StarFragment.Params under "PAYLOAD", and the fragment
        // replaces the parent's topFragments content on the back stack so Back returns to this
        // list.
        adapter.onClickListener = { item, idx ->
            val fragment = StarFragment()
            val args = Bundle()
            args.putSerializable("PAYLOAD", StarFragment.Params(item, idx))
            fragment.arguments = args
            this.parentFragment!!.childFragmentManager.beginTransaction()
                    .replace(R.id.topFragments, fragment)
                    .addToBackStack("")
                    .commitAllowingStateLoss()
        }
    }

    override fun setData(resources: List<RtStarBlock>) {
        // Both setData and appendData stop the refresh spinner, so either kind of response ends a
        // pull-to-refresh.
        requireView().findViewById<SwipeRefreshTopLayout>(R.id.ffSwipeRefresh).isRefreshing = false
        // Replaces the whole list, whereas appendData adds a page to the end.
        adapter.setData(resources)
    }

    override fun appendData(items: List<RtStarBlock>) {
        requireView().findViewById<SwipeRefreshTopLayout>(R.id.ffSwipeRefresh).isRefreshing = false
        adapter.addItemsToEnd(items)
    }

    override fun getColoredView(): View? {
        // Returns null before onCreateView or after the view is destroyed.
        return view
    }

    override fun setListLoading(isLoading: Boolean) {
        // Posted like the adapter's data: load-more starts while the list binds its rows.
        view?.post { footerAdapter.isLoading = isLoading }
    }
}
