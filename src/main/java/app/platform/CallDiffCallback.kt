/*
 * Tells DiffUtil how two CallModel lists differ. Rows match when their ids are equal, and a
 * matched row counts as unchanged when the two models are equal.
 */
package app.platform

import androidx.recyclerview.widget.DiffUtil
import com.lorrevik.com.data.CallModel

class CallDiffCallback(val oldList: List<CallModel>, val newList: List<CallModel>)
    : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Returning null gives no partial payload, so a changed row is rebound in full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return null
    }
}
