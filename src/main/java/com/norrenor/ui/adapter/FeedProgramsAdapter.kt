/*
 * Shows a list of Folder programs as cells in a RecyclerView and reports a tap on a cell's avatar
 * to the caller, together with a placeholder color picked for that cell.
 */
package com.norrenor.ui.adapter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.model.MuzColors
import com.norrenor.network.request.video.folder.Folder
import com.norrenor.ui.fragment.feed.programs.FeedProgramsCellView
import java.util.Random

class FeedProgramsAdapter(
    private val programs: List<Folder>,
    private val onProgramClick: (program: Folder, placeholderColor: Int) -> Unit
) : RecyclerView.Adapter<FeedProgramsAdapter.ViewHolder>() {

    private val random = Random()

    class ViewHolder(val view: FeedProgramsCellView) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return programs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = FeedProgramsCellView(parent.context)
        val holder = ViewHolder(view)

        // The color is drawn once per view holder, not per bind, so a recycled holder keeps the
        // same color for whatever program it later shows; with five color resources, for example,
        // the index falls in 0..4.
        val randColorIndex = random.nextInt(MuzColors.colorResources.size)
        val color = ContextCompat.getColor(parent.context, MuzColors.colorResources[randColorIndex])
        view.avatar.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != -1) onProgramClick(programs[pos], color)
        }

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view.setData(programs[position])
    }
}
