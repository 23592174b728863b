/*
 * Search screen that shows a loading indicator, the recent list or the results list, and passes
 * user actions to SearchPresenter. The presenter drives the screen only through the SearchView
 * methods. The fragment maps those calls onto the view switcher and the two adapters. Views are
 * looked up and wired in onViewCreated, so switchToState does nothing until then. Item taps in
 * either list and the keyboard search action go back to the presenter, and opening a star is
 * handed to the parent MainFragment.
 */
package com.norrenor.ui.fragment.search

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.MuzColors
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.request.stars.RtStarItem
import com.norrenor.ui.adapter.search.SearchRecentAdapter
import com.norrenor.ui.adapter.search.SearchRecentListener
import com.norrenor.ui.adapter.search.SearchResultsAdapter
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.fragment.main.MainFragment
import com.norrenor.ui.fragment.star.StarFragment
import com.norrenor.ui.view.viewswitcher.ViewSwitcher

import javax.inject.Inject

import com.norrenor.utils.Functions

/**
 * Acts as the SearchView for the presenter and as the click listener for both adapters.
 */
class SearchFragment: BaseTabFragment(), SearchView, SearchRecentListener {

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    /**
     * Injection runs in the constructor, so analyticsManager is set before any lifecycle callback
     * uses it.
     */
    init {
        MuzApp.component.inject(this)
    }

    @InjectPresenter
    internal lateinit var presenter: SearchPresenter
    /**
     * Null until onViewCreated builds it; the map ties each SearchState to the set of views that
     * belong to it.
     */
    private var viewSwitcher: ViewSwitcher<SearchState>? = null

    /**
     * The adapters are created with the fragment, not its view, and onViewCreated attaches them to
     * the freshly inflated RecyclerViews each time.
     */
    private val resultsAdapter = SearchResultsAdapter()
    private val recentAdapter = SearchRecentAdapter()

    override fun onPause() {
        super.onPause()
        // Ends the event under the same name sent in onResume, so the two strings must stay equal.
        analyticsManager.finishTimedEvent("SearchFragment")
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("SearchFragment"), true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewSwitcher = ViewSwitcher(
                setOf(SearchState.LOADING),
                mapOf(
                        SearchState.LOADING to setOf<View>(requireView().findViewById<ProgressBar>(R.id.fsProgress)),
                        SearchState.RECENT to setOf<View>( requireView().findViewById<TextView>(R.id.fsRecentTitle), requireView().findViewById<RecyclerView>(R.id.fsRecentRecycler)),
                        SearchState.RESULTS to setOf<View>(requireView().findViewById<RecyclerView>(R.id.fsResultsRecycler))
                )
        )
        requireView().findViewById<EditText>(R.id.fsSearchET).setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, action: Int, event: KeyEvent?): Boolean {
                // Only the keyboard search action is handled; returning false for any other action
                // leaves it to the default handling.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    requireView().findViewById<EditText>(R.id.fsSearchET)?.text?.toString()?.let {
                        presenter.onSearch(it)
                        Functions.CloseKeyboard(activity)
                        // Returning true consumes the action once the query has gone to the
                        // presenter and the keyboard is closed.
                        return true
                    }
                }
                return false
            }
        })
        requireView().findViewById<RecyclerView>(R.id.fsResultsRecycler).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = resultsAdapter
            resultsAdapter.clickListener = this@SearchFragment
        }
        requireView().findViewById<RecyclerView>(R.id.fsRecentRecycler).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = recentAdapter
            recentAdapter.clickListener = this@SearchFragment
        }
        requireView().findViewById<ImageButton>(R.id.fsBack)?.setOnClickListener {
            activity?.onBackPressed()
        }
        // Focus and keyboard are requested only on first creation, not when the fragment is
        // restored from saved state.
        if (savedInstanceState == null) {
            requireView().findViewById<EditText>(R.id.fsSearchET).requestFocus()
            (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(requireView().findViewById<EditText>(R.id.fsSearchET), InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the keyboard when the fragment goes away, since onViewCreated may have opened it.
        Functions.CloseKeyboard(activity)
    }

    override fun switchToState(state: SearchState) {
        // The null check makes a state switch that arrives before onViewCreated do nothing.
        viewSwitcher?.switchTo(state)
    }

    override fun setResults(list: List<RtStarItem>) {
        resultsAdapter.setData(list)
    }

    override fun setRecent(recent: ArrayList<RtStarItem>) {
        recentAdapter.setData(recent)
    }

    override fun onItemClick(item: RtStarItem, position: Int) {
        presenter.onStarClick(item, position)
    }

    /**
     * If the parent is not a MainFragment, the cast yields null and nothing opens.
     */
    override fun openStarInfo(item: RtStarItem) {
        (parentFragment as? MainFragment)?.pushFragment(
                StarFragment(),
                StarFragment.Params(item, MuzColors.getColorList(requireActivity())[5].toInt())
        )
    }

    override fun onRemoveClick(item: RtStarItem, position: Int) {
        presenter.onStarRemoveClick(item, position)
    }

}
