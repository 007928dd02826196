/*
 * Gson-mapped holder for an API key and a server URL, both nullable.
 */
package app.config

import com.google.gson.annotations.SerializedName

class ServerConfig {
    @SerializedName("apiKey")
    @JvmField
    var apiKey: String? = null

    @SerializedName("serverUrl")
    @JvmField
    var serverUrl: String? = null

}
