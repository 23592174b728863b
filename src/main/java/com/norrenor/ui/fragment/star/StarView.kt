/*
 * Screen contract that StarPresenter drives through StarView$$State: five string setters for
 * profile fields, plus one call that carries the star with its subscription flag.
 */
package com.norrenor.ui.fragment.star

import com.arellomobile.mvp.MvpView
import com.norrenor.network.request.stars.RtStarItem

interface StarView : MvpView {
    fun setAvatar(url: String)
    fun setName(name: String)
    fun setGenre(genre: String)
    fun setCommentsCount(commentsCount: String)
    fun setSubscribersCount(subscribersCount: String)
    fun updateSubscriptionState(star: RtStarItem)
}
