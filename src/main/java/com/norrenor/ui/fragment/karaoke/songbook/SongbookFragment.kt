/*
 * Screen that lists karaoke tracks: the presenter supplies them through showSongs, the adapter
 * displays them, and a tap on a row's sing button goes back to the presenter, which calls openSing
 * to show the singing screen.
 */
package com.norrenor.ui.fragment.karaoke.songbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.norrenor.R
import com.norrenor.network.request.karaoke.KaraokeTrackItem
import com.norrenor.ui.fragment.karaoke.sing.KaraokeSingFragment

class SongbookFragment : MvpAppCompatFragment(), SongbookView {
    @InjectPresenter
    lateinit var presenter: SongbookPresenter

    /**
     * The callback reads presenter only when a button is tapped, after the presenter has been
     * injected.
     */
    private val songAdapter = KaraokeTrackAdapter {
        presenter.sing(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_karaoke_songbook, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.fksbTracks)!!.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.fksbTracks)!!.adapter = songAdapter
    }

    override fun showSongs(list: List<KaraokeTrackItem>) {
        songAdapter.setTracks(list)
    }

    override fun openSing(item: KaraokeTrackItem) {
        // The singing screen is placed in the topFragments container of the grandparent fragment,
        // so this fragment must sit two fragment levels deep, or the !! calls throw.
        val parentFragment = parentFragment!!.parentFragment!!
        parentFragment.childFragmentManager.beginTransaction()
            .replace(R.id.topFragments, KaraokeSingFragment.instance(item))
            .addToBackStack("")
            .commitAllowingStateLoss()
    }
}
