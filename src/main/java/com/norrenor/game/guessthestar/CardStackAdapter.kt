/*
 * Adapter for a RecyclerView of GuessTheStarItem cards that keeps its own item list. Binding and
 * recycling do not read item data. Each card only shows a placeholder color, and the status and
 * scroll-hint views are hidden whenever a holder is recycled. setItems replaces the whole list and
 * refreshes everything, while addItem appends one item and announces only that position.
 */
package com.norrenor.game.guessthestar

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.norrenor.R

class CardStackAdapter : RecyclerView.Adapter<CardStackAdapter.ViewHolder>() {

    /**
     * Parsed once, so each bind and recycle only has to wrap it in a new ColorDrawable.
     */
    private val placeholderColor = Color.parseColor("#ADF1F1F1")

    private val items = mutableListOf<GuessTheStarItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.cell_guess_the_star, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Position is not used, so every bound card gets the same placeholder.
        holder.image.setImageDrawable(ColorDrawable(placeholderColor))
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Reset so that a reused holder does not show the previous card's image, status or hint.
        holder.image.setImageDrawable(ColorDrawable(placeholderColor))
        holder.status.visibility = View.GONE
        holder.scrollHint.visibility = View.GONE
    }

    override fun getItemCount(): Int = items.size

    fun setItems(list: List<GuessTheStarItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItem(item: GuessTheStarItem) {
        items.add(item)
        // After appending, the new item sits at the last index: going from 2 items to 3 notifies
        // position 2.
        notifyItemInserted(items.count() - 1)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var image: ImageView = view.findViewById(R.id.itemPhoto)
        var status: ImageView = view.findViewById(R.id.answerStatus)
        var scrollHint: View = view.findViewById(R.id.scrollHint)

    }

}
