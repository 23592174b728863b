/*
 * Declares the text a star details screen accepts: a name, a description, a profession and
 * numbered metadata rows, each made of a value and a label.
 */
package com.norrenor.ui.fragment.star.details

import com.arellomobile.mvp.MvpView

interface StarDetailsView : MvpView {
    fun setName(name: String)
    fun setDescription(description: String)
    fun setProfession(profession: String)
    fun setMetadata(position: Int, name: String, description: String)
}
