package app.houston

/**
 * Open, so subclasses can add fields beyond the obleRiaId.
 */
open class SimpleAttribution(
    val obleRiaId: String,
)
