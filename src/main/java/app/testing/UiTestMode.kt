package app.testing

/**
 * UI test mode: on when the process runs with the system property "ui_test_mode" set to true, so that
 * BaseActivity applies the locale that AppController's uiTest strings give.
 */
object UiTestMode {
    @JvmStatic
    fun get(): Boolean = System.getProperty("ui_test_mode")?.toBoolean() ?: false
}
