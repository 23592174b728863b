// Stand-in for eu.davidea FlexibleAdapter's FlexibleViewHolder: the base view holder of the items; here
// a plain RecyclerView.ViewHolder (the adapter argument is accepted and not used).
package eu.davidea.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter

open class FlexibleViewHolder(view: View, adapter: FlexibleAdapter<*>?) : RecyclerView.ViewHolder(view)
