package app.attribution

/**
 * Accepts a non-null obleRiaId, and implementations decide how it is kept.
 */
interface ObleRiaIdSetter {
    fun setObleRiaId(obleRiaId: String)
}
