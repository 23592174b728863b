package ru.renritec.rutubeplayer.helper

/**
 * Counts down from the given number. When the count reaches zero or below, it notifies observers
 * once with null and then drops them.
 */
class Waiter(count: Int) : ObservableEasy<Void?>() {
    var mCount = 0
        private set

    init {
        mCount = count
    }

    fun countDown() {
        mCount--
        if (mCount <= 0) {
            notifyObservers(null)
            removeObservers()
        }
    }

}
