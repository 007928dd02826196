/*
 * Singleton platform type passing the string google to PlatformType.
 */
package app.verification.store

object GooglePlatform : PlatformType(type = "google")
