package app.transaction.db.model.entity

/**
 * The row of next_time_to_check.
 */
data class NextCheckTimeEntity(@JvmField val id: Long = 0, @JvmField val nextCheckTime: Long)
