/*
 * Pairs obleRiaId with a config kept as both JSONObject and string; each constructor derives the
 * other form, and parsing bad text throws JSONException.
 */
package app.trackid

import org.json.JSONObject

class TrackIdResult {
	val obleRiaId: String
	val config: JSONObject
	val configString: String

	constructor(obleRiaId: String, config: JSONObject) {
		this.obleRiaId = obleRiaId
		this.config = config
		this.configString = config.toString()
	}

	constructor(obleRiaId: String, configStringValue: String) {
		this.obleRiaId = obleRiaId
		this.config = JSONObject(configStringValue)
		this.configString = configStringValue
	}
}
