package com.seldebex.hnxacasdk.interfaces

/**
 * @作用描述：下载多个文件是否需要重命名的回调
 */
interface WriteFilesTodo {
    /**
     * Both the list and every name in it may be null.
     */
    fun fileNames(fileNames: MutableList<String?>?)
}
