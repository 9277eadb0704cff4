/*
 * Binds a list of ApplicationModel items into a grid in which each cell shows the name and an icon
 * loaded from a cached PNG file. A checkbox appears only while the shared AppState.isSelectionMode
 * flag is on. Each bind creates fresh listener objects for tap, checkbox and long press. Those
 * listeners read or change the flag and the items' isSelected values, then report back through
 * onItemClick.
 */
package app.browse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemClickListener
import app.binding.GridItemBinding
import app.extensions.AppState
import app.extensions.hideView
import app.extensions.showView
import app.home.SwitchClickListener
import app.listener.OnAppItemListener
import app.model.ApplicationModel
import com.bumptech.glide.Glide
import filemanager.files.fileexplorer.R
import java.io.File

class AppsAdapter(
    context: Context,
    var list: ArrayList<ApplicationModel>
) : RecyclerView.Adapter<AppsAdapter.AppViewHolder>() {

    val context: Context = context

    inner class AppViewHolder(val binding: GridItemBinding) : RecyclerView.ViewHolder(binding.rootView)
    /**
     * This must be assigned before the first long press, because AppLongClickListener calls it and
     * an unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var onItemClick: OnAppItemListener

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val binding = GridItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return AppViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        with(holder) {
            with(binding) {
                // Holders are recycled, so image visibility is reset on every bind instead of
                // relying on what a previous item left behind.
                showView(photoImage)
                hideView(bottomImage)

                val app = list[position]

                titleTV.text = app.name
                photoImage.setImageResource(R.drawable.ic_apk_grid)
                // The icon path is the private app_icon directory plus the package name plus .png,
                // so package a.b maps to app_icon/a.b.png. If that file cannot be loaded, Glide
                // keeps showing the placeholder.
                val id = context.getDir("app_icon", Context.MODE_PRIVATE)
                val file = File(id?.absolutePath + File.separator + app.applicationInfo.packageName + ".png")
                Glide
                    .with(context)
                    .load(file.absoluteFile)
                    .placeholder(R.drawable.ic_apps)
                    .into(iconImage)

                // The checkbox is moved above the other children and mirrors isSelected. Outside
                // selection mode it is GONE, so a recycled cell never shows a stale checkbox.
                if (AppState.isSelectionMode) {
                    with(checkBox) {
                        bringToFront()
                        visibility = View.VISIBLE
                        isChecked = app.isSelected
                    }
                    if (app.isSelected)checkBox.isChecked = true
                    else checkBox.isChecked = false
                } else checkBox.visibility = View.GONE

                // Every listener captures the position at bind time, so it acts on that index
                // until the cell is rebound.
                checkBox.setOnClickListener(SwitchClickListener(holder, 11))
                val itemClick = ItemClickListener(this@AppsAdapter,position,holder, 1)
                rootView.setOnClickListener(itemClick)
                rootView.setOnLongClickListener(AppLongClickListener(this@AppsAdapter,position))
            }
        }
    }
}
