/*
 * Serves an in-memory byte array to Android's media framework as a MediaDataSource. Reads are
 * synchronized, and close has nothing to release.
 */
package app.media2

import android.media.MediaDataSource

internal class ByteArrayMediaDataSource(private val data: ByteArray) : MediaDataSource() {
    @Synchronized
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        if (position >= data.size) {
            // Returning -1 tells the media framework the end of the data was reached.
            return -1
        }

        var requestedSize = size.toLong()
        // Reads that run past the end are clipped: with 100 bytes, position 90 and size 20 copy
        // and return 10.
        if (position + size > data.size) {
            requestedSize -= position + size - data.size
        }
        System.arraycopy(data, position.toInt(), buffer, offset, requestedSize.toInt())

        return requestedSize.toInt()
    }

    @Synchronized
    override fun getSize(): Long {
        return data.size.toLong()
    }

    @Synchronized
    override fun close() {
    }

}
