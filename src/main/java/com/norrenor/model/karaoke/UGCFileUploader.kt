/*
 * A foreground service that takes one or more recorded clip paths and a track id, merges several
 * clips into one MP4, and uploads the result in parts before activating it. onStartCommand does
 * the merge on a worker thread and then posts back to the main looper. There, upload chains
 * createLink, splitFile, uploadToUGC (one part per request, each sent after the previous one
 * succeeds) and activateVideo through callbacks. The final callback updates the notification,
 * broadcasts ACTION_FINISH and stops the service. Each stage re-posts the same foreground
 * notification, and the injected network executor and device id provider must be set in onCreate
 * before any command runs.
 */
package com.norrenor.model.karaoke

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AppendTrack
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.model.DeviceIdProvider
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.karaoke.ActivateVideoRequest
import com.norrenor.network.request.karaoke.ActivateVideoResponse
import com.norrenor.network.request.karaoke.CreateUploadLinkRequest
import com.norrenor.network.request.karaoke.CreateUploadLinkResponse
import com.norrenor.network.request.karaoke.KaraokeTrackItem
import com.norrenor.network.request.karaoke.UgcUploadRequest
import com.norrenor.network.request.karaoke.UgcUploadResponse
import com.norrenor.ui.activity.main.MainActivity

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID

import javax.inject.Inject

import kotlin.math.roundToInt

class UGCFileUploader: Service() {
    companion object {
        const val ACTION_FINISH = "com.norrenor.model.karaoke.UGCFileUploader.FINISH"
        /**
         * Packs the clip paths under "videos" and the track id under "track", which are the keys
         * onStartCommand reads back. Starting with startForegroundService obliges the service to
         * call startForeground soon, which onStartCommand does first.
         */
        fun start(context: Context, videos: List<File>, track: KaraokeTrackItem): Unit {
            val intent = Intent(context, UGCFileUploader::class.java)
            ContextCompat.startForegroundService(
                context,
                intent.putStringArrayListExtra("videos", ArrayList(videos.map{it.path}))
                    .putExtra("track", track.id)
            )
        }

        /**
         * 1048576 bytes, used both as the chunk size for splitting and as the read buffer size.
         */
        private const val partSize = 1024 * 1024
        private const val channelId = "uploader"
        /**
         * A single id, so every showNotification call replaces the previous notification.
         */
        private const val notificationId = 1
    }

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    @Inject
    lateinit var deviceIdProvider: DeviceIdProvider

    override fun onCreate() {
        super.onCreate()
        // Injection must finish here, before onStartCommand reaches the network executor.
        MuzApp.component.inject(this)
        createChannel()
    }

    override fun onDestroy() {
        // Passing false keeps the last notification on screen after the service stops, so the
        // final result stays visible.
        stopForeground(false)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This first startForeground call satisfies the startForegroundService contract, even when
        // the intent turns out to be unusable.
        showNotification("Старт")
        val paths: List<String>? = intent?.getStringArrayListExtra("videos")
        val trackId: String? = intent?.getStringExtra("track")

        if (paths == null) {
            showNotification("Ошибка отправки")
            stopSelf()
            return START_NOT_STICKY
        }

        // Merging and file I/O run off the main thread, and only the network chain is posted back
        // to the main looper.
        Thread {
            val path = if (paths.size  == 1) File(paths.first()) else concatVideos(paths)

            // Source clips are deleted only when a merge happened and succeeded. A single clip is
            // uploaded as is and removed after the upload finishes.
            if (paths.size > 1 && path != null) {
                paths.map { File(it) }.forEach { it.delete() }
            }

            Handler(Looper.getMainLooper()).post {
                if (path == null || trackId == null) {
                    showNotification("Ошибка отправки")
                    sendBroadcast(Intent(ACTION_FINISH))
                    stopSelf()
                    return@post
                }

                upload(path, trackId) { result ->
                    showNotification(if (result) "Отправленно" else "Ошибка отправки")
                    sendBroadcast(Intent(ACTION_FINISH))
                    stopSelf()
                }
            }
        }.start()
        // If the process is killed, the service is not restarted with a null intent.
        return START_NOT_STICKY
    }

    private fun concatVideos(videos: List<String>): File? {
        try {

            val audioTracks = ArrayList<Track>(videos.size)
            val videoTracks = ArrayList<Track>(videos.size)

            videos.forEach {videoPath ->
                val movie = MovieCreator.build(videoPath)

                val tracks = movie.tracks
                // first throws if a clip has no sound or video handler. The catch below turns that
                // into a null result.
                audioTracks.add(tracks.first{it.handler.startsWith("soun")})
                videoTracks.add(tracks.first{it.handler.startsWith("vide")})
            }

            val result = Movie().apply {
                // AppendTrack joins tracks in list order, so the merged video follows the order of
                // the given paths.
                addTrack(AppendTrack(*(audioTracks.toTypedArray())))
                addTrack(AppendTrack(*(videoTracks.toTypedArray())))
            }

            val finalContainer = DefaultMp4Builder().build(result)

            // The output has a fixed name in cacheDir, so each merge overwrites the previous
            // output.
            val outputFile = File(cacheDir, "stuck.mp4")
            FileOutputStream(outputFile).channel.use { fc ->
                finalContainer.writeContainer(fc)
            }
            return outputFile

        } catch (exception: Exception) {
            log("concat error", exception)
            return null
        }
    }

