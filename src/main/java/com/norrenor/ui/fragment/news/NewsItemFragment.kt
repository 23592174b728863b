/*
 * Shows one news item. The header comes from the preview stored in the fragment's arguments, and
 * the article HTML goes into a WebView once the presenter delivers it. The presenter is built from
 * that preview and calls setPreview and setContent through its view state. Both methods look views
 * up on every call through requireView, so they throw if they run while the fragment has no view.
 */
package com.norrenor.ui.fragment.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.network.request.news.info.News
import com.norrenor.network.request.news.list.NewsPreview
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.ui.view.SimpleImageView
import com.norrenor.utils.RtGlide

import java.text.SimpleDateFormat
import java.util.Date

import org.ocpsoft.prettytime.PrettyTime

class NewsItemFragment : BaseTabFragment(), NewsItemView {

    @InjectPresenter
    lateinit var presenter: NewsItemPresenter

    /**
     * Moxy calls this to build the presenter: it throws if the fragment has no arguments, and the
     * cast fails unless PAYLOAD holds a NewsPreview.
     */
    @ProvidePresenter
    fun providePresenter(): NewsItemPresenter =
        NewsItemPresenter(arguments!!.getSerializable("PAYLOAD") as NewsPreview)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back navigation pops this fragment; if no fragment manager is attached, nothing happens.
        requireView().findViewById<Toolbar>(R.id.nifToolbar).setNavigationOnClickListener {
            fragmentManager?.popBackStack()
        }

        // Scripts and DOM storage are enabled so the iframes and embed scripts that the presenter
        // inserts into the HTML can run.
        requireView().findViewById<WebView>(R.id.nifContent).settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
        }
    }

    override fun setPreview(newsPreview: NewsPreview) {
        requireView().findViewById<TextView>(R.id.nifTitle).text = newsPreview.title
        RtGlide.with(requireContext()).load(newsPreview.preview_big)
            .into(requireView().findViewById<SimpleImageView>(R.id.nifAvatar))
        // The date must match this pattern, e.g. 2020-05-01 14:30; other text makes parse throw
        // ParseException.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(newsPreview.pubdate)
        val locale = ConfigurationCompat.getLocales(resources.configuration)[0]
        // PrettyTime renders the date relative to now in the first configured locale, e.g. an
        // English phrase like "3 hours ago".
        requireView().findViewById<TextView>(R.id.nifDate).text = PrettyTime(Date(), locale).format(date)
    }

    override fun setContent(news: News) {
        requireView().findViewById<WebView>(R.id.nifContent).apply {
            // The text is the HTML after the presenter's tag rewrite.
            loadData(news.text, "text/html", "utf-8")
        }
    }

    override val params: BaseParams get() = BaseParams(
        ContextCompat.getColor(requireContext(), R.color.orange)
    )
}
