/*
 * Three status values; @Keep stops code shrinking from removing or renaming them.
 */
package com.brivirel.android.verification.data

import androidx.annotation.Keep

@Keep
enum class Status {
    VALID, CANNOT_VERIFY, INVALID
}
