package com.seldebex.hnxacasdk.interfaces

/**
 * @作用描述：下载多个文件是否需要重命名的回调
 */
interface WriteFilesTodo {
    /**
     * Receives the name of each written file.
     */
    fun fileNames(fileNames: List<String>)
}
