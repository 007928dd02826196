/*
 * Read-only access to stored user info and custom-props JSON; absent keys give null.
 */
package app.platform.storage

class UserInfoPrefs {
    val userInfoPrefs by lazy(UserInfoPrefsFactory)

    val customPropsJson: String?
        get() = userInfoPrefs.getString("custom_props", null)

    fun getUserInfo(): String? {
        return userInfoPrefs.getString("user_info", null)
    }
}
