// Stand-in for eu.davidea FlexibleAdapter's FlexibleAdapter: a small RecyclerView.Adapter over IFlexible
// items. The view type is the item's layout id; each item makes its holder (createViewHolder on the
// inflated layout) and binds it (bindViewHolder).
package eu.davidea.flexibleadapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.items.IFlexible

@Suppress("UNCHECKED_CAST")
open class FlexibleAdapter<T : IFlexible<*>> @JvmOverloads constructor(
    items: List<T>?,
    // Accepted and not used: this stand-in has no listener interfaces.
    listeners: Any? = null,
    stableIds: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<T>(items ?: emptyList())

    init {
        setHasStableIds(stableIds)
    }

    fun getItem(position: Int): T? = items.getOrNull(position)

    /** Replaces all items with the given list. */
    fun updateDataSet(items: List<T>?) {
        this.items.clear()
        if (items != null) this.items.addAll(items)
        notifyDataSetChanged()
    }

    /** Puts item in the place of the equal item and rebinds it; nothing happens if none is equal. */
    fun updateItem(item: T) {
        val position = items.indexOf(item)
        if (position >= 0) {
            items[position] = item
            notifyItemChanged(position)
        }
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

    override fun getItemViewType(position: Int): Int = items[position].getLayoutRes()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = items.first { it.getLayoutRes() == viewType } as IFlexible<RecyclerView.ViewHolder>
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return item.createViewHolder(view, this as FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        (items[position] as IFlexible<RecyclerView.ViewHolder>)
            .bindViewHolder(this as FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder, position, payloads)
    }
}
