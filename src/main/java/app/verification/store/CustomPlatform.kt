/*
 * Platform type whose type string is supplied by the caller.
 */
package app.verification.store

class CustomPlatform(type:String): PlatformType(type)
