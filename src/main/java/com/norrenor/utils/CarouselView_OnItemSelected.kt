/*
 * Adapts CarouselView's two-callback selection listener to a single lambda. On selection the
 * lambda receives the adapter position rather than the layout position, so callers can index
 * adapter data with it; deselection is ignored.
 */
package com.norrenor.utils

import androidx.recyclerview.widget.RecyclerView
import com.gtomato.android.ui.widget.CarouselView

fun CarouselView.onItemSelected(listener: (Int) -> Unit) {
    setOnItemSelectedListener(object : CarouselView.OnItemSelectedListener {
        override fun onItemSelected(
            carouselView: CarouselView,
            position: Int,
            adapterPosition: Int,
            adapter: RecyclerView.Adapter<*>
        ) {
            listener.invoke(adapterPosition)
        }

        override fun onItemDeselected(
            carouselView: CarouselView,
            position: Int,
            adapterPosition: Int,
            adapter: RecyclerView.Adapter<*>
        ) {
        }
    })
}
