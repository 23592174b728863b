/*
 * Implemented by parent fragments that supply a CommentsPresenter on request.
 */
package com.norrenor.ui.fragment.star.comments

interface ICommentsParentFragment {

    fun provideCommentsPresenter(): CommentsPresenter
}
