package com.norrenor.ui.fragment

import com.arellomobile.mvp.MvpAppCompatFragment

/**
 * The app's base for fragments whose presenters Moxy binds.
 */
open class RtMvpAppCompatFragment : MvpAppCompatFragment()
