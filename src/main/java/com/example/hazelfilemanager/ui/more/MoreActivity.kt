/*
 * Shows two four-column grids over one fixed set of ten categories: the pinned ones from
 * preferences, and the rest. isSaveMode is the shared state. setSaveMode flips it, enables the
 * back callback and rebinds both grids so the badges follow. In manage mode, taps move items
 * between the grids and the pinned grid can be reordered by dragging. navigateBack reloads from
 * preferences, which throws away the unsaved changes.
 */
package com.example.hazelfilemanager.ui.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityMoreBinding
import app.extensions.PreferenceStore
import app.home.BaseActivity
import app.home.ClickHandler
import app.home.ViewClickDispatcher
import app.listeners.ItemBindListener
import app.listeners.OnItemClickListener
import app.model.MoreItem
import app.more.MainUIMoveCallback
import app.recycler.MainUIAdapter
import app.recycler.MoreAdapter
import com.example.hazelfilemanager.ui.apps.AppsActivity
import com.example.hazelfilemanager.ui.files.FilesActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.more.adapter.MainUIViewHolder
import filemanager.files.fileexplorer.R
import model.ActivitySource
import model.FolderType
import navigation.IntentTagger

/**
 * The "More" categories screen: the pinned categories (a drag-sortable grid, MainUIAdapter) above
 * the other categories (MoreAdapter). A tap opens a category. "Manage" (or a long press) starts
 * manage mode: a tap on a pinned category unpins it, a tap on another one pins it, pinned ones are
 * dragged into order, and "Save" stores them (ManageSaveCoroutine); back leaves manage mode without
 * saving.
 */
class MoreActivity : BaseActivity(), OnItemClickListener, ItemBindListener {
    lateinit var binding: ActivityMoreBinding
    lateinit var mainAdapter: MainUIAdapter<MoreItem, MainUIViewHolder>
    lateinit var moreAdapter: MoreAdapter

    /** The categories that are not pinned, in category order (MoreAdapter's own list). */
    val moreItems = ArrayList<MoreItem>()

    /** True while managing: the manage button reads "Save". */
    var isSaveMode = false

    /** Manage mode is this screen's sub-page: back leaves it before the screen. */
    val isSubPage: Boolean get() = isSaveMode

    private lateinit var touchHelper: ItemTouchHelper

