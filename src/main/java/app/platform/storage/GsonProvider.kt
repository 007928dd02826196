/*
 * Supplies a new Gson on each call, for use with lazy().
 */
package app.platform.storage

import com.google.gson.Gson

object GsonProvider : () -> Gson {
    override fun invoke(): Gson = Gson()
}
