/*
 * Hosts the karaoke screen, a pager of three child fragments for the feed, the songbook and the
 * user's own songs, linked to a tab strip. The root view's top padding follows the system window's
 * top inset, so content sits below the status bar. The presenter is injected by the MVP library,
 * but the view interface has no calls yet.
 */
package com.norrenor.ui.fragment.karaoke.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.norrenor.R
import com.norrenor.ui.fragment.karaoke.feed.KaraokeFeedFragment
import com.norrenor.ui.fragment.karaoke.my_song.MySongFragment
import com.norrenor.ui.fragment.karaoke.songbook.SongbookFragment
import kotlinx.android.synthetic.main.fragment_karaoke_tabs.*

class KaraokeTabsFragment : MvpAppCompatFragment(), KaraokeTabsView, OnApplyWindowInsetsListener {

    @InjectPresenter
    lateinit var presenter: KaraokeTabsPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_karaoke_tabs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered before requestApplyInsets so that the first inset pass
        // reaches onApplyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        ViewCompat.requestApplyInsets(view)

        // A limit of 3 keeps all three pages alive. With the default of 1, moving from the feed to
        // my songs would destroy the feed page.
        fktPager.offscreenPageLimit = 3
        // The child fragment manager ties the pages to this fragment's lifecycle.
        fktPager.adapter = TabsAdapter(
            childFragmentManager,
            feedFragment = KaraokeFeedFragment(),
            songbookFragment = SongbookFragment(),
            mySongFragment = MySongFragment()
        )
        fktTabs.setupWithViewPager(fktPager)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the top padding changes, and left, right and bottom keep their layout values.
        v.setPadding(v.paddingLeft, insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
        // Consuming the insets stops child views from applying the same inset again.
        return insets.consumeSystemWindowInsets()
    }

    private class TabsAdapter(
        fragmentManager: FragmentManager,
        private val feedFragment: Fragment,
        private val songbookFragment: Fragment,
        private val mySongFragment: Fragment
    ) : FragmentStatePagerAdapter(fragmentManager) {

        private val titles = arrayOf("Лента", "Песенник", "Мои песни")

        /**
         * Any position other than 0 or 1 maps to mySongFragment, and getCount limits positions to
         * 0..2.
         */
        override fun getItem(position: Int) = when (position) {
            0 -> feedFragment
            1 -> songbookFragment
            else -> mySongFragment
        }

        /**
         * Titles are indexed in the same order as getItem, so a position outside 0..2 would throw.
         */
        override fun getPageTitle(position: Int) = titles[position]

        override fun getCount() = 3
    }
}
