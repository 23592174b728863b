/*
 * Shows the program folders as an infinite, non-flinging carousel and opens a folder's video list
 * when one is chosen. The presenter delivers folders through setData, which installs an adapter.
 * The adapter's callback passes the folder and a text color to openFolder, which pushes a
 * VideoItemsFragment through the MainFragment two levels up. ProgramsTransformer styles each cell
 * by its position.
 */
package com.norrenor.ui.fragment.feed.programs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.gtomato.android.ui.manager.CarouselLayoutManager
import com.gtomato.android.ui.widget.CarouselView
import com.norrenor.R
import com.norrenor.network.request.video.folder.Folder
import com.norrenor.ui.adapter.FeedProgramsAdapter
import com.norrenor.ui.fragment.feed.FeedFragment
import com.norrenor.ui.fragment.main.MainFragment
import com.norrenor.ui.fragment.video.categories.Params
import com.norrenor.ui.fragment.video.items.VideoItemsFragment

class FeedProgramsFragment : MvpAppCompatFragment(), FeedProgramsView {

    @InjectPresenter
    lateinit var presenter: FeedProgramsPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feed_programs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This setup must run after the view exists. requireView throws if no view has been
        // created yet.
        requireView().findViewById<CarouselView>(R.id.ffpPrograms).setEnableFling(false)
        requireView().findViewById<CarouselView>(R.id.ffpPrograms).transformer = ProgramsTransformer()
        requireView().findViewById<CarouselView>(R.id.ffpPrograms).setInfinite(true)
    }

    override fun setData(folders: List<Folder>) {
        val carousel = requireView().findViewById<CarouselView>(R.id.ffpPrograms)

        // Each call builds a new adapter, so a second delivery replaces the list rather than
        // adding to it.
        carousel.adapter = FeedProgramsAdapter(folders) { folder: Folder, textColor: Int ->
            openFolder(folder, textColor)
        }
    }

    private fun openFolder(folder: Folder, textColor: Int) {
        // The casts require this fragment to sit inside a FeedFragment, which in turn sits inside
        // a MainFragment. Any other nesting throws.
        val mainFragment = (parentFragment as FeedFragment).parentFragment as MainFragment
        val params = Params(folder, textColor, null)

        mainFragment.pushFragment(VideoItemsFragment(), params)
    }

    private inner class ProgramsTransformer : CarouselView.ViewTransformer {

        override fun onAttach(layoutManager: CarouselLayoutManager?) {

        }

        /**
         * The offset is position times cell width: 1.5 on a 400 px cell adds 600 px. Only exactly
         * 0f counts as the top item, so a cell at 0.1 during a scroll is drawn faded.
         */
        override fun transform(view: View?, position: Float) {
            if (view is FeedProgramsCellView) {
                view.translationX = ( position * view.width)
                view.setOnTopMode(position == 0f) // top item
            }
        }
    }
}
