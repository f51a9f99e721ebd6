package com.seldebex.hnxacasdk.interfaces

/**
 * @作用描述：上传多个文件的读文件回调
 */
interface ReadFilesTodo {
    /**
     * Map keys cannot be null, but each byte value and the map itself can be.
     */
    fun filesBytes(fileBytesMap: MutableMap<String, ByteArray?>?)
}
