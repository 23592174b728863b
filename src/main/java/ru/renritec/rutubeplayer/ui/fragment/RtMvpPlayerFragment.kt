/*
 * Keeps one playlist presenter per logical fragment in a shared static map, so a recreated
 * fragment finds the same presenter through the id stored in its saved state. The presenter is
 * created in onCreate only when the map has none for that id. It is attached to the view in
 * onStart and detached in onDestroyView. onDestroy frees it only when the activity is finishing or
 * this fragment or a parent is being removed, not after a state save.
 */
package ru.renritec.rutubeplayer.ui.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.renritec.rutubeplayer.player.controller.RtPlayerView
import ru.renritec.rutubeplayer.player.controller.RenritecPlayerPlaylistController

abstract class RtMvpPlayerFragment : Fragment(), RtPlayerView {
    private var mIsStateSaved = false
    private var fragmentId: String? = null
    protected var presenter: RenritecPlayerPlaylistController? = null

    companion object {
        // Presenters outlive fragment recreation; keyed by the id saved in the instance state
        private val presenters = HashMap<String, RenritecPlayerPlaylistController>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new fragment uses its own toString() as the key; a restored one reads back the saved
        // key, so both lifetimes share one map entry.
        fragmentId = savedInstanceState?.getString("mvpFragmentId") ?: toString()
        presenter = presenters[fragmentId!!]
        if (presenter == null) {
            presenter = onCreatePresenter(context!!)
            presenters[fragmentId!!] = presenter!!
        }
    }

    abstract fun onCreatePresenter(context: Context): RenritecPlayerPlaylistController

    override fun onStart() {
        super.onStart()
        mIsStateSaved = false
        presenter?.onAttachView(this)
    }

    override fun onResume() {
        super.onResume()
        mIsStateSaved = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flag set here lets onDestroy tell a save-and-recreate apart from a real removal;
        // onStart and onResume clear it again.
        mIsStateSaved = true
        outState.putString("mvpFragmentId", fragmentId)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDetachView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (activity!!.isFinishing) {
            destroyPresenter()
        } else if (mIsStateSaved) {
            mIsStateSaved = false
        } else {
            // The presenter is dropped only when this fragment or one of its parents is being removed
            var anyParentIsRemoving = false
            var parent = parentFragment
            while (!anyParentIsRemoving && parent != null) {
                anyParentIsRemoving = parent.isRemoving
                parent = parent.parentFragment
            }
            if (isRemoving || anyParentIsRemoving) {
                destroyPresenter()
            }
        }
    }

    private fun destroyPresenter() {
        // The map entry is dropped before onDestroy, so no later onCreate can pick up a destroyed
        // presenter.
        presenters.remove(fragmentId)
        presenter?.onDestroy()
        presenter = null
    }
}
