/*
 * Adapts a Kotlin function to an RxJava Consumer, passing each value through unchanged.
 */
package app.billing

import io.reactivex.functions.Consumer

class ResultConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) = function(t)
}
