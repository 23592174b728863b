/*
 * Callbacks for a recent-search row: opening the star, or removing it.
 */
package com.norrenor.ui.adapter.search

import com.norrenor.network.request.stars.RtStarItem

interface SearchRecentListener {
    fun onItemClick(item: RtStarItem, position: Int)
    fun onRemoveClick(item: RtStarItem, position: Int)
}
