package com.seldebex.commonlibsinterface.util

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.File

object ImageUtils {
    fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)

    /** Writes the photo as a JPEG file and gives its path, which the preview page opens. */
    fun encodeBitmap(bitmap: Bitmap): String {
        val file = File.createTempFile("photo", ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }
}
