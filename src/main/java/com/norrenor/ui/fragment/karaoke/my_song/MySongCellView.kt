/*
 * Renders one song row with artist, title, two preview images and a progress view. It switches
 * between a playing state, which hosts the shared video SurfaceView in its container, and a
 * default state that shows the play icon. setData fills the row and passes the track duration to
 * the progress view. On every bind the adapter calls exactly one of toPlayingState or
 * toDefaultState, so a recycled row never keeps the surface or animation of its previous item.
 */
package com.norrenor.ui.fragment.karaoke.my_song

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.norrenor.R
import com.norrenor.network.request.karaoke.MySongItem
import com.norrenor.ui.view.AnimatedProgressView
import com.norrenor.utils.CircleTransform
import com.norrenor.utils.RtGlide

class MySongCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val preview: ImageView
    private val albumPreview: ImageView
    private val title: TextView
    private val song: TextView
    private val container: FrameLayout
    private val play: ImageView
    private val progress: AnimatedProgressView


    init {
        // Inflation is skipped in the layout editor preview.
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.cell_karaoke_my_song, this, true)
        }

        preview = findViewById(R.id.ckmsPreview)
        albumPreview = findViewById(R.id.ckmsAlbumPreview)
        title = findViewById(R.id.ckmsArtist)
        song = findViewById(R.id.ckmsSong)
        container = findViewById(R.id.ckmsSurfaceContainer)
        play = findViewById(R.id.ckmsPlay)
        progress = findViewById(R.id.ckmsProgress)
    }


    fun toPlayingState(surfaceView: SurfaceView) {
        // The shared surface has to be detached from its previous cell first
        if (surfaceView.parent as? ViewGroup != null) {
            (surfaceView.parent as ViewGroup).removeAllViews()
        }
        container.addView(surfaceView)
        play.visibility = View.INVISIBLE
        progress.visibility = View.VISIBLE
        progress.play()
    }


    fun toDefaultState() {
        // This also drops the surface if this row held it, so only the playing row shows video.
        container.removeAllViews()
        play.visibility = View.VISIBLE
        progress.visibility = View.INVISIBLE
        progress.stop()
    }


    fun setData(item: MySongItem) {
        title.text = item.artist_name
        song.text = item.track_title
        // duration is a string of seconds, so "215" gives 215000 ms, while null or non-numeric
        // text gives 0.
        progress.setDelay((item.duration?.toLongOrNull() ?: 0L) * 1000)
        val builder = RtGlide.with(context)
        builder
            .load(item.preview.toString())
            .into(preview)
        builder
            .load("https://karaoke-site.example${item.track_preview}")
            .transform(CircleTransform())
            .into(albumPreview)
    }
}
