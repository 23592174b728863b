/*
 * Tells the MVP library how to fill KaraokeSingFragment's presenter field: one entry names the
 * field "presenter", has no tag and has type KaraokeSingPresenter, gets new instances from the
 * fragment's providePresenter, and binds the presenter the library keeps back into the fragment.
 */
package com.norrenor.ui.fragment.karaoke.sing

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

import java.util.ArrayList

class `KaraokeSingFragment$$PresentersBinder` : PresenterBinder<KaraokeSingFragment>() {

	override fun getPresenterFields(): MutableList<PresenterField<KaraokeSingFragment>> {
		// The capacity of 1 matches the single presenter entry added below.
		val list = ArrayList<PresenterField<KaraokeSingFragment>>(1)

			list.add(presenterBinder())
	
		return list
	}

	 inner class presenterBinder : PresenterField<KaraokeSingFragment>(
			"presenter",
			null,
			KaraokeSingPresenter::class.java
	) {

 		override fun bind(target: KaraokeSingFragment, presenter: MvpPresenter<*>) {
			// The cast holds because this entry always gets its presenter from providePresenter,
			// which returns a KaraokeSingPresenter.
			target.presenter = presenter as KaraokeSingPresenter
		}

		override fun providePresenter(delegated: KaraokeSingFragment): MvpPresenter<*> {
			return delegated.providePresenter()
		}
	}

}
