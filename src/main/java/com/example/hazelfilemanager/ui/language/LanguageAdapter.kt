/*
 * Keeps the full list and a filtered view of it: filter replaces shown and redraws, and binding
 * reads from shown. The selection is held as a language object rather than a position, so a
 * checked row stays checked when it reappears after filtering.
 */
package com.example.hazelfilemanager.ui.language

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.AppState

/**
 * The languages the app offers ([items]); the rows show those that match the search text. A tap
 * makes a language the [selectedItem].
 */
class LanguageAdapter(
    val items: List<AppState.Language>,
    var selectedItem: AppState.Language?
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    class LanguageViewHolder(val row: CheckedTextView) : RecyclerView.ViewHolder(row)

    /**
     * Starts as the full list, so every language shows before any search.
     */
    private var shown: List<AppState.Language> = items

    /** Shows the languages whose name contains [text] (all of them for an empty text). */
    fun filter(text: String) {
        // A trimmed, case-insensitive substring match: "  ENG " matches "English", and blank text
        // matches every name.
        shown = items.filter { it.name.contains(text.trim(), ignoreCase = true) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LanguageViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = shown[position]
        holder.row.text = language.name
        // Compared with equals rather than by position, because positions change under filtering.
        holder.row.isChecked = language == selectedItem
        holder.row.setOnClickListener {
            selectedItem = language
            // Redraws every row so that the previously checked row loses its mark.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = shown.size
}
