package com.seldebex.hnxacasdk.support

import com.seldebex.hnxacasdk.interfaces.ReadFileTodo
import com.seldebex.hnxacasdk.interfaces.ReadFilesTodo
import com.seldebex.hnxacasdk.interfaces.WriteFileTodo
import com.seldebex.hnxacasdk.interfaces.WriteFilesTodo
import java.io.File
import java.nio.file.Files

/**
 * Byte payloads travel between the SDK and the server page as files in the app's temporary directory;
 * only their paths go into the intents.
 */
class ByteFileWriter {
    fun writeBytes(data: ByteArray, todo: WriteFileTodo) {
        val file = File.createTempFile("seldebex", ".bin")
        file.writeBytes(data)
        todo.fileName(file.absolutePath)
    }

    /** Each entry becomes a file named after its key, so the reader gets the keys back. */
    fun writeFiles(datas: Map<String, ByteArray>, todo: WriteFilesTodo) {
        val dir = Files.createTempDirectory("seldebex").toFile()
        val names = ArrayList<String>()
        for ((key, bytes) in datas) {
            val file = File(dir, key)
            file.writeBytes(bytes)
            names.add(file.absolutePath)
        }
        todo.fileNames(names)
    }

    fun readFile(fileName: String, todo: ReadFileTodo) {
        todo.fileBytes(File(fileName).readBytes())
    }

    fun readFiles(fileNames: ArrayList<String>?, todo: ReadFilesTodo) {
        val map = LinkedHashMap<String, ByteArray>()
        fileNames?.forEach { map[File(it).name] = File(it).readBytes() }
        todo.filesBytes(map)
    }
}
