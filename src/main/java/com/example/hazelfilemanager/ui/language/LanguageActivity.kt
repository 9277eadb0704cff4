/*
 * Builds the language list: AppState.languages() feeds a LanguageAdapter whose preselected row is
 * the saved language. The search field filters that adapter on every edit, and the buttons hand
 * the activity or the binding to click handlers by kind number.
 */
package com.example.hazelfilemanager.ui.language

import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ClickHandler
import app.adapter.ViewClickListener
import app.binding.LanguageBinding
import app.extensions.AppState
import app.extensions.getLanguagePosition
import app.home.BaseActivity
import app.home.SwitchClickListener

/**
 * Picks the app's language from AppState.languages(). Done (SwitchClickListener kind 14) saves it,
 * applies it and restarts the app at the splash screen.
 */
class LanguageActivity : BaseActivity() {
    lateinit var binding: LanguageBinding
    lateinit var adapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val languages = AppState.languages()
        // getOrNull leaves every row unchecked when the saved position falls outside the list.
        adapter = LanguageAdapter(languages, languages.getOrNull(getLanguagePosition()))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.backButton.setOnClickListener(ViewClickListener(this, 13))
        binding.searchButton.setOnClickListener(ClickHandler(binding, 14))
        // Filters again on each edit; a cleared field, with null or empty text, shows every
        // language again.
        binding.searchInput.doAfterTextChanged { adapter.filter(it?.toString().orEmpty()) }
        binding.doneButton.setOnClickListener(SwitchClickListener(this, 14))
    }
}
