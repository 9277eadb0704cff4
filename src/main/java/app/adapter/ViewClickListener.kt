/*
 * Runs one click action chosen by an integer kind: each listener pairs a target object with a
 * kind, and onClick casts the target to the type that kind expects and acts on it. The actions
 * include clearing a text field, checking a name and creating a folder, toggling select-all,
 * switching between grid and list layouts, and opening properties or rename flows. Several
 * branches read or write shared state in AppState (selectedFiles, installedApps, folderType), so
 * that state must be filled in before the click. The folder-creation and single-file-option
 * branches hand work to Dispatchers.IO and return before it finishes.
 */
package app.adapter

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import app.dialogs.BucketPropertiesDialog
import app.dialogs.CancelDialog
import app.dialogs.DeleteForeverDialog
import app.dialogs.createFolder
import app.dialogs.CreateFolderDialog
import app.dialogs.CompressFileDialog
import app.dialogs.MultiFileDetailsDialog
import app.dialogs.SelectionBottomSheetDialog
import app.dialogs.SingleFileProperties
import app.folder.coroutines.FolderChangeCallback
import app.operations.FileOperation
import sg.AppShareHelper
import app.extensions.Analytics
import app.extensions.AppState
import app.extensions.ToastUtils
import app.binding.ListItemBinding
import com.example.hazelfilemanager.dialogs.FileOperationDialog
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.services.AudioPlayerService
import com.example.hazelfilemanager.ui.apps.AppsActivity
import com.example.hazelfilemanager.ui.apps.searchinstalledapps.SearchInstalledApps
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import com.example.hazelfilemanager.ui.language.LanguageActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.file.FileFragment
import com.example.hazelfilemanager.ui.media.folder.FolderFragment
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Click listener shared by many screens; [kind] selects the action and
 * [target] is the object the action works on.
 */
