/*
 * States the search screen switches between: recent list, loading or results.
 */
package com.norrenor.ui.fragment.search

enum class SearchState {
    RECENT, LOADING, RESULTS
}
