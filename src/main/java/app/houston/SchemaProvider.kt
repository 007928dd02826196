/*
 * Supplies a JSON schema and a validator for checking config. Each is built lazily, on first
 * access to its value, and at most once.
 */
package app.houston

import android.content.Context
import app.util.readAsset
import org.everit.json.schema.Schema
import org.everit.json.schema.Validator

import org.everit.json.schema.loader.SchemaLoader
import org.everit.json.schema.loader.internal.DefaultSchemaClient
import org.json.JSONObject

internal class SchemaProvider(
    private val context: Context,
    private val config: HoustonConfig
) {

    /**
     * Reads the schema from the asset at configSchemaAssetsPath. When that path is null, the lazy
     * value is null instead of a schema.
     */
    val schema: Lazy<Schema?> = lazy {
        config.configSchemaAssetsPath?.let { schemaPath ->
            SchemaLoader.load(
                JSONObject(context.assets.readAsset(schemaPath)),
                DefaultSchemaClient()
            )
        }
    }

    /**
     * failEarly makes validation stop at the first violation instead of collecting all of them.
     */
    val validator: Lazy<Validator> = lazy {
        Validator
            .builder()
            .failEarly()
            .build()
    }
}
