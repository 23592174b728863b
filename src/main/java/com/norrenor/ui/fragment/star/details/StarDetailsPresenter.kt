/*
 * Fills the star details view from the RtStarItem passed in Params; the shown load path makes no
 * network call. load sends the name, the biography text and an empty profession, then adds up to
 * three metadata rows, each with a Russian label. Rows are numbered only for fields that are
 * present.
 */
package com.norrenor.ui.fragment.star.details

import android.content.Context
import android.text.TextUtils
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.VoteManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.starprofile.RtStarProfile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named

@InjectViewState
class StarDetailsPresenter(private val params: StarDetailsFragment.Params) : MvpPresenter<StarDetailsView>() {
    init {
        MuzApp.component.inject(this)
    }

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor
    @Inject
    lateinit var voteManager: VoteManager
    @Inject
    internal lateinit var context: Context

    @Inject
    @field:Named("MUZ_TV_ENDPOINT")
    internal lateinit var endpoint: Endpoint

    private var currentRequestId: Long? = null
    private var isErrorResponse: Boolean? = null

    private var lastSuccessResponse: RtStarProfile? = null

    @Volatile
    var lastResponseCode: Int? = null
        private set

    fun onRefresh() {
        load()
    }

    private fun load(): Unit {
        viewState.setName(params.star.pseudonym ?: "")
        viewState.setDescription(params.star.biography_anons ?: "")
        viewState.setProfession("")
        // i counts the rows filled so far, which keeps the slots contiguous. With no country but
        // both a birthday and a creation year, the birthday goes to slot 1 and the year to slot 2.
        // This method uses at most three slots.
        var i = 0
        if (!TextUtils.isEmpty(params.star.country)) {
            viewState.setMetadata(++i, params.star.country ?: "", "Страна")
        }
        if (!TextUtils.isEmpty(params.star.birthday)) {
            viewState.setMetadata(++i, formatDate(params.star.parseDate()), "Дата рождения")
        }
        if (!TextUtils.isEmpty(params.star.creation_year)) {
            viewState.setMetadata(++i, params.star.creation_year ?: "", "Начало карьеры")
        }
    }

    /**
     * Formats the date as day, full month name and year in Russian; a null date from parseDate
     * gives an empty string.
     */
    private fun formatDate(date: Date?): String {
        return date?.let {
            SimpleDateFormat("dd MMMM yyyy", Locale("ru")).format(date)
        } ?: ""
    }
}
