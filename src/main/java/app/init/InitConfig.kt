/*
 * Read-only init settings; DefaultInitFlow reads isCustomAbTest and isObleRiaPending to choose its
 * attribution handling.
 */
package app.init

import app.config.DistributionType
import app.config.PlanType

interface InitConfig {
    val isAnalyticsEnabled: Boolean
    val isFirstLaunch: Boolean
    val obleRiaId: String
    val isCustomAbTest: Boolean
    val isObleRiaPending: Boolean
    val analyticsConfig: PlanType
    val platformSettings: DistributionType

}
