/*
 * Shows the photo whose path comes in the "BITMAP" extra and, on commit, uploads its bytes to the
 * OCR endpoint and hands the reply back to the caller. onCreate reads the extras and wires the
 * buttons. runOcr does the upload off the main thread and sets the result. The resultDelivered
 * flag links runOcr to finish: finish sets its own result only when no upload result was set
 * first.
 */
package com.seldebex.commonpageinfo.page

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.seldebex.commonlibsinterface.util.ApiRequest
import com.seldebex.commonlibsinterface.util.AppLogger
import com.seldebex.commonlibsinterface.util.ViewFinder
import com.seldebex.hnxacasdk.R
import com.seldebex.ocr_liveness_module.auth.AuthSigner

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

private const val NEED_Ocr = 5
private const val NEED_SWING = 6

class PreViewPhotoActivity : AppCompatActivity() {
    lateinit var previewImage: ImageView
    lateinit var backButton: ImageView
    lateinit var commitButton: Button
    lateinit var progressBar: ProgressBar
    var bitmapPath: String? = null
    var todoValue: Int = 0
    /**
     * Set by runOcr just before it calls finish, so finish keeps the upload result and skips its
     * -10 result.
     */
    var resultDelivered = false
    /**
     * Resolved on first access, which happens inside runOcr's background block.
     */
    val ocrUrl by lazy { getString(R.string.ocr_url) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preview_photo_activity)

        bitmapPath = intent.getStringExtra("BITMAP")
        todoValue = intent.getIntExtra("TODO", 0)

        val context = this

        progressBar = ViewFinder.find(R.id.progress, context) as ProgressBar
        progressBar.visibility = View.GONE

        previewImage = ViewFinder.find(R.id.preview, context) as ImageView
        val path = bitmapPath
        // A missing or empty path shows the placeholder; otherwise the decoded file is set as the
        // view's background, not its image.
        if (path.isNullOrEmpty()) {
            previewImage.setImageResource(R.drawable.icon_default)
        } else {
            previewImage.background = BitmapDrawable.createFromPath(path)
        }

        backButton = ViewFinder.find(R.id.btnBack, context) as ImageView
        backButton.setOnClickListener {
            finish()
        }

        commitButton = ViewFinder.find(R.id.commit, context) as Button
        commitButton.setOnClickListener {
            val bp = bitmapPath
            // An upload starts only when a path was supplied.
            if (!bp.isNullOrEmpty()) {
                runOcr(bp)
            } else {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared on each resume, so a later finish without an upload reports -10 again.
        resultDelivered = false
    }

    override fun finish() {
        // Back button or any finish without an upload result returns code -10 with FINISH "1".
        if (!resultDelivered) {
            val intent = intent
            intent.putExtra("FINISH", "1")
            setResult(-10, intent)
            AppLogger.log("")
        }
        super.finish()
    }

    /**
     * 执行对应的ocr请求
     */
    private fun runOcr(takePhotoPath: String) {
        // View changes run on Main, the file read and upload on Default; await suspends without
        // blocking the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            progressBar.visibility = View.VISIBLE
            val jr = async(Dispatchers.Default) {
                var url = ""
                if (todoValue == NEED_Ocr || todoValue == NEED_SWING) {
                    url = ocrUrl
                } else {
                    url = ocrUrl
                }
                val key = when (todoValue) {
                    NEED_Ocr -> "license_image"
                    NEED_SWING -> "license_image"
                    else -> "license_image"
                }
                val headers = AuthSigner.createAuthorization("", "")

                val request = ApiRequest(
                        url, headers = mapOf("Authorization" to headers)
                )
                val map = ArrayMap<String, ByteArray>()
                // An empty path sends no file part, though the commit handler only calls this with
                // a non-empty path.
                if (takePhotoPath.isNotEmpty()) {
                    val file = File(takePhotoPath)
                    map[key] = file.readBytes()
                }
                request.upload(emptyMap(), map, key)
            }
            val result = jr.await()
            progressBar.visibility = View.GONE
            resultDelivered = true
            // A reply starting with "EXCEPTION" returns code -11; any other reply returns 0 with
            // the text under "WORD".
            if (result.startsWith("EXCEPTION")) {
                val data = intent
                data.putExtra("ERROR_MSG", "")
                setResult(-11, data)
            } else {
                val data = intent
                data.putExtra("ERROR_MSG", "")
                data.putExtra("WORD", result)
                setResult(0, data)
            }
            finish()
        }
    }
}
