/*
 * Wraps a request body so its bytes are gzip-compressed as they are written, while keeping the
 * delegate's content type and one-shot flag.
 */
package app.bootstrap

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

internal class GzipRequestBody(private val delegate: RequestBody) : RequestBody() {
    override fun contentType(): MediaType? = delegate.contentType()

    // The compressed length is not known in advance.
    override fun contentLength(): Long = -1L

    override fun isOneShot(): Boolean = delegate.isOneShot()

    override fun writeTo(sink: BufferedSink) {
        val gzipSink = GzipSink(sink).buffer()
        // Closing the gzip sink through use writes the gzip trailer, so the stream is complete
        // once writing ends.
        gzipSink.use {
            delegate.writeTo(it)
        }
    }
}
