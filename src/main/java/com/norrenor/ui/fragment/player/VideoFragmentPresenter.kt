/*
 * Drives the likemeter on the video player screen: it loads clip emoji cards for the view and
 * sends the user's emoji votes. The device's default time zone decides which endpoints are used,
 * both when loading and when voting. Each path wraps a callback-based RtNetworkExecutor request in
 * an RxJava source that runs on the io scheduler and delivers results on the main thread. Vote
 * outcomes are written to LikemeterStorage and read back when cards are shown or a vote is
 * refused. The loading subscription and the vote subscription are held in fields and disposed in
 * onDestroy.
 */
package com.norrenor.ui.fragment.player

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.LikemeterStorage
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.likemeter.LikemeterClipCard
import com.norrenor.network.request.likemeter.LikemeterCurrentClipEmojisRequest
import com.norrenor.network.request.likemeter.LikemeterCurrentClipEmojisResponse
import com.norrenor.network.request.likemeter.LikemeterCurrentDailyClipEmojisRequest
import com.norrenor.network.request.likemeter.LikemeterCurrentDailyClipEmojisResponse
import com.norrenor.network.request.likemeter.LikemeterDailyVoteRequest
import com.norrenor.network.request.likemeter.LikemeterVoteRequest
import com.norrenor.network.request.likemeter.LikemeterVoteResponse
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.fragment.player.adapter.VoteType

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

