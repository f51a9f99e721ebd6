package com.seldebex.hnxacasdk.interfaces

/**
 * @作用描述：上传多个文件的读文件回调
 */
interface ReadFilesTodo {
    /**
     * Receives the bytes of each file, keyed by file name.
     */
    fun filesBytes(fileBytesMap: MutableMap<String, ByteArray>)
}
