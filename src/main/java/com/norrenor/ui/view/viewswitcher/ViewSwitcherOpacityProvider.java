package com.norrenor.ui.view.viewswitcher;

/**
 * Интерфейс задания прозрачности элемента в зависимости от его состояния
 * @param <E> enum состояния
 */
public interface ViewSwitcherOpacityProvider<E extends Enum> {

    /**
     * The state is a constant of E, and the result is the opacity to use for it.
     */
    float opacityForState(E state);
}
