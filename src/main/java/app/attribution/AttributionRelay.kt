/*
 * Broadcasts each published attribution to subscribers; a late subscriber first receives the
 * latest one.
 */
package app.attribution

import app.houston.SimpleAttribution
import io.reactivex.subjects.BehaviorSubject

class AttributionRelay {
    val attributions: BehaviorSubject<SimpleAttribution> = BehaviorSubject.create()

    fun publish(attribution: SimpleAttribution) {
        attributions.onNext(attribution)
    }
}
