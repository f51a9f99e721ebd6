/*
 * Sends one blocking POST of form fields or multipart parts to a fixed address, with optional
 * headers, so callers must keep it off the main thread.
 */
package com.seldebex.commonlibsinterface.util

import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * A blocking form post or multipart upload; failures, an HTTP error among them, come back as text
 * starting with "EXCEPTION".
 */
class ApiRequest(private val url: String, private val headers: Map<String, String>?) {

    fun execute(params: Map<String, String?>): String {
        val body = FormBody.Builder()
        // Null values are left out, so such a field is absent from the form rather than empty.
        params.forEach { (k, v) -> if (v != null) body.add(k, v) }
        return send(body.build())
    }

    fun upload(params: Map<String, String>, files: Map<String, ByteArray>, key: String): String {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (k, v) -> body.addFormDataPart(k, v) }
        files.forEach { (name, bytes) ->
            body.addFormDataPart(key, name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
        }
        return send(body.build())
    }

    private fun send(body: RequestBody): String = try {
        val request = Request.Builder().url(url).post(body)
        headers?.forEach { (k, v) -> request.header(k, v) }
        // Any status outside 2xx gives EXCEPTION HTTP and the code, such as EXCEPTION HTTP 404.
        OkHttpClient().newCall(request.build()).execute().use { if (it.isSuccessful) it.body()!!.string() else "EXCEPTION HTTP " + it.code() }
    } catch (e: Exception) {
        "EXCEPTION " + e
    }
}
