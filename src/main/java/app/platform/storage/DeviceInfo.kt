/*
 * Reads device and app facts from a Context: the version name, the locale and a cached
 * configuration. It also picks an advertising client by reflection. That client is resolved during
 * construction, so creating DeviceInfo throws when no listed class can be loaded.
 */
package app.platform.storage

import timber.log.Timber
import android.content.Context
import android.content.pm.PackageManager
import billing.api.loader.MissingBillingException
import billing.api.loader.ads.AdvertisingClientClasses
import com.brivirel.android.billing.abstraction.init.ads.AdvertisingClient
import java.lang.reflect.Field
import java.util.Locale

class DeviceInfo(val context: Context) {

    /**
     * The Configuration reference is fetched on the first getConfiguration call and reused after
     * that.
     */
    private val configurationLazy = lazy {
        context.resources.configuration
    }

    val advertisingClient = createAdvertisingClient()

    fun getConfiguration() = configurationLazy.value

    fun getAppVersionName(): String? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // Null when the package manager does not know this package.
            null
        }

    }

    /**
     * Searches the class, then each superclass in turn; when the chain ends, the
     * NoSuchFieldException from its last class is rethrown.
     */
    @Suppress("SameParameterValue")
    fun findField(clazz: Class<*>, fieldName: String): Field {
        return try {
            clazz.getDeclaredField(fieldName)
        } catch (e: NoSuchFieldException) {
            val superClazz = clazz.superclass
            if (superClazz == null) {
                throw e
            } else {
                findField(superClazz, fieldName)
            }
        }
    }

    fun getCurrentLocale(): Locale? {
        val locales = getConfiguration().locales
        var currentLocale: Locale? = null
        // An empty locale list falls back to the single deprecated locale field.
        if (locales.size() > 0) {
            currentLocale = locales.get(0)
        }
        return currentLocale ?: getConfiguration().locale
    }

    private fun createAdvertisingClient(): AdvertisingClient {
        // Tries class names in listed order; the first that loads and instantiates is returned,
        // and failures are logged and skipped.
        AdvertisingClientClasses.classNames.forEach { className ->
            val adClient = try {
                val adClientClass = Class.forName(className)
                adClientClass.newInstance()
            } catch (e: Exception) {
                Timber.d("No $className class founded")
                return@forEach
            }
            return adClient as AdvertisingClient
        }
        // Reached only when every class name failed.
        throw MissingBillingException().also { Timber.e(it) }
    }
}
