// Stand-in for wonderkiln CameraKit's CameraView: a camera is a device, so this is a plain black
// FrameLayout that records nothing. captureVideo(file) writes a one-second blank MP4 (one video and
// one audio track, built with mp4parser) into the given file, so the clips can still be joined and
// uploaded.
package com.wonderkiln.camerakit

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

import com.coremedia.iso.boxes.SampleDescriptionBox
import com.coremedia.iso.boxes.sampleentry.AbstractSampleEntry
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry
import com.googlecode.mp4parser.authoring.AbstractTrack
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Sample
import com.googlecode.mp4parser.authoring.SampleImpl
import com.googlecode.mp4parser.authoring.TrackMetaData
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(Color.BLACK)
    }

    /** No permission is asked for here. */
    fun setPermissions(permissions: Int) {}

    /** There is no camera to open or close. */
    fun start() {}

    fun stop() {}

    /** The clip is written whole at once, so there is nothing to stop. */
    fun captureVideo(videoFile: File) {
        writeBlankMp4(videoFile)
    }

    fun stopVideo() {}
}

/** Writes a one-second MP4 with a blank 'vide' track and a blank 'soun' track. */
private fun writeBlankMp4(file: File) {
    val movie = Movie()
    movie.addTrack(BlankTrack("vide", VisualSampleEntry(VisualSampleEntry.TYPE3).apply {
        dataReferenceIndex = 1
        width = VIDEO_WIDTH
        height = VIDEO_HEIGHT
        depth = 24
        frameCount = 1
        horizresolution = 72.0
        vertresolution = 72.0
    }, VIDEO_WIDTH.toDouble(), VIDEO_HEIGHT.toDouble()))
    movie.addTrack(BlankTrack("soun", AudioSampleEntry(AudioSampleEntry.TYPE3).apply {
        dataReferenceIndex = 1
        channelCount = 1
        sampleSize = 16
        sampleRate = 44100
    }, 0.0, 0.0))
    FileOutputStream(file).use { out ->
        DefaultMp4Builder().build(movie).writeContainer(out.channel)
    }
}

private const val VIDEO_WIDTH = 320
private const val VIDEO_HEIGHT = 240

/** A track of one blank one-second sample. */
private class BlankTrack(
    private val handler: String,
    sampleEntry: AbstractSampleEntry,
    width: Double,
    height: Double
) : AbstractTrack(handler) {

    private val sampleDescriptionBox = SampleDescriptionBox().apply { addBox(sampleEntry) }
    private val trackMetaData = TrackMetaData().apply {
        timescale = TIMESCALE
        this.width = width
        this.height = height
        language = "eng"
        if (handler == "soun") volume = 1f
    }

    override fun getSampleDescriptionBox(): SampleDescriptionBox = sampleDescriptionBox

    override fun getSampleDurations(): LongArray = longArrayOf(TIMESCALE)

    override fun getTrackMetaData(): TrackMetaData = trackMetaData

    override fun getHandler(): String = handler

    override fun getSamples(): List<Sample> = listOf(SampleImpl(ByteBuffer.wrap(ByteArray(16))))

    override fun close() {}

    private companion object {
        const val TIMESCALE = 1000L
    }
}
