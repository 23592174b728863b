/*
 * Searching sets the view to LOADING, then to RESULTS on success, or back to RECENT on error.
 * Opened stars are stored as Gson JSON keyed by their id. showRecent reads all rows, decodes them
 * and pushes them to the view when the screen opens and after every insert or delete.
 */
package com.norrenor.ui.fragment.search

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.google.gson.Gson
import com.norrenor.application.MuzApp
import com.norrenor.model.DaoSession
import com.norrenor.model.StarSearchDb
import com.norrenor.model.StarSearchDbDao
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.stars.RtStarItem
import com.norrenor.network.request.stars.RtStarsRequest
import com.norrenor.network.request.stars.RtStarsResponse
import javax.inject.Inject

/**
 * Searches the stars by name and keeps the stars opened from the results, newest first, in the
 * STAR_SEARCH_DB table.
 */
@InjectViewState
class SearchPresenter : MvpPresenter<SearchView>() {

    @Inject internal lateinit var analyticsManager: AnalyticsManager
    @Inject internal lateinit var networkExecutor: RtNetworkExecutor
    @Inject internal lateinit var daoSession: DaoSession

    /**
     * The same Gson writes and reads the stored JSON, so RtStarItem comes back with the fields it
     * was saved with.
     */
    private val gson = Gson()

    init {
        MuzApp.component.inject(this)
        showRecent()
    }

    fun onSearch(text: String) {
        viewState.switchToState(SearchState.LOADING)
        networkExecutor.execute(RtStarsRequest(searchText = text), object : AbstractRequestListener<RtStarsResponse>() {
            override fun onSuccess(successResponse: RtStarsResponse) {
                // A null list is shown as empty results.
                viewState.setResults(successResponse.list ?: listOf())
                viewState.switchToState(SearchState.RESULTS)
            }

            override fun onError(response: RtStarsResponse?) {
                // The old results are left in the view; only the state switches back.
                viewState.switchToState(SearchState.RECENT)
            }
        })
    }

    fun onStarClick(item: RtStarItem, position: Int) {
        // A star without an id is still opened but not stored. Opening a stored star again
        // replaces its row with a new timestamp, moving it to the top.
        item.id?.let { daoSession.starSearchDbDao.insertOrReplace(StarSearchDb(it, System.currentTimeMillis(), gson.toJson(item))) }
        showRecent()
        viewState.openStarInfo(item)
    }

    fun onStarRemoveClick(item: RtStarItem, position: Int) {
        daoSession.starSearchDbDao.queryBuilder().where(StarSearchDbDao.Properties.Id.eq(item.id))
                .buildDelete().executeDeleteWithoutDetachingEntities()
        // The delete leaves cached entities in the session; clearing it makes the next query read
        // the table afresh.
        daoSession.clear()
        showRecent()
    }

    private fun showRecent() {
        val recent = daoSession.starSearchDbDao.queryBuilder().orderDesc(StarSearchDbDao.Properties.Timestamp).list()
                .mapTo(ArrayList()) { gson.fromJson(it.json, RtStarItem::class.java) }
        viewState.setRecent(recent)
        viewState.switchToState(SearchState.RECENT)
    }
}
