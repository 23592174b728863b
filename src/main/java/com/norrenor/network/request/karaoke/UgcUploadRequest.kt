/*
 * Uploads one numbered part of a video file as a multipart POST to a url given by the caller. The
 * part number and size go on that url as query arguments, and the raw reply text is kept.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.common.METHOD
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseRequest
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UgcUploadRequest(
    private val url: String,
    private val part: Int,
    private val size: Long,
    private val file: File
) : BaseRequest<UgcUploadResponse>() {

    /**
     * The url must already hold a query string, because the arguments are appended with &; for
     * example, url "u?a=1" with part 2 and size 1000 gives "u?a=1&part=2&size=1000".
     */
    override fun getUrl(endpoint: Endpoint): String {
        return "$url&part=$part&size=$size"
    }

    override fun parseResponse(content: String?): UgcUploadResponse {
        return UgcUploadResponse(content)
    }

    override fun requestMethod(): METHOD {
        return METHOD.POST
    }

    /**
     * The file goes in one form field named data, with the file name partN.mp4 and the type
     * video/mp4; size is never checked against the file length.
     */
    override fun getBody(): MultipartBody {
        return MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "data",
                "part$part.mp4",
                RequestBody.create(MediaType.parse("video/mp4"), file)
            )
            .build()
    }

    /**
     * 5*60*1000 is 300000 ms, or five minutes.
     */
    override var overrideTimeoutMillis: Int? = 5*60*1000
}
