/*
 * Holds RxJava Consumer observers without duplicates and lets subclasses push an item to each of
 * them in the order they were added.
 */
package ru.renritec.rutubeplayer.helper

import io.reactivex.functions.Consumer

abstract class ObservableEasy<T> {
    private val mObservers = ArrayList<Consumer<T>>()

    fun addObserver(o: Consumer<T>) {
        if (mObservers.contains(o)) {
            return
        }
        mObservers.add(o)
    }

    fun removeObserver(o: Consumer<T>) {
        mObservers.remove(o)
    }

    fun removeObservers() {
        mObservers.clear()
    }

    protected fun notifyObservers(item: T) {
        // A copy is iterated so that an observer may add, remove or clear observers during
        // notification.
        for (observer in ArrayList(mObservers)) {
            observer.accept(item)
        }
    }
}
