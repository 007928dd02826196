/*
 * Contract each init flow implements to start modules from remote config.
 */
package app.init

import app.config.RemoteConfig2

interface InitFlow {
    fun init(configHolder: RemoteConfig2)
}
