/*
 * Holds the item, position and list size from the latest bindData call so subclasses can read them
 * afterwards.
 */
package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var mObject: T? = null
    var mPosition: Int = 0
    var mSize: Int = 0

    open fun bindData(data: T?, pos: Int, size: Int) {
        mObject = data
        mPosition = pos
        mSize = size
    }

}
