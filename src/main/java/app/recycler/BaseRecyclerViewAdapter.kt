/*
 * Generic adapter that keeps its rows in an ArrayList and binds each position by giving the
 * BaseViewHolder its item, position and the list size. Holders are built by reflection from the
 * layout and holder class of a MainUIAdapter.
 */
package app.recycler

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerViewAdapter<T, D : BaseViewHolder<T>> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var items: ArrayList<T> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(dataList: ArrayList<T>) {
        // Copies the list, so later changes to dataList do not reach the adapter; a full redraw
        // follows.
        items = ArrayList(dataList)
        notifyDataSetChanged()
    }

    /** Hands the holder its item, position and the list size. */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as D).bindData(items[position], position, items.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Works only when this adapter is a MainUIAdapter; any other subclass fails here with
        // ClassCastException.
        val view = LayoutInflater.from(parent.context).inflate(
            (this as MainUIAdapter<*,*>).layoutId,
            parent,
            false
        )
        try {
            // The holder class needs a public constructor taking a single View.
            return (this as MainUIAdapter<*,*>).holderClass.getConstructor(View::class.java)
                .newInstance(view) as D
        }
        catch (e : Exception){
            Log.d("TAG", "onCreateViewHolder: $e")
        }
        // The holder could not be created; this cast fails with a NullPointerException
        return null as D
    }
}
