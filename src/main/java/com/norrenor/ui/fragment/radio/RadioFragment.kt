/*
 * Shows a horizontally paged carousel of radio tracks with playback controls, forwarding user
 * actions to a RadioPresenter that drives the screen back through the RadioView setters.
 * onViewCreated wires the buttons and sizes square cells from the smaller screen side, then
 * initRecycler builds the pager with an empty adapter and only then asks the presenter to update.
 * The adapter field is shared state: setData swaps in a new adapter, while page selection and
 * scrollToTrack index into whichever adapter is current. Analytics timing opens in onResume and
 * closes in onPause.
 */
package com.norrenor.ui.fragment.radio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.PlayState
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.request.radio.RtRadioTrackItem
import com.norrenor.ui.adapter.RadioAdapter2
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.utils.dpToPx
import com.tmall.ultraviewpager.UltraViewPager
import com.tmall.ultraviewpager.transformer.UltraScaleTransformer
import javax.inject.Inject
import kotlin.math.min
import ru.renritec.rutubeplayer.ui.view.playback.PlaybackView

class RadioFragment : BaseTabFragment(), RadioView {

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    /**
     * Injection runs during construction, so analyticsManager is already set before any lifecycle
     * callback such as onResume uses it.
     */
    init {
        MuzApp.component.inject(this)
    }

    @InjectPresenter
    internal lateinit var presenter: RadioPresenter

    /**
     * Called through the presenters binder to create the instance assigned to presenter.
     */
    @ProvidePresenter
    fun providePresenter() = RadioPresenter()


    /**
     * Ends the timed event started in onResume under the same name; the two names must stay
     * identical for the events to pair up.
     */
    override fun onPause() {
        super.onPause()
        analyticsManager.finishTimedEvent("RadioFragment")
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.sendEvent(AEvent("RadioFragment"), true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_radio, container, false)
    }

    /**
     * Replaced on each setData call; it is lateinit, so it can only be read after initRecycler has
     * run.
     */
    private lateinit var adapter: RadioAdapter2
    private var cellSizeDp: Double = 0.0

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.frSwitchRadioButton).setOnClickListener {
            activity?.onBackPressed()
        }

        // Stops playback before leaving, unlike the switch button above, which only navigates
        // back.
        requireView().findViewById<ImageView>(R.id.closeRadioButton).setOnClickListener {
            presenter.stop()
            activity?.onBackPressed()
        }

        requireView().findViewById<ImageView>(R.id.frPreviousTrackButton).setOnClickListener {
            presenter.previousTrack()
        }

        requireView().findViewById<ImageView>(R.id.frNextTrackButton).setOnClickListener {
            presenter.nextTrack()
        }


        // Cell side in dp is the smaller screen dimension minus 56 dp; for example, 1080x1920 px
        // at density 3 gives 360 x 640 dp, so minSide is 360 and cellSizeDp is 304.
        val displayMetrics = context!!.resources.displayMetrics
        val minSide = min(displayMetrics.widthPixels / displayMetrics.density, displayMetrics.heightPixels / displayMetrics.density)
        cellSizeDp = (minSide - 56).toDouble()

        initRecycler(cellSizeDp)

        // Pull-to-refresh is switched off, so while it stays disabled the user's swipe gesture
        // does not fire the listener below.
        requireView().findViewById<SwipeRefreshLayout>(R.id.ffSwipeRefresh).isEnabled = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.ffSwipeRefresh).setOnRefreshListener {
            presenter.onRefresh()
        }
    }

    private fun initRecycler(cellSizeDp: Double) {

        val displayMetrics = context!!.resources.displayMetrics
        val cellSizePx = dpToPx(cellSizeDp.toFloat(), displayMetrics)

        //init viewPager
        requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).disableAutoScroll()
        requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)

        // Starts empty; the real tracks arrive later through setData, which replaces this adapter.
        val dataSet = ArrayList<RtRadioTrackItem>()

        adapter = RadioAdapter2(this, cellSizeDp, dataSet)

        adapter.notifyDataSetChanged()
        requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).adapter = adapter


        // Page width as a fraction of screen width; for example, a 912 px cell on a 1080 px wide
        // screen gives about 0.84, leaving part of the screen for neighboring pages.
        requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).setMultiScreen(cellSizePx.toFloat() / displayMetrics.widthPixels)
        requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).setItemRatio(1.0) //item占据宽度的比
        requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).setRatio(1.0f)
        requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).setMaxHeight(cellSizePx) //item的最大高度，比如如果其内容小于自己设置的比值的高度，那么为其内容高度
        requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).setAutoMeasureHeight(true)

        requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).setPageTransformer(false, UltraScaleTransformer());

        requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            // Keeps UltraViewPager's own selection handling, then tells the presenter's
            // radioManager which track is current. Because position indexes adapter.dataSet, this
            // assumes the pager shows exactly that list.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).onPageSelected(position)
                presenter.radioManager.setCurrentTrack(position, adapter.dataSet[position])
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Toggles on the presenter's playing state rather than on the icon; the icon follows later
        // through setPlayState.
        requireView().findViewById<ImageView>(R.id.frPlayTrackButton).setOnClickListener {
            if (presenter.isPlaying()) presenter.pause() else presenter.play()
        }

        // Runs last so that the adapter exists before the presenter can call setData or
        // scrollToTrack.
        presenter.update()
    }

    /**
     * Stops the refresh spinner and installs a fresh adapter over a copy of the list, so later
     * changes to the caller's list do not reach the pager.
     */
    override fun setData(resources: List<RtRadioTrackItem>) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.ffSwipeRefresh).isRefreshing = false
        adapter = RadioAdapter2(this, cellSizeDp, ArrayList(resources))
        adapter.notifyDataSetChanged()
        requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).adapter = adapter
    }

    override fun setListLoading(isLoading: Boolean) {

    }

    override fun setStarName(starName: String) {
        requireView().findViewById<TextView>(R.id.frStarName).text = starName
    }

    override fun setTrackName(trackName: String) {
        requireView().findViewById<TextView>(R.id.frTrackName).text = trackName
    }

    override fun setNextTrackText(nextTrackText: String) {
        requireView().findViewById<TextView>(R.id.frNextTrackText).text = nextTrackText
    }

    override fun setTime(time: String) {
        requireView().findViewById<TextView>(R.id.frTime).text = time
    }

    override fun setDuration(duration: String) {
        requireView().findViewById<TextView>(R.id.frDuration).text = duration
    }

    override fun setProgress(position: Float) {
        requireView().findViewById<PlaybackView>(R.id.frProgress).progress = position
    }

    override fun setPlayState(playState: PlayState) {
        // Shows the pause icon only while playing; every other PlayState shows the play icon.
        when (playState) {
            PlayState.PLAY -> {
                requireView().findViewById<ImageView>(R.id.frPlayTrackButton).setImageResource(R.drawable.ic_pause_track)
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.frPlayTrackButton).setImageResource(R.drawable.ic_play_track)
            }
        }
    }

    override fun appendData(items: List<RtRadioTrackItem>) {
        throw NotImplementedError()
    }

    /**
     * Finds the page by equality in the current adapter's data and scrolls there with animation.
     */
    override fun scrollToTrack(track: RtRadioTrackItem) {
        val newCurrentItem = adapter.dataSet.indexOf(track)
        requireView().findViewById<UltraViewPager>(R.id.ffUltraViewPager).getViewPager().setCurrentItem(newCurrentItem, true)
    }
}
