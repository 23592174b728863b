/*
 * Declares the calls a comments screen accepts from its presenter: replacing the whole list,
 * appending items, scrolling back to the start and toggling the list's loading state.
 */
package com.norrenor.ui.fragment.star.comments

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.request.comments.RtCommentItem

interface StarCommentsView : MvpView {
    fun setData(resources: List<RtCommentItem>)

    fun appendData(items: List<RtCommentItem>)

    fun scrollCommentsToStart()

    /**
     * Only this call keeps a single latest entry in the view state; the other methods use the
     * library default and are all replayed.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setListLoading(isLoading: Boolean)
}
