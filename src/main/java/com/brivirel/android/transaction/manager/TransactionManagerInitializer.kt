/*
 * Keep-annotated entry point that forwards module setup and obleRia id updates to the
 * TransactionManager singleton, so both paths share its state.
 */
package com.brivirel.android.transaction.manager

import android.app.Application
import androidx.annotation.Keep
import app.attribution.ObleRiaIdSetter
import app.config.RemoteConfig
import com.brivirel.android.module.ModuleInitializer

@Keep
class TransactionManagerInitializer : ModuleInitializer, ObleRiaIdSetter {
    override fun initModule(app: Application, config: RemoteConfig) {
        TransactionManager.initModule(app, config)
    }

    override fun setObleRiaId(obleRia: String) {
        TransactionManager.saveObleRiaId(obleRia)
    }
}
