// Stand-in for eu.davidea FlexibleAdapter's IFlexible: an item that knows its layout and makes and binds
// its own view holder; FlexibleAdapter uses the layout id as the view type.
package eu.davidea.flexibleadapter.items

import android.view.View

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter

interface IFlexible<VH : RecyclerView.ViewHolder> {

    @LayoutRes
    fun getLayoutRes(): Int

    fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): VH

    fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: VH,
        position: Int,
        payloads: MutableList<Any>?
    )
}