    private fun upload(video: File, trackId: String, onComplete: (Boolean) -> Unit) {
        createLink(trackId) { videoId, url ->
            if (url == null || videoId == null) {
                onComplete(false)
                log("Error with creating url")
                return@createLink
            }
            log("Url created $url")
            // The parts are written into the same directory as the video.
            val parts = splitFile(video)
            // An empty file has no parts to send. A shorter list means the parent directory was
            // missing or a part file could not be created.
            if (parts.first == 0 || parts.second.size != parts.first) {
                log("Error with splitting files")
                onComplete(false)
                return@createLink
            }
            log("Files split (${parts.second.size})")
            // Part files and the video are deleted whether or not the upload succeeded. Activation
            // runs only after every part was accepted.
            uploadToUGC(parts.second, video.length(), url) {
                parts.second.filter { it.exists() }.forEach{it.delete()}
                video.delete()
                log("Video uploaded ($it) ${video.parentFile.listFiles().joinToString{it.name}}")
                if (it) {
                    activateVideo(videoId, onComplete)
                } else {
                    onComplete(false)
                }
            }
        }
    }

    private fun createLink(trackId: String, onComplete: (String?, String?) -> Unit) {
        networkExecutor.execute(CreateUploadLinkRequest(trackId), object : AbstractRequestListener<CreateUploadLinkResponse>() {
            override fun onAfterRequest(response: CreateUploadLinkResponse?) {
                // A null response gives two nulls, which upload treats as failure.
                onComplete(response?.video_id, response?.url)
            }
        })
    }

    fun activateVideo(videoId: String, onComplete: (Boolean) -> Unit) {
        val deviceId = deviceIdProvider.id
        networkExecutor.execute(
            ActivateVideoRequest(videoId, deviceId),
            object : AbstractRequestListener<ActivateVideoResponse>() {
                override fun onAfterRequest(response: ActivateVideoResponse?) {
                    // A missing response counts as failure, the same as an unsuccessful one.
                    onComplete(response != null && response.isSuccess())
                }
            }
        )
    }

    // Cuts the video into partSize chunks next to it; returns the expected part count and the written parts
    fun splitFile(video: File): Pair<Int, List<File>> {
        val fileSize = video.length()
        // This is ceiling division. For a 2.5 MiB file it gives 2 + 1 = 3 parts, and for exactly 2
        // MiB it gives 2 + 0 = 2.
        val partsSize = fileSize / partSize + if (fileSize % partSize == 0L) 0 else 1
        val result = ArrayList<File>(partsSize.toInt())

        val parentDir = video.parentFile
        // Returns the expected count with an empty list, which upload rejects as a size mismatch.
        if (!parentDir.exists() || !parentDir.isDirectory) {
            return Pair(partsSize.toInt(), result)
        }

        FileInputStream(video).use { fis ->

            val videoName = UUID.randomUUID().toString()
            val buffer = ByteArray(partSize)

            var readBytes: Int
            var i = 1
            // Each part holds exactly the bytes returned by that read. The loop ends at end of
            // stream (-1), when a part file cannot be created, or once partsSize parts are
            // written.
            while ((fis.read(buffer).apply { readBytes = this }) > 0) {
                val part = File(parentDir, "${videoName}_part_$i")
                if (part.createNewFile()) {
                    FileOutputStream(part).use {fos->
                        fos.write(buffer, 0, readBytes)
                    }
                    result.add(part)
                } else {
                    break
                }
                if (++i > partsSize) {
                    break
                }
            }
        }
        return Pair(partsSize.toInt(), result)
    }

    /**
     * Sends the part at index filesSent together with the whole file size, then calls itself from
     * the response callback for the next index. This makes the sends strictly sequential, and the
     * first failure ends the chain with false. parts must not be empty.
     */
    fun uploadToUGC(parts: List<File>, fullSize: Long, url: String, filesSent: Int = 0, onComplete: (Boolean) -> Unit) {

        val part = parts[filesSent]

        networkExecutor.execute(UgcUploadRequest(url, filesSent, fullSize, part),
            object : AbstractRequestListener<UgcUploadResponse>() {
                override fun onAfterRequest(response: UgcUploadResponse?) {
                    if (response == null || !response.isSuccess()) {
                        onComplete(false)
                        return
                    }

                    log("part $filesSent (${part.length()}) uploaded")

                    // For 3 parts, index 2 is the last one.
                    val lastFile = filesSent == parts.size - 1

                    // This reports the parts sent so far. With 4 parts the steps are 25, 50, 75
                    // and 100.
                    showNotification((filesSent + 1).toFloat() / parts.size)

                    if (!lastFile) {
                        uploadToUGC(parts, fullSize, url, filesSent + 1, onComplete)
                    } else {
                        // lastFile is true on this branch, so this reports success.
                        onComplete(lastFile)
                    }
                }
            }
        )
    }


    private fun createChannel() {
        // Notification channels exist only from API 26, and earlier versions ignore the channel
        // id.
        if (Build.VERSION.SDK_INT >= 26)
        {
            val channel = NotificationChannel(channelId, "Uploader", NotificationManager.IMPORTANCE_DEFAULT)
            val manager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }

    private fun showNotification(message: String) {
        // Calling startForeground again with the same id updates the visible notification in
        // place. Tapping it opens MainActivity.
        startForeground(
            notificationId,
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_upload)
                .setContentTitle("Отправка видео")
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .build())
    }

    private fun showNotification(progress: Float) {
        // Progress 0.75 becomes the whole number 75 in the text.
        showNotification("прогресс ${(100 * progress).roundToInt()}")
    }

    fun log(message: String) {
        Log.d("UGCUploader", message)
    }

    /**
     * Error-level counterpart of the debug log above, attaching the exception's stack trace under
     * the same tag.
     */
    private fun log(message: String, e: Exception) {
        Log.e("UGCUploader", message, e)
    }
}
