/*
 * Lists the fully qualified class names of ReadyStrategyFactory implementations, in a fixed order.
 */
package app.billing.init.transaction

object ReadyStrategyFactories {

    val factoryClassNames = listOf(
        "com.brivirel.android.billing.gp.init.transactionService.ReadyStrategyFactory",
        "com.brivirel.android.billing.hw.init.transactionService.ReadyStrategyFactory"
    )
}
