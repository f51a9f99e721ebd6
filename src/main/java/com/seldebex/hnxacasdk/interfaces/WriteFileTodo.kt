package com.seldebex.hnxacasdk.interfaces

/**
 * @作用描述：下载文件是否需要重命的回调
 */
interface WriteFileTodo {
    /**
     * Receives one file name.
     */
    fun fileName(fileName: String)
}
