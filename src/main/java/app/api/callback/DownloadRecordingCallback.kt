package app.api.callback

import v.g0
import java.io.File
import java.io.FileOutputStream

class DownloadRecordingCallback(
    private val onFailure: () -> Unit,
    private val file: File,
    private val onSuccess: (File) -> Unit
) : y.d<g0> {

    override fun a(call: y.b_2<g0>, response: y.d0<g0>) {
        val body = response.b ?: return
        // Any exception while writing deletes the file before onFailure, so no partial file is
        // left.
        try {
            val stream = FileOutputStream(file)
            stream.write(body.d())
            stream.close()
            onSuccess(file)
        } catch (e: Exception) {
            file.delete()
            onFailure()
        }
    }

    override fun b(call: y.b_2<g0>, t: Throwable) {
        onFailure()
    }
}
