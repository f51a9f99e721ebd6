package com.seldebex.hnxacasdk.interfaces

/**
 * @作用描述：上传一个文件的读文件回调
 */
interface ReadFileTodo {
    /**
     * Receives the bytes read from one file.
     */
    fun fileBytes(fileBytes: ByteArray)
}
