package app.init

import app.config.ConfigHolder

interface InitFlow {
    /**
     * Each implementation here throws RuntimeException when the config holder is not valid.
     */
    fun init(configHolder: ConfigHolder)
}
