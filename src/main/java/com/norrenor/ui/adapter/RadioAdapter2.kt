/*
 * Pages radio track items in a ViewPager, inflating one card per page that loads the item's large
 * preview image with center crop. Pages are created and destroyed on demand, and the inflated view
 * itself serves as the page key. Card taps go to a listener shared through the companion object.
 */
package com.norrenor.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.norrenor.R
import com.norrenor.network.request.radio.RtRadioTrackItem
import com.norrenor.ui.fragment.radio.RadioFragment
import com.norrenor.ui.view.SimpleImageView
import com.norrenor.utils.RtGlide

class RadioAdapter2(
    private val radioFragment: RadioFragment,
    private val cellSizeDp: Double,
    val dataSet: ArrayList<RtRadioTrackItem>
) : PagerAdapter() {


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        Log.d(TAG, "instantiateItem " + position)
        val cellSizePX = cellSizeDp
        val cellView =
            LayoutInflater.from(container.context).inflate(R.layout.cell_track_card, container, false)
        val viewInScrollableList = cellView.findViewById<SimpleImageView>(R.id.ctcAvatar)

        val item: RtRadioTrackItem = dataSet[position]

        // The item is captured when the page is created, so a tap reports the item that was at
        // this position at that time.
        cellView.setOnClickListener {
            onClickListener?.invoke(item)
        }
        val url = item.preview_big
        // Any exception from the image load is printed and swallowed, so the page is still added
        // without an image.
        try {
            RtGlide
                .with(viewInScrollableList.context)
                .load(url)
                .cropMode(RtGlide.CropMode.CENTER_CROP)
                .into(viewInScrollableList)
        } catch (e:Exception){
            e.printStackTrace()
        }

        container.addView(cellView)
        return cellView;
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        Log.d(TAG, "destroyItem " + position)
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return dataSet.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // A view matches only because instantiateItem returns the view it added as the page key.
        return view === obj
    }

    companion object{
        private var TAG = "RadioAdapter2"

        // Shared handler for clicks on any track card
        var onClickListener: ((RtRadioTrackItem) -> Unit)? = null
    }


}
