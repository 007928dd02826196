/*
 * Singleton platform type passing the string huawei to PlatformType.
 */
package app.verification.store

object HuaweiPlatform : PlatformType(type = "huawei")
