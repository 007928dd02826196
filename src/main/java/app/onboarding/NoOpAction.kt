/*
 * Two separate singleton no-argument functions whose invoke has an empty body, for use wherever a
 * () -> Unit is required.
 */
package app.onboarding

/**
 * Callbacks that do nothing
 */
sealed class NoOpAction : () -> Unit {
    object DEFAULT : NoOpAction() {
        override fun invoke() {

        }
    }

    object ALTERNATE : NoOpAction() {
        override fun invoke()  {

        }
    }
}
