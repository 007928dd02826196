package app.connection

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.OkHttpClient

/**
 * Network state and the one HTTP client that the Houston requests share.
 */
class ConnectionManager(context: Context) {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val isConnected: Boolean
        get() = connectivity.activeNetworkInfo?.isConnected == true

    fun client(): OkHttpClient = sharedClient

    private companion object {
        val sharedClient = OkHttpClient()
    }
}
