/*
 * RxJava error consumer that logs each throwable as a warning under the tag Houston.
 */
package app.houston

import android.util.Log
import io.reactivex.functions.Consumer

class ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.w("Houston", throwable.message, throwable)
    }
}