class ViewClickListener(val target: Any,
                        val kind: Int)
  : View.OnClickListener
{
  // A wrong pairing of kind and target fails with a ClassCastException; a kind not listed does
  // nothing.
  override fun onClick(view: View)
  {
    // The target is cast inside each branch at click time, not at construction, so one listener
    // instance can only serve the single target type its kind expects.
    when (this.kind)
    {
      // The click is forwarded to the row's contentRoot, so tapping this view acts exactly like
      // tapping the row itself.
      0 ->
      {
        (this.target as ListItemBinding).contentRoot.performClick()
      }

      1 ->
      {
        with(this.target as CompressFileDialog)
        {
          with(getBinding().editText)
          {
            // text is nullable here, and the safe call makes the clear do nothing when there is no
            // text.
            text?.clear()
          }
        }
      }

      2 ->
      {
        with(this.target as CreateFolderDialog)
        {
          // The input is trimmed, so a name made only of spaces counts as empty: for example "   "
          // becomes "" and shows enter_the_name.
          val name =
            (binding.editText as AppCompatEditText)
              .text.toString().trim()

          if (name.isEmpty())
          {
            ToastUtils.showToast(
              context,
              context.resources.getString(
                R.string.enter_the_name
              )
            )
          }
          else
          {
            // File(path, name) with a slash in the name points into a subfolder, so "a/b" would
            // mean b inside a; such names are rejected.
            if (name.contains("/"))
            {
              ToastUtils.showToast(
                context,
                context.resources.getString(
                  R.string.slash_not_allowed
                )
              )
            }
            else
            {
              // Only the FOLDER operation creates anything, so with any other fileOperation a
              // valid name passes the checks and the click does nothing.
              if (fileOperation
                == FileOperation
                  .FOLDER
              )
              {
                val folderName =
                  (binding.editText as
                    AppCompatEditText)
                    .text.toString().trim()

                val folder =
                  File(
                    path,
                    folderName
                  )

                // exists() is checked on the calling thread before the launch. It is also true for
                // a plain file, so a file with the same name also shows folder_already_exist.
                if (!folder.exists())
                {
                  // The folder is made off the main thread (through the document provider where
                  // direct access is barred); the screen is told and the dialog closes on success.
                  CoroutineScope(
                    Dispatchers.IO
                  )
                    .launch {
                      // this@with passes the CreateFolderDialog, not the coroutine scope that a
                      // bare this would mean inside launch.
                      createFolder(this@with, folderName, folder)
                    }
                }
                else
                {
                  ToastUtils.showToast(
                    context,
                    context.resources
                      .getString(
                        R.string.folder_already_exist
                      )
                  )
                }
              }
            }
          }
        }
      }

      3 ->
      {
        with(this.target as DeleteForeverDialog)
        {
          // The shared selection is cleared before dismissing, so anything that reads
          // AppState.selectedFiles afterwards sees nothing selected.
          AppState.selectedFiles.clear()
          dismiss()
        }
      }

      4 ->
      {
        with(this.target as FileOperationDialog)
        {
          // The dialog is dismissed first and SKIP is reported after it; with no resultCallback
          // set, only the dismiss happens.
          dismiss()
          resultCallback?.invoke(FileOperation.SKIP)
        }
      }

      5 ->
      {
        with(this.target as CancelDialog)
        {
          dismiss()

          // The cancel request is an implicit broadcast whose action is
          // FileOperation.CANCEL.value, so it reaches any receiver registered for that action and
          // not a specific object.
          context.sendBroadcast(
            Intent(
              FileOperation.CANCEL
                .value
            )
          )
        }
      }

      6 ->
      {
        with(this.target as SelectionBottomSheetDialog)
        {
          // With no file set, no destination is reported, but the dialog is still dismissed below.
          // file!! is needed because a property cannot be smart-cast inside let.
          file?.let {
            val parentFile =
              File(file!!.path)
                .parentFile

            // parentFile is null for a path with no parent part, such as a bare name, and then
            // nothing is reported.
            if (parentFile != null)
            {
              // The destination is the folder that holds file, not file itself: /a/b/c.txt gives
              // /a/b, which is passed on with copyOrMove unchanged.
              destinationListener
                .onDestinationChosen(
                  parentFile
                    .absolutePath,
                  copyOrMove
                )
            }
          }

          dismiss()
        }
      }

      7 ->
      {
        (this.target as SingleFileProperties)
          .dismiss()
      }

      8 ->
      {
        (this.target as BucketPropertiesDialog)
          .dismiss()
      }

      9 ->
      {
        with(this.target as AppsActivity)
        {
          // On page 0 the apps fragment handles the toggle here; on any other page the files
          // fragment's own toggleSelectAll does it.
          if (
            currentItem == 0
          )
          {
            with(
              appsPagerAdapter
            )
            {
              appsFragment.apply {
                // The toggle rule compares sizes: if they differ, everything is selected; if they
                // are equal, everything is deselected. For example, 12 installed and 5 selected
                // selects all 12, while 12 and 12 deselects. installedApps.value must be non-null,
                // or the !! throws.
                if (AppState.installedApps
                    .value!!.size != selectedApps.size
                )
                {
                  AppState.installedApps.value!!
                    .forEach {
                      it.isSelected =
                        true
                    }

                  // Clearing before addAll keeps duplicates out, so afterwards the size of
                  // selectedApps equals the installed count.
                  selectedApps.clear()

                  selectedApps.addAll(
                    AppState.installedApps
                      .value!!
                  )

                  // The view is rebuilt in whichever layout is active, after every isSelected flag
                  // has been set.
                  if (isGridView)
                  {
                    showGridView()
                  }
                  else
                  {
                    showListView()
                  }

                  updateSelection(
                    selectedApps.size
                  )
                }
                else
                {
                  deselectAll()
                }
              }
            }
          }
          else
          {
            with(
              appsPagerAdapter
            )
            {
              filesFragment.toggleSelectAll()
            }
          }
        }
      }

      10 ->
      {
        (this.target as SearchInstalledApps)
          .exitSearch()
      }

      11 ->
      {
        with(this.target as AudioPlayerActivity)
        {
          // If the service isn't running it is started; otherwise an implicit notification.PLAY
          // broadcast is sent instead of starting it again.
          if (
            !AudioPlayerService.running
          )
          {
            startService(
              Intent(
                this,
                AudioPlayerService::class
                  .java
              )
            )
          }
          else
          {
            sendBroadcast(
              Intent(
                "notification.PLAY"
              )
            )
          }
        }
      }

      12 ->
      {
        with(this.target as SearchFilesActivity)
        {
          // Leaving select mode hides the more-options menu before the rename is requested.
          if (isSelectMode)
          {
            isSelectMode = false

            binding
              .moreOptions
              .menuLayout
              .visibility =
              View.GONE
          }

          // Only the first selected item is renamed, so selectedItems must hold at least one
          // entry.
          val file = selectedItems[0]

          val index =
            adapter?.files?.indexOf(
              file
            )

          // index is null only when adapter or its files list is null. In that case no rename is
          // requested, but the event is still logged.
          if (index != null)
          {
            renameListener.onRenameRequested(
              file.file!!,
              index
            )
          }

          Analytics
            .logEvent(
              this,
              "files_item_rename"
            )
        }
      }

      13 ->
      {
        with(this.target as LanguageActivity)
        {
          onBackPressedDispatcher.onBackPressed()
        }
      }

      14 ->
      {
        with(this.target as BaseMediaActivity)
        {
          // The icon shows the mode being switched to: the list icon when leaving grid, the grid
          // icon when entering it.
          if (isGridView)
          {
            isGridView = false

            (binding.toolbar.gridViewIcon as
              ImageView)
              .setImageResource(
                R.drawable
                  .ic_list_view
              )
          }
          else
          {
            isGridView = true

            (binding.toolbar.gridViewIcon as
              ImageView)
              .setImageResource(
                R.drawable.ic_grid_view
              )
          }

          // The files page always gets the new mode; the folders page gets it only when its
          // fragment is attached.
          mediaPagerAdapter.filesFragment.setGridView(
            isGridView
          )

          val gridView = isGridView
          val foldersFragment = mediaPagerAdapter.foldersFragment

          // isAdded keeps the code from touching the binding or viewModel of a fragment that isn't
          // attached.
          if (foldersFragment.isAdded)
          {
            // With no folders, the empty layout is shown, and the new mode is neither stored in
            // the fragment nor saved. result.value must be non-null.
            if (foldersFragment.viewModel.result.value!!.isEmpty())
            {
              foldersFragment.binding
                .noFileLayout
                .root
                .visibility =
                View.VISIBLE
            }
            else
            {
              foldersFragment.isGridView = gridView

              // The choice is saved per AppState.folderType, so each folder type remembers
              // its own layout.
              ToastUtils.saveViewType(
                AppState.folderType,
                gridView,
                foldersFragment.activity
              )

              if (gridView)
              {
                foldersFragment.showGridLayout()
              }
              else
              {
                foldersFragment.showListLayout()
              }
            }
          }

          Analytics
            .logEvent(
              this,
              "files_view_click"
            )
        }
      }

      15 ->
      {
        with(this.target as FileFragment)
        {
          Log.i(
            "FileFragment",
            "moreClickListener: $isMoreVisible"
          )

          // Each click flips the more menu between hidden and shown.
          if (isMoreVisible)
          {
            isMoreVisible = false

            binding
              .selectionOptions
              .moreMenu
              .visibility =
              View.GONE
          }
          else
          {
            isMoreVisible = true

            // Rename and info apply to one file only, so they are hidden when more than one file
            // is selected.
            if (selectedFiles.size > 1)
            {
              binding
                .selectionOptions.renameOption
                .visibility =
                View.GONE

              binding
                .selectionOptions.infoOption
                .visibility =
                View.GONE
            }
            else
            {
              binding
                .selectionOptions.renameOption
                .visibility =
                View.VISIBLE

              binding
                .selectionOptions.infoOption
                .visibility =
                View.VISIBLE

              // The work runs on IO inside the fragment's lifecycleScope, so it is cancelled when
              // that lifecycle is destroyed. The menu becomes visible before it finishes.
              lifecycleScope
                .launch(
                  Dispatchers
                    .IO
                )
                {
                  updateSingleFileOptions(
                    selectedFiles[0]
                  )
                }
            }

            binding
              .selectionOptions
              .moreMenu
              .visibility =
              View.VISIBLE
          }
        }
      }

      16 ->
      {
        with(this.target as FolderFragment)
        {
          // Any open more menu is closed before a properties dialog opens.
          if (isMoreVisible)
          {
            isMoreVisible = false

            binding
              .selectionOptions.moreMenu
              .visibility =
              View.GONE
          }

          // One selected bucket opens the single-bucket dialog with its item count, and two or
          // more open a combined details dialog in folder mode. selectedBuckets must not be empty.
          if (selectedBuckets.size < 2)
          {
            val folder = selectedBuckets[0]

            val folderData =
              FileData(
                file =
                  File(
                    folder.path!!
                  ),
                name =
                  folder.folderName!!,
                path = folder.path!!,
                itemsCount =
                  folder.totalCount
              )

            BucketPropertiesDialog(
              requireActivity(),
              folderData,
              AppState.folderType,
              FolderChangeCallback(this)
            )
              .show()
          }
          else
          {
            // Unlike the single-bucket case, these entries carry no itemsCount.
            val map =
              selectedBuckets.map {
                FileData(
                  file =
                    File(
                      it.path!!
                    ),
                  path = it.path!!,
                  name =
                    it.folderName!!,
                  isSelected = false
                )
              }

            val dialog =
              MultiFileDetailsDialog(
                requireActivity(),
                ArrayList(map)
              )

            // isFolderMode and folderType are set after construction and before show().
            dialog.isFolderMode = true
            dialog.folderType =
              AppState.folderType

            dialog.show()
          }

          Analytics
            .logEvent(
              requireContext(),
              "files_item_properties"
            )
        }
      }

      17 ->
      {
        with(this.target as SearchMediaFolderActivity)
        {
          val bucket =
            selectedBuckets[0]

          // indexOf gives the bucket's position in the sorted list, or -1 if it is not there.
          // sortedFolderList.value must be non-null.
          val index =
            viewModel
              .sortedFolderList
              .value!!.indexOf(
                bucket
              )

          renameListener.onRenameRequested(
            File(bucket.path!!),
            index
          )

          Analytics.logEvent(
            this,
            "files_item_rename"
          )
        }
      }

      18 ->
      {
        with(this.target as PDFViewerUIActivity)
        {
          onBackPressedDispatcher.onBackPressed()
        }
      }

      19 ->
      {
        // The target may be null, and then the safe calls make the click do nothing.
        with(this.target as EditText?)
        {
          this?.text?.clear()
        }
      }

      20 ->
      {
        with(this.target as SettingsFragment)
        {
          // requireContext throws if the fragment is not attached.
          val context = requireContext()
          AppShareHelper.share(
            context
          )
        }
      }

    }
  }
}
