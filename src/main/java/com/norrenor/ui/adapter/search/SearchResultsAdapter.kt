/*
 * Reuses the recent-search row binding for results, and hides the remove button on each bind.
 */
package com.norrenor.ui.adapter.search

import android.view.View

class SearchResultsAdapter : SearchRecentAdapter() {
    override fun onBindViewHolder(holder: SearchRecentHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.removeBtn?.visibility = View.GONE
    }
}
