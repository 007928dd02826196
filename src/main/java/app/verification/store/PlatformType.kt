/*
 * Sealed base for platform kinds; type is only a constructor parameter, not a stored property.
 */
package app.verification.store

sealed class PlatformType(type:String)
