/*
 * Binds the presenter field of FeedGamesFragment: it declares one presenter field, creates a
 * FeedGamesPresenter for it and assigns the instance into the fragment.
 */
package com.norrenor.game.feed

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `FeedGamesFragment$$PresentersBinder` : PresenterBinder<FeedGamesFragment>() {
	override fun getPresenterFields(): List<PresenterField<FeedGamesFragment>> {
		val presenterFields = ArrayList<PresenterField<FeedGamesFragment>>(1)
		presenterFields.add(presenterBinder())
		return presenterFields
	}

	inner class presenterBinder : PresenterField<FeedGamesFragment>(
			"presenter",
			null,
			FeedGamesPresenter::class.java) {
		override fun bind(target: FeedGamesFragment, presenter: MvpPresenter<*>) {
			// The cast holds because providePresenter only returns FeedGamesPresenter.
			target.presenter = presenter as FeedGamesPresenter
		}

		override fun providePresenter(delegateTarget: FeedGamesFragment): MvpPresenter<*> {
			// Builds a new presenter with no arguments; its own init block performs injection.
			return FeedGamesPresenter()
		}
	}
}
