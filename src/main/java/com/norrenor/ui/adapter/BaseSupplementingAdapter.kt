/*
 * Holds the items behind a RecyclerView adapter and turns each list edit into the matching notify
 * call, leaving view binding to subclasses. setData either replaces everything with one full
 * refresh, or reconciles the current list with a new one through removeItem, addItem and moveItem
 * so that each step is animated. Items are matched across the two lists by equals.
 */
package com.norrenor.ui.adapter

import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

abstract class BaseSupplementingAdapter<T, H : RecyclerView.ViewHolder> : RecyclerView.Adapter<H>() {
    protected var mItems: MutableList<T> = Collections.synchronizedList(ArrayList<T>())

    fun setData(list: List<T>, withAnimation: Boolean = true) {

        // With an empty list or animation turned off, a copy of the input replaces the list, so
        // later edits to the caller's list do not reach the adapter.
        if(mItems.isEmpty()|| !withAnimation){
            mItems = ArrayList(list)
            notifyDataSetChanged()
        }  else{
            // Order matters: going from old [A,B,C] to new [C,D,A] removes B giving [A,C], adds D
            // at 1 giving [A,D,C], then moves A to 2 and D to 1 giving [C,D,A].
            applyAndAnimateRemovals(list)
            applyAndAnimateAdditions(list)
            applyAndAnimateMovedItems(list)
        }

    }

    fun removeItem(position: Int): T?{
        if(position < 0){
            return null
        }
        val toBeDeleted=mItems.removeAt(position)
        log("Remove item $position, $toBeDeleted")
        notifyItemRemoved(position)
        return toBeDeleted
    }

    fun addItem(position: Int, item: T){
        log("Adding item ${position}, $item")
        // A position past the end is clamped so the item is appended.
        val position = if(position>mItems.size) mItems.size else position
        mItems.add(position, item)
        notifyItemInserted(position)
    }

    fun addItemsToEnd(items: List<T>){
        val starIndex = mItems.size
        mItems.addAll(items)
        notifyItemRangeInserted(starIndex, items.size)
    }

    fun moveItem(fromPosition:Int, toPosition:Int) {
        val toBeMoved = mItems.removeAt(fromPosition)
        log("move item $fromPosition to $toPosition, $toBeMoved")
        val toPosition = if(toPosition>mItems.size) mItems.size else toPosition
        mItems.add(toPosition, toBeMoved)
        notifyItemMoved(fromPosition, toPosition)
    }

    private fun applyAndAnimateRemovals(newItems:List<T>){
        // Walking from the end keeps the indexes not yet visited valid after each removal.
        var i = mItems.size - 1
        while(i >= 0){
            if(!newItems.contains(mItems[i])) {
                removeItem(i)
            }
            i--
        }
    }
    private fun applyAndAnimateAdditions(newItems:List<T>){
        for(i in 0..newItems.size - 1){
            val newItem = newItems[i]
            if(!mItems.contains(newItem)) {
                addItem(i, newItem)
            }
        }
    }
    private fun applyAndAnimateMovedItems(newMessages:List<T>){
        for(i in newMessages.size-1 downTo 0){
            val newItem = newMessages[i]
            val indexOf = mItems.indexOf(newItem)
            if(indexOf >= 0 && indexOf != i) {
                moveItem(indexOf, i)
            }
        }
    }

    fun setItemData(index: Int, item: T){
        mItems.set(index, item)
        notifyItemChanged(index)
    }

    fun indexOf(item:T) : Int{
        return mItems.indexOf(item)
    }

    fun getItemAt(position: Int) : T? {
        return mItems.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    private fun log(str:String){
    }
}
