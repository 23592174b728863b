// Stand-in for eu.davidea FlexibleAdapter's AbstractFlexibleItem: the base class items extend; the
// members are those of IFlexible.
package eu.davidea.flexibleadapter.items

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractFlexibleItem<VH : RecyclerView.ViewHolder> : IFlexible<VH>
