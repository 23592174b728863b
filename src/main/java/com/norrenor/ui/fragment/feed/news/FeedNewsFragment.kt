/*
 * Hosts a carousel of news cards with a dot indicator and asks the presenter for as many items as
 * the indicator can show. onViewCreated wires up the adapter, the transformer and the indicator,
 * then holds loadNews back until the first layout pass. The presenter answers through setData,
 * which refills the adapter and then updates the indicator. Tapping a card pushes a news item
 * screen through the enclosing MainFragment.
 */
package com.norrenor.ui.fragment.feed.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.gtomato.android.ui.manager.CarouselLayoutManager
import com.gtomato.android.ui.widget.CarouselView
import com.norrenor.R
import com.norrenor.network.request.news.list.NewsPreview
import com.norrenor.ui.adapter.FeedNewsAdapter
import com.norrenor.ui.fragment.feed.FeedFragment
import com.norrenor.ui.fragment.main.MainFragment
import com.norrenor.ui.fragment.news.NewsItemFragment
import com.norrenor.ui.view.CircleCarouselIndicator

class FeedNewsFragment : MvpAppCompatFragment(), FeedNewsView {

    @InjectPresenter
    lateinit var presenter: FeedNewsPresenter

    /**
     * Tapping a card in the adapter calls openNews with that card's preview.
     */
    private val adapter = FeedNewsAdapter(this::openNews)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feed_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CarouselView>(R.id.ffnNews).also {
            it.setTransformer(NewsTransformer())
            it.setAdapter(adapter)
            it.setEnableFling(false)
        }.also {
            requireView().findViewById<CircleCarouselIndicator>(R.id.ffnNewsIndicator)
                .attachToCarousel(it)
        }

        // The indicator's point count is only known after layout, so loading waits for it.
        requireView().findViewById<CircleCarouselIndicator>(R.id.ffnNewsIndicator).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first means loadNews runs once per created view, not
                    // on every later layout pass.
                    requireView().findViewById<CircleCarouselIndicator>(R.id.ffnNewsIndicator)
                        .viewTreeObserver.removeOnGlobalLayoutListener(this)
                    presenter.loadNews(
                        requireView().findViewById<CircleCarouselIndicator>(R.id.ffnNewsIndicator)
                            .maxPointsCount()
                    )
                }
            })
    }

    override fun setData(news: List<NewsPreview>) {
        adapter.setData(news)
        // The indicator is updated only after the adapter holds the new list.
        requireView().findViewById<CircleCarouselIndicator>(R.id.ffnNewsIndicator).update()
    }

    /**
     * Assumes this fragment sits inside a FeedFragment, which sits inside a MainFragment; any
     * other nesting makes one of the casts throw ClassCastException.
     */
    private fun openNews(newsPreview: NewsPreview) {
        (parentFragment as FeedFragment).let { feed ->
            (feed.parentFragment as MainFragment).let { main ->
                main.pushFragment(NewsItemFragment(), newsPreview)
            }
        }
    }

    private inner class NewsTransformer : CarouselView.ViewTransformer {

        override fun onAttach(layoutManager: CarouselLayoutManager) {
        }

        /**
         * Each card is shifted by its own width times its position, so a 600 px wide card at
         * position -1 moves 600 px left. Only a card at exactly position 0 gets the top look; any
         * fractional position, as during a scroll, gets the faded look.
         */
        override fun transform(view: View, position: Float) {
            if (view !is FeedNewsCellView) return
            view.let {
                it.translationX = it.width * position
                it.setOnTopMode(position == 0f)
            }
        }

    }
}