@InjectViewState
class VideoFragmentPresenter(
        private val video: Video
) : MvpPresenter<VideoFragmentView>() {
    /**
     * Injection runs first so that the lateinit fields are set before checkLikemeter or a vote
     * handler reads them.
     */
    init {
        MuzApp.component.inject(this)
        viewState.setTitle(video.title)
    }

    @Inject
    lateinit var likemeterStorage: LikemeterStorage
    @Inject
    lateinit var networkExecutor: RtNetworkExecutor
    /**
     * Id of the card last shown in polling mode. A poll updates the view only when the new card's
     * id differs from it.
     */
    private var previousClipId: String? = null
    /**
     * Subscription of the latest vote request. While it is not disposed, further vote clicks are
     * refused.
     */
    private var likemeterDisposable: Disposable? = null
    /**
     * Holds the likemeter loading chain. It is cleared at the start of each checkLikemeter call
     * and again on destroy.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // Local date-time format with a 24-hour clock, sent with the daily-clips request and with
        // both vote requests.
        private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }

    /**
     * Loading starts on the first view attach only, so later re-attaches do not restart polling.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        checkLikemeter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both the loading chain and any pending vote are disposed, so results that arrive later
        // never reach the view state.
        disposables.clear()
        likemeterDisposable?.dispose()
    }

    private fun checkLikemeter() {
        // Dropping the earlier subscription keeps at most one loading chain alive.
        disposables.clear()
        // The zone is the system default, so the branch follows the device setting and not the
        // actual location.
        val time = ZonedDateTime.now()
        // In the Moscow time zone the current clip is polled; elsewhere the daily clips are loaded once
        if (time.zone == ZoneId.of("Europe/Moscow")) {
            // Each subscription sends one request and emits a one-card list. On failure the
            // likemeter is hidden and the request is resubscribed after 10 seconds. After each
            // success it is repeated 10 seconds later, so the chain ends only when it is disposed.
            disposables.add(
                    Observable.create<List<LikemeterClipCard>> { emitter ->
                        networkExecutor.execute(
                                LikemeterCurrentClipEmojisRequest(),
                                object : AbstractRequestListener<LikemeterCurrentClipEmojisResponse>() {
                                    override fun onSuccess(successResponse: LikemeterCurrentClipEmojisResponse) {
                                        super.onSuccess(successResponse)
                                        // The single card is wrapped in a list to match
                                        // showLikemeter, which is shared with the daily path. A
                                        // null card makes firstOrNull return null, which hides the
                                        // view.
                                        emitter.onNext(listOf(successResponse.clipCard))
                                        emitter.onComplete()
                                    }

                                    override fun onError(response: LikemeterCurrentClipEmojisResponse?) {
                                        super.onError(response)
                                        // The error only triggers hiding and a retry, so a bare
                                        // Throwable carries enough.
                                        emitter.onError(Throwable())
                                        emitter.onComplete()
                                    }
                                }
                        )
                    }
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError { viewState.hideLikemeter() }
                            .retryWhen { it.delay(10, TimeUnit.SECONDS).observeOn(Schedulers.io()) }
                            .repeatWhen { it.delay(10, TimeUnit.SECONDS).observeOn(Schedulers.io()) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ list: List<LikemeterClipCard> ->
                                list.firstOrNull()?.let { card ->
                                    if (previousClipId != card.id) {
                                        // Example: polls returning ids A, A, B show the likemeter
                                        // twice, once for A and once for B.
                                        previousClipId = card.id
                                        // Storage is read at each change, so votes recorded since
                                        // the last display are included.
                                        viewState.showLikemeter(list, likemeterStorage.get())
                                    }
                                } ?: viewState.hideLikemeter()
                            }, { e ->
                                e.printStackTrace()
                            })
            )
        } else {
            // A single request is made for the current local time, with no retry or repeat. After
            // a failure the likemeter stays hidden unless checkLikemeter runs again.
            disposables.add(
                    Single.create<List<LikemeterClipCard>> { emitter ->
                        networkExecutor.execute(
                                LikemeterCurrentDailyClipEmojisRequest(dateFormatter.format(LocalDateTime.now())),
                                object : AbstractRequestListener<LikemeterCurrentDailyClipEmojisResponse>() {
                                    override fun onSuccess(successResponse: LikemeterCurrentDailyClipEmojisResponse) {
                                        super.onSuccess(successResponse)
                                        // The list goes to showLikemeter as received. There is no
                                        // hide-on-empty check on this path.
                                        emitter.onSuccess(successResponse.clipCards)
                                    }

                                    override fun onError(response: LikemeterCurrentDailyClipEmojisResponse?) {
                                        super.onError(response)
                                        emitter.onError(Throwable())
                                    }
                                }
                        )
                    }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                viewState.showLikemeter(it, likemeterStorage.get())
                            }, {
                                it.printStackTrace()
                                viewState.hideLikemeter()
                            })
            )
        }
    }

    /**
     * If the previous vote request is still running, the click is refused. The view is told to
     * cancel it at that position, using the clip's stored entry.
     */
    fun onClipVoteClicked(voteType: VoteType) {
        likemeterDisposable?.let { disposable ->
            if (!disposable.isDisposed) {
                viewState.cancelVote(likemeterStorage.likedClip(voteType.id), voteType.position)
                return
            }
        }
        // The request follows the same zone check as loading: a live vote or a daily vote, each
        // stamped with the current local time. The emoji id must be non-null; otherwise the !!
        // throws inside create and the vote ends as an error.
        likemeterDisposable = Single.create<LikemeterVoteResponse> { emitter ->
            networkExecutor.execute(
                    if (ZonedDateTime.now().zone == ZoneId.of("Europe/Moscow")) {
                        LikemeterVoteRequest(voteType.id, voteType.likemeterClipCardEmoji.id!!, dateFormatter.format(LocalDateTime.now()))
                    } else {
                        LikemeterDailyVoteRequest(voteType.id, voteType.likemeterClipCardEmoji.id!!, dateFormatter.format(LocalDateTime.now()))
                    },
                    object : AbstractRequestListener<LikemeterVoteResponse>() {
                        override fun onSuccess(successResponse: LikemeterVoteResponse) {
                            super.onSuccess(successResponse)
                            emitter.onSuccess(successResponse)
                        }

                        override fun onError(response: LikemeterVoteResponse?) {
                            super.onError(response)
                            // Statuses -11 and -8 mean the vote limit has been reached
                            if (response?.status == -11 || response?.status == -8) {
                                // The response travels inside the error so that the handler can
                                // record the emoji the server reports.
                                emitter.onError(TooManyVotes(response))
                            } else {
                                emitter.onError(Throwable())
                            }
                        }
                    }
            )
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    viewState.showVoteDialog(
                            when (ZonedDateTime.now().zone == ZoneId.of("Europe/Moscow")) {
                                // The confirmation text is chosen by the same zone check as the
                                // request.
                                true -> "Твой смайлик уже в эфире!"
                                else -> "Жди свой смайлик в эфире"
                            }
                    )
                    // The vote is stored with the remaining count from the response. Example: if
                    // votesLeft is 0, voting at this position is disabled.
                    likemeterStorage.addLikedClip(voteType, response.votesLeft)
                    if (response.votesLeft == 0) {
                        viewState.disableClipVoting(voteType.position)
                    }
                }, { e ->
                    when (e) {
                        is TooManyVotes -> {
                            // When the limit is reached, the clip is stored with 0 votes left. It
                            // is stored as a NEUTRAL entry built from the response emoji if a
                            // response exists, and as the clicked vote if not. Errors other than
                            // TooManyVotes fall through the when and are ignored.
                            likemeterStorage.addLikedClip(
                                    e.response?.let {
                                        VoteType.NEUTRAL(
                                                voteType.id,
                                                it.clipCardEmoji!!,
                                                voteType.position
                                        )
                                    } ?: voteType,
                                    0
                            )
                            // The view gets the entry read back from storage after that write, so
                            // it reflects what was just recorded.
                            viewState.showTooManyVotes(
                                    likemeterStorage.likedClip(voteType.id),
                                    voteType.position
                            )
                        }
                    }
                })
    }
}
