/*
 * Hosts the karaoke feed in a full-screen RecyclerView built in code, with no layout file. The
 * injected presenter pushes the loaded list through showFeed into the adapter. A tap on a row goes
 * straight back to the adapter to mark that row playing, without passing through the presenter.
 */
package com.norrenor.ui.fragment.karaoke.feed

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.norrenor.network.request.video.list.Video

class KaraokeFeedFragment : MvpAppCompatFragment(), KaraokeFeedView {

    @InjectPresenter
    lateinit var presenter: KaraokeFeedPresenter

    /**
     * The adapter is created with the fragment, not with its view, so the list it holds outlives a
     * rebuilt view and is attached again in onViewCreated.
     */
    private val feedAdapter = KaraokeFeedAdapter(this::itemClick)
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("KaraokeFeedFragment", "onCreateView")
        return RecyclerView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("KaraokeFeedFragment", "onViewCreated")
        (view as? RecyclerView)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = feedAdapter
        }
    }

    override fun showFeed(list: List<Video>) {
        feedAdapter.setFeed(list)
    }

    private fun itemClick(position: Int) {
        feedAdapter.setPlayingItem(position)
    }
}
