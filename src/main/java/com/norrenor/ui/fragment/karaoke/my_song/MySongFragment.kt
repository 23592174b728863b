/*
 * Shows the user's songs as a plain RecyclerView and relays presenter commands to the adapter.
 * onCreate makes one SurfaceView and gives it to both the presenter and the adapter, so the video
 * the presenter plays appears inside whichever row the adapter marks as playing. showSongs, play
 * and stop map onto setData and setPlaying.
 */
package com.norrenor.ui.fragment.karaoke.my_song

import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.norrenor.network.request.karaoke.MySongItem

class MySongFragment : MvpAppCompatFragment(), MySongView {

    @InjectPresenter lateinit var presenter: MySongPresenter
    private lateinit var adapter: MySongAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Made in onCreate rather than onCreateView, so the surface and adapter outlive view
        // recreation.
        val surfaceView = SurfaceView(requireContext())
        presenter.onSurfaceCreated(surfaceView)

        adapter = MySongAdapter(surfaceView) { presenter.onPlayClick(it) }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return RecyclerView(requireContext())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(view as RecyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@MySongFragment.adapter
        }
    }


    override fun onPause() {
        // The presenter is told before the fragment finishes pausing, and on resume only after the
        // fragment is fully resumed.
        presenter.onPause()
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }


    override fun showSongs(data: List<MySongItem>?) {
        // Null (a failed request) keeps the songs already shown.
        data?.let { adapter.setData(it) }
    }


    override fun play(item: MySongItem) {
        adapter.setPlaying(item)
    }


    override fun stop() {
        adapter.setPlaying(null)
    }
}
