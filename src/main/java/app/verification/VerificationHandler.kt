/*
 * Declares a handler that is initialized with a context and a verification strategy and then
 * receives results through updateStatus, as UpdateStatusForwarder does. It also supplies an
 * implementation that ignores both calls and a ModuleFactory stub creator for it.
 */
package app.verification

import android.content.Context
import app.verification.select.VerificationStrategy
import com.brivirel.android.verification.data.VerificationResult
import platform.module.ModuleFactory

interface VerificationHandler {
    fun init(context: Context, verificationToTrackSelector: VerificationStrategy)
    fun updateStatus(verificationResult: VerificationResult)

    class NoOpVerificationHandler: VerificationHandler {
        override fun init(context: Context, verificationToTrackSelector: VerificationStrategy) {

        }

        override fun updateStatus(verificationResult: VerificationResult) {

        }
    }

    /**
     * Each create call returns a new NoOpVerificationHandler typed as Any.
     */
    class NoOpVerificationHandlerFactory: ModuleFactory.StubCreator {
        override fun create(): Any {
            return NoOpVerificationHandler()
        }
    }
}
