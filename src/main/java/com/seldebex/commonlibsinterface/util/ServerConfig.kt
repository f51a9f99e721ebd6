package com.seldebex.commonlibsinterface.util

/**
 * Address of the certificate server; a setting that names this machine by default.
 */
object ServerConfig {
    var url = "http://127.0.0.1:8090"

    fun baseUrl(): String = url
}
