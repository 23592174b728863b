/*
 * Lists three states a view switcher can be in: DATA, EMPTY and LOADING.
 */
package com.norrenor.ui.view.viewswitcher;

public enum ViewSwitcherState
{
    DATA,
    EMPTY,
    LOADING,
}
