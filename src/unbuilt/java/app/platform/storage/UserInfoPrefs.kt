package app.platform.storage

/**
 * SharedPreferences are opened on the first getUserInfo call, not when this object is built.
 */
class UserInfoPrefs {
    private val userInfoPrefs by lazy(UserInfoPrefsFactory)

    fun getUserInfo(): String? {
        // Returns null when nothing has been stored under this key.
        return userInfoPrefs.getString("user_info", null)
    }
}
