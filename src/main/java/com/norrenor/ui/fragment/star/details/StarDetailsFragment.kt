/*
 * Shows a star's details screen: the fragment inflates its layout, asks its presenter to load once
 * the views exist, and writes the strings the presenter sends into the matching text views. The
 * presenter is built from Params read out of the fragment's arguments, and an analytics timed
 * event runs from onResume to onPause under the same name. Dependencies are injected in the
 * constructor, so analyticsManager is already set before any lifecycle callback runs.
 */
package com.norrenor.ui.fragment.star.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.request.stars.RtStarItem
import com.norrenor.ui.fragment.RtMvpAppCompatFragment
import kotlinx.android.synthetic.main.fragment_star_details.*
import java.io.Serializable
import javax.inject.Inject

class StarDetailsFragment : RtMvpAppCompatFragment(), StarDetailsView {

    init {
        MuzApp.component.inject(this)
    }

    @InjectPresenter
    internal lateinit var presenter: StarDetailsPresenter
    @ProvidePresenter fun providePresenter() = StarDetailsPresenter(params)

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    override fun onPause() {
        super.onPause()
        analyticsManager.finishTimedEvent("StarDetailsFragment")
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("StarDetailsFragment"), true)
    }

    /**
     * Requires the arguments bundle to hold a Params under the "PAYLOAD" key; if the entry is
     * missing, the cast to non-null Params throws when the presenter is first provided.
     */
    private val params: Params
        get() = arguments?.getSerializable("PAYLOAD") as Params

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_star_details, container, false)


    /**
     * Runs on every view creation, so the presenter reloads the fields each time the layout is
     * rebuilt.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onRefresh()
    }

    override fun setName(name: String) {
        sdfName.text = name
    }

    override fun setDescription(description: String) {
        sdfDescription.text = description
    }

    override fun setProfession(profession: String) {
        sdfProfession.text = profession
    }

    /**
     * Positions 1 to 4 select one row of title and description views; the when ignores any other
     * value without an error.
     */
    override fun setMetadata(position: Int, name: String, description: String) {
        when (position) {
            1 -> {
                sdfMetadataTitle1.text = name; sdfMetadataDescription1.text = description
            }
            2 -> {
                sdfMetadataTitle2.text = name; sdfMetadataDescription2.text = description
            }
            3 -> {
                sdfMetadataTitle3.text = name; sdfMetadataDescription3.text = description
            }
            4 -> {
                sdfMetadataTitle4.text = name; sdfMetadataDescription4.text = description
            }
        }
    }

    data class Params(
        val star: RtStarItem,
        val loadAfterStart: Boolean = true,
        val useSwipeRefresh: Boolean = true
    ) : Serializable
}