    /**
     * Starts disabled and is enabled by setSaveMode only while managing, so back outside manage
     * mode gets the normal handling and closes the screen.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = navigateBack()
    }

    /** Taps on the pinned grid. */
    private val pinnedClickListener = object : OnItemClickListener {
        override fun onItemClicked(position: Int) {
            // getOrNull ignores a stale position, for example a tap arriving after the row was
            // removed.
            val item = mainAdapter.items.getOrNull(position) ?: return
            if (isSaveMode) {
                mainAdapter.removeItem(position)
                // Back among the others at its category place.
                var index = moreItems.indexOfFirst { it.type > item.type }
                // No later type means the item goes at the end. With others 4,5,6 and pinned item
                // 9, indexOfFirst gives -1, so it is added at index 3.
                if (index < 0) index = moreItems.size
                moreItems.add(index, item)
                moreAdapter.notifyItemInserted(index)
            } else {
                openCategory(item)
            }
        }

        override fun onItemLongClick() {
            if (!isSaveMode) setSaveMode(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mainAdapter = MainUIAdapter(this, this, pinnedClickListener)
        binding.mainRecycler.layoutManager = GridLayoutManager(this, 4)
        binding.mainRecycler.adapter = mainAdapter
        // Drags reorder mainAdapter's items through MainUIMoveCallback; here a drag is started by
        // onStartDrag, and only in manage mode.
        touchHelper = ItemTouchHelper(MainUIMoveCallback(mainAdapter))
        touchHelper.attachToRecyclerView(binding.mainRecycler)

        // MoreAdapter gets the moreItems list itself, so every change to moreItems must be
        // followed by a matching notify call.
        moreAdapter = MoreAdapter(this, moreItems)
        moreAdapter.onItemClick = this
        binding.moreRecycler.layoutManager = GridLayoutManager(this, 4)
        binding.moreRecycler.adapter = moreAdapter
        loadItems()

        binding.backButton.setOnClickListener(ViewClickDispatcher(this, 17))
        // ClickHandler 14 logs the tap and, in manage mode, saves; out of it the tap starts managing.
        binding.manageButton.setOnClickListener { view ->
            val wasSaving = isSaveMode
            ClickHandler(this, 14).onClick(view)
            // Uses the mode from before the tap, so a tap that saved does not also start managing.
            if (!wasSaving) setSaveMode(true)
        }
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    /** Fills both grids from the saved pinned categories (the first four until a save). */
    fun loadItems() {
        val all = categories(this)
        // A null value, before any save, falls back to DEFAULT_PINNED. A saved "3,1" pins Audio
        // and then Images, in that order.
        val saved = PreferenceStore.getInstance(this).getString(PINNED_KEY) ?: DEFAULT_PINNED
        // Entries that don't parse, or that match no type, are dropped, so "1,x,11" pins only
        // Images. A repeated entry such as "1,1" pins the same item twice.
        val pinned = saved.split(',').mapNotNull { type -> all.firstOrNull { it.type == type.toIntOrNull() } }
        mainAdapter.setItems(ArrayList(pinned))
        moreItems.clear()
        // The others keep categories() order, which the reinsert in pinnedClickListener needs
        // because it searches by ascending type.
        moreItems.addAll(all.filter { it !in pinned })
        moreAdapter.notifyDataSetChanged()
    }

    /** Enters or leaves manage mode: the button text, the add / remove badges. */
    @JvmName("applySaveMode")
    fun setSaveMode(on: Boolean) {
        isSaveMode = on
        // Back is taken over only while managing, and then it leads to navigateBack.
        backCallback.isEnabled = on
        binding.manageButton.setText(if (on) R.string.save else R.string.manage)
        moreAdapter.selectionMode = on
        // Every row is rebound because MainUIViewHolder reads isSaveMode only at bind time to show
        // or hide its badge.
        moreAdapter.notifyDataSetChanged()
        mainAdapter.notifyDataSetChanged()
    }

    /** Leaves manage mode, dropping the changes not saved. */
    fun navigateBack() {
        // Reloading first restores the saved pins and order, dropping the pins, unpins and drags
        // made since the last save.
        loadItems()
        setSaveMode(false)
    }

    /** Opens the screen of [item]'s category, marked as opened from this screen. */
    fun openCategory(item: MoreItem) {
        // Types 1, 2 and 3 open BaseMediaActivity, and 6 opens AppsActivity. Others look up
        // FILE_TYPES, so type 4 opens FilesActivity with DOCUMENTS. getValue throws for a missing
        // type, but every type from categories() is covered.
        val intent = when (item.type) {
            1 -> Intent(this, BaseMediaActivity::class.java).putExtra("folder_type", FolderType.IMAGE.value)
            2 -> Intent(this, BaseMediaActivity::class.java).putExtra("folder_type", FolderType.VIDEO.value)
            3 -> Intent(this, BaseMediaActivity::class.java).putExtra("folder_type", FolderType.AUDIO.value)
            6 -> Intent(this, AppsActivity::class.java).putExtra("type", "Apps")
            else -> Intent(this, FilesActivity::class.java).putExtra("folder_type", FILE_TYPES.getValue(item.type).value)
        }
        intent.putExtra("is_sd_card", false)
        IntentTagger.putSource(ActivitySource.MoreActivity, intent, "from_activity_from_observer", "from_activity")
        startActivity(intent)
    }

    /** A tap on another category: pins it while managing, else opens it. */
    override fun onItemClicked(position: Int) {
        val item = moreItems.getOrNull(position) ?: return
        if (isSaveMode) {
            // Removed from the others first, then appended at the end of the pinned grid; the user
            // can drag it into place.
            moreItems.removeAt(position)
            moreAdapter.notifyItemRemoved(position)
            mainAdapter.items.add(item)
            mainAdapter.notifyItemInserted(mainAdapter.items.size - 1)
        } else {
            openCategory(item)
        }
    }

    /** A long press on another category starts managing. */
    override fun onItemLongClick() {
        if (!isSaveMode) setSaveMode(true)
    }

    /** A long press on a pinned category: dragged while managing, else managing starts. */
    override fun onStartDrag(holder: RecyclerView.ViewHolder) {
        // In normal mode a long press only enters manage mode, so a second long press is needed to
        // drag.
        if (isSaveMode) touchHelper.startDrag(holder) else setSaveMode(true)
    }

    companion object {
        /** The pinned categories' types, comma separated, in their order. */
        const val PINNED_KEY = "more_pinned_categories"
        /**
         * Images, videos, audio and documents.
         */
        private const val DEFAULT_PINNED = "1,2,3,4"

        /** The FilesActivity list of each category type that FilesActivity shows. */
        private val FILE_TYPES = mapOf(
            4 to FolderType.DOCUMENTS, 5 to FolderType.DOWNLOADS, 7 to FolderType.ARCHIVES,
            8 to FolderType.LARGE_FILES, 9 to FolderType.FAVORITES, 10 to FolderType.RECYCLE
        )

        /** Every category, by type (1..10, which also picks MoreAdapter's icon tint). */
        fun categories(context: Context): List<MoreItem> = listOf(
            MoreItem(context.getString(R.string.images), 1, R.drawable.ic_image_grid),
            MoreItem(context.getString(R.string.videos), 2, R.drawable.ic_video_grid),
            MoreItem(context.getString(R.string.audio), 3, R.drawable.ic_music_grid),
            MoreItem(context.getString(R.string.documents), 4, R.drawable.ic_doc_grid),
            MoreItem(context.getString(R.string.downloads), 5, R.drawable.ic_download),
            MoreItem(context.getString(R.string.apps), 6, R.drawable.ic_apps),
            MoreItem(context.getString(R.string.archives), 7, R.drawable.ic_archive_grid),
            MoreItem(context.getString(R.string.large_files), 8, R.drawable.ic_large_files),
            MoreItem(context.getString(R.string.favorite_files), 9, R.drawable.ic_small_star_fill_menu),
            MoreItem(context.getString(R.string.recycle_bin), 10, R.drawable.ic_recycle_bin)
        )
    }
}
