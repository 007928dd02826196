/*
 * Saves a downloaded recording into the given file and passes that same File to onSuccess. The
 * whole body is read into memory and written in one go.
 */
package app.api.callback

import java.io.File
import java.io.FileOutputStream
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DownloadRecordingCallback(
    private val onFailure: () -> Unit,
    private val file: File,
    private val onSuccess: (File) -> Unit
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A missing body reports failure without touching the file.
        val body = response.body() ?: return onFailure()
        try {
            body.use { FileOutputStream(file).use { stream -> stream.write(body.bytes()) } }
            onSuccess(file)
        } catch (e: Exception) {
            // Removes any partly written file before failure is reported.
            file.delete()
            onFailure()
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        onFailure()
    }
}
