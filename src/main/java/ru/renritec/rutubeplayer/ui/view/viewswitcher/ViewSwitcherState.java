/*
 * Names the four states a view switcher can show: data, empty, loading and error.
 */
package ru.renritec.rutubeplayer.ui.view.viewswitcher;

public enum ViewSwitcherState {
    DATA,
    EMPTY,
    LOADING,
    ERROR
}
