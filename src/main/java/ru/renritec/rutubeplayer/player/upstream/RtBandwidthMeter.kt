package ru.renritec.rutubeplayer.player.upstream

import android.os.Handler
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Clock
import com.norrenor.utils.Functions

/**
 * ExoPlayer calls [TransferListener.onTransferStart]
 * e.g. for loading manifest and for loading chunks
 *
 * Чтобы отследить скорость загрузки видеофрагмента:
 *  1. на onTransferStart для .ts файла создается TransferStats
 *  2. набираем байты в [TransferStats.bytesTransferred] последней открытой транзакции
 *  3. на onTransferEnd, если последняя транзакция еще открыта,
 *     то заносим окончание загрузки
 * Функцией getBitrateEstimate() мы фильтруем транзакции:
 *  - выкидываем из рассмотрения все транзакции, завершенные раньше чем WINDOW_SIZE_MILLIS назад
 *  - считаем суммарное время загрузки и суммарное количество байт
 *  - обновляем значение битьрейта [bitrateEstimate]
 */
class RtBandwidthMeter(private val listener: RtDownloadListener?,
                       private val clock: Clock) :
        BandwidthMeter,
        TransferListener{

    companion object{
        const val NO_ESTIMATE = -1L
        const val WINDOW_SIZE_MILLIS = 40000 // 40 sec
        const val BYTES_TRANSFERRED_FOR_ESTIMATE = 128 * 1024 // 128 kB
        const val NETWORK_MILLIS_FOR_ESTIMATE = 100 // ms
    }

    constructor(listener: RtDownloadListener?) : this(listener, Clock.DEFAULT)

    private var lastUrl: String? = null

    private val transfers = mutableListOf<TransferStats>()

    private var bitrateEstimate = NO_ESTIMATE

    private data class TransferStats(
            val startTs: Long,
            var finishTs: Long? = null,
            var bytesTransferred: Long = 0L) {
        val isClosed: Boolean get() = finishTs != null
    }

    @Synchronized
    override fun getBitrateEstimate(): Long {
        val updatedList = ArrayList(transfers)
        // Filters a copy, so transfers itself is not pruned here; open transfers are always kept.
        updatedList.removeAll { x -> // remove closed transactions older than the window
            val finishTs = x.finishTs
            finishTs != null && finishTs < clock.elapsedRealtime() - WINDOW_SIZE_MILLIS
        }

        val totalBytesTransferred = updatedList.sumByDouble { it.bytesTransferred.toDouble() }.toLong()

        val totalNetworkMillis = updatedList.sumByDouble {
            // A still-open transfer is counted up to the current time.
            val finish = it.finishTs ?: clock.elapsedRealtime()
            (finish - it.startTs).toDouble()
        }.toLong()

        // Below either threshold the previous estimate is returned unchanged, so NO_ESTIMATE stays
        // until enough data arrives.
        if (totalNetworkMillis > NETWORK_MILLIS_FOR_ESTIMATE && totalBytesTransferred > BYTES_TRANSFERRED_FOR_ESTIMATE) {
            // Bits per second from bytes and milliseconds: 262144 bytes over 2000 ms gives 262144
            // * 8 * 1000 / 2000 = 1048576.
            bitrateEstimate = totalBytesTransferred * 8 * 1000 / totalNetworkMillis
        }

        return bitrateEstimate
    }

    /** Only .ts loads are video segments; manifests and other loads are not counted. */
    private fun isSegment(dataSpec: DataSpec) = dataSpec.uri.toString().endsWith(".ts")

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
    }

    @Synchronized
    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if(isSegment(dataSpec)){
            // Only .ts loads create entries; closing an unfinished one here keeps at most the last
            // entry open.
            if (transfers.lastOrNull()?.isClosed == false) { // у нас все еще открытая транзакция
                Functions.log("RtBandwidthMeter::onTransferStart before onTransferEnd !!!")
                transfers.lastOrNull()?.finishTs = clock.elapsedRealtime()
            }

            transfers.add(TransferStats(clock.elapsedRealtime()))
            // Set only for .ts files.
            lastUrl = dataSpec.uri.toString()
        }

        listener?.onStartBufferingChunk(dataSpec?.uri?.toString()!!)
    }

    @Synchronized
    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
        // Bytes of .ts loads go to the last entry while it is open.
        if(isSegment(dataSpec) && transfers.lastOrNull()?.isClosed == false){
            transfers.lastOrNull()!!.bytesTransferred += bytesTransferred
        }
    }

    @Synchronized
    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if (!isSegment(dataSpec)) return
        if (transfers.lastOrNull()?.isClosed == false) {
            transfers.lastOrNull()?.finishTs = clock.elapsedRealtime()
        }
        // Without any recorded transfer or a current URL the listener is not notified; clearing
        // lastUrl prevents a second report for the same start.
        listener?.onFinishBufferingChunk(transfers.lastOrNull()?.bytesTransferred ?: return, lastUrl ?: return)
        lastUrl = null
    }

    override fun getTransferListener(): TransferListener? = this

    override fun addEventListener(eventHandler: Handler, eventListener: BandwidthMeter.EventListener) {
        Functions.log("addEventListener()")
    }

    override fun removeEventListener(eventListener: BandwidthMeter.EventListener) {
        Functions.log("removeEventListener()")
    }

    @Synchronized
    fun clearStatistics(){
        bitrateEstimate = NO_ESTIMATE
        transfers.clear()
    }
}
