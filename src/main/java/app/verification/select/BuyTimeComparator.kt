/*
 * Orders verifications by ascending buyTime.
 */
package app.verification.select

import com.brivirel.android.verification.data.Verification

class BuyTimeComparator : Comparator<Verification> {

    override fun compare(o1: Verification, o2: Verification): Int {
        val data1 = o1.data
        val data2 = o2.data
        // Returns 0 when either data is null or the times match; for example, buyTime 100 against
        // 200 gives -1.
        return if (data1 != null && data2 != null && data1.buyTime != data2.buyTime) {
            if (data1.buyTime < data2.buyTime) -1 else 1
        } else 0
    }
}
