/*
 * Loads one news article and turns its brace placeholder tags into HTML before handing it to the
 * view. Construction injects the network executor, shows the preview at once and requests the full
 * item. On success the text is rewritten on an io thread and delivered through the view state on
 * the main thread. The single disposable holds the running rewrite, so a newer rewrite or
 * onDestroy cancels it.
 */
package com.norrenor.ui.fragment.news

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.news.info.News
import com.norrenor.network.request.news.info.RtNewsRequest
import com.norrenor.network.request.news.info.RtNewsResponse
import com.norrenor.network.request.news.list.NewsPreview

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import okhttp3.Request

import org.json.JSONObject

@InjectViewState
class NewsItemPresenter(newsPreview: NewsPreview) : MvpPresenter<NewsItemView>() {

    init {
        // Injection must come before loadNews, which uses networkExecutor.
        MuzApp.component.inject(this)
        viewState.setPreview(newsPreview)
        loadNews(newsPreview.id, this::replaceTags)
    }

    companion object {
        /**
         * Lazy match: in "a {x} b {y}" it finds {x} and {y} separately rather than one span from
         * the first brace to the last.
         */
        private val regex = "\\{(.*?)\\}".toRegex()
    }

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    private var disposable: Disposable? = null

    private fun loadNews(id: String, continuation: (News) -> Unit) {
        networkExecutor.execute(RtNewsRequest(id), object : AbstractRequestListener<RtNewsResponse>() {
            // Failures are ignored, so the view keeps only the preview and never gets content.
            override fun onError(response: RtNewsResponse?) {
            }

            override fun onSuccess(successResponse: RtNewsResponse) {
                continuation(successResponse.item)
            }
        })
    }

    // Replaces {…} tags in the news text with embeddable HTML on a background thread, last tag
    // first, so each replacement leaves the offsets of the tags before it valid
    private fun replaceTags(news: News) {
        val builder = StringBuilder(news.text)
        // Cancels a rewrite still running so that only the newest one delivers content.
        disposable?.dispose()
        disposable = Single.fromCallable {
            regex.findAll(builder.toString()).toList().asReversed().forEach {
                val tag = it.value
                when {
                    tag.contains("youtube") -> {
                        // Takes the text between the first and second '=' without the closing
                        // brace, so {youtube=abc} gives abc. A tag with no '=' throws, which ends
                        // the whole rewrite.
                        val url = tag.dropLast(1).split("=")[1]
                        val webView =
                            "<iframe width=\"100%\" height=\"315\" src=\"https://www.youtube.com/embed/$url\" frameborder=\"0\" allowfullscreen></iframe>"
                        builder.replace(it.range.first, it.range.last + 1, webView)
                    }
                    tag.contains("instagram") -> {
                        try {
                            // Keeps everything after the first '=' and turns commas into '&', so
                            // {instagram=u?a=1,b=2} gives u?a=1&b=2.
                            val url = tag.dropLast(1).split("=", limit = 2)[1].replace(",", "&")

                            val client = networkExecutor.okHttpClient
                            // A blocking request on the io thread; any failure, including a body
                            // that is not JSON or has no html key, blanks the tag through the
                            // catch.
                            val json = client.newCall(Request.Builder().get().url(
                                "https://api.instagram.com/oembed/?url=$url"
                            ).build()).execute().body()?.string()
                            if (json != null) {
                                val html = JSONObject(json).getString("html")
                                builder.replace(
                                    it.range.first,
                                    it.range.last + 1,
                                    html.replace("src=\"//www.instagram.com/embed.js\"", "src=\"https://www.instagram.com/embed.js\"")
                                )
                            } else builder.replace(it.range.first, it.range.last + 1, "")
                        } catch (e: Exception) {
                            builder.replace(it.range.first, it.range.last + 1, "")
                        }

                    }
                    tag.contains("image_") -> {
                        if (!news.images.isNullOrEmpty()) {
                            // The tag's digits pick the index and the URL loses its last
                            // character, so {image_2} uses images[2]. A tag without digits or an
                            // index out of range throws and ends the rewrite; with no images the
                            // tag stays in the text.
                            val url = news.images[tag.replace("\\D+".toRegex(), "").toInt()].dropLast(1)
                            builder.replace(it.range.first, it.range.last + 1, "<img src=\"$url\">")
                        }
                    }
                    tag.contains("video_") -> {
                        if (!news.video.isNullOrEmpty()) {
                            // Same indexing as images, e.g. {video_0} embeds video[0] as a YouTube
                            // id with nothing dropped; with no videos the tag stays.
                            val url = news.video[tag.replace("\\D+".toRegex(), "").toInt()]
                            val webView =
                                "<iframe width=\"100%\" height=\"315\" src=\"https://www.youtube.com/embed/$url\" frameborder=\"0\" allowfullscreen></iframe>"
                            builder.replace(it.range.first, it.range.last + 1, webView)
                        }
                    }
                    else -> {
                        // Any other tag is removed.
                        builder.replace(it.range.first, it.range.last + 1, "")
                    }
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // A failed replacement still shows the text as far as it got.
            .onErrorReturn { it.printStackTrace() }
            .subscribe { _ -> viewState.setContent(news.copy(text = builder.toString())) }
    }

    /**
     * Cancels a pending rewrite so it cannot deliver content after the presenter is destroyed.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

}
