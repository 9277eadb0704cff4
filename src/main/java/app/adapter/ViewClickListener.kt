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
import app.dialogs.ClearHistoryDialog
import app.dialogs.FileOperationDialog2
import app.dialogs.FileRenameDialog
import app.dialogs.MultiFileDetailsDialog
import app.dialogs.SelectionBottomSheetDialog
import app.dialogs.SingleFileProperties
import app.folder.coroutines.FolderChangeCallback
import app.operations.FileOperation
import s6.ItemType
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
import com.example.hazelfilemanager.ui.videoplayer.VideoPlayerActivity
import com.zipoapps.premiumhelper.ui.rate.RateDialog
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
  // Any kind not matched below falls through to the rate-dialog branch, so a wrong pairing of kind
  // and target fails with a ClassCastException.
  override fun onClick(view: View)
  {
    when (this.kind)
    {
      // Forwards the click to the item's own view so that its click handling runs.
      0 ->
      {
        (this.target as ListItemBinding).itemView.performClick()
      }

      1 ->
      {
        with(this.target as FileRenameDialog)
        {
          with(binding.editText as AppCompatEditText)
          {
            text?.clear()
          }
        }
      }

      2 ->
      {
        with(this.target as FileOperationDialog2)
        {
          val name =
            (binding.editText as AppCompatEditText)
              .text.toString().trim()

          // The trimmed text is checked, so a name made only of spaces counts as empty.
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
            // A slash would make File treat the name as a nested path.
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
              // Nothing happens here unless the dialog is in FOLDER mode.
              if (fileOperation
                == ItemType
                  .FOLDER
              )
              {
                val folderName =
                  (binding.editText as
                    AppCompatEditText)
                    .text.toString()

                val folder =
                  File(
                    path,
                    folderName
                  )

                if (!folder.exists())
                {
                  // mkdir runs off the main thread. Only a successful create returns to Main to
                  // dismiss, so on failure the dialog stays open with no message.
                  CoroutineScope(
                    Dispatchers.IO
                  )
                    .launch {
                      if (
                        folder.mkdir()
                      )
                      {
                        withContext(
                          Dispatchers
                            .Main
                        ) {
                          dismiss()
                        }
                      }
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
        with(this.target as ClearHistoryDialog)
        {
          AppState.historyItems.clear()
          dismiss()
        }
      }

      4 ->
      {
        with(this.target as FileOperationDialog)
        {
          // Dismiss runs before the callback, so the dialog is already closed when the callback
          // runs.
          dismiss()
          resultCallback?.invoke(FileOperation.SKIP)
        }
      }

      5 ->
      {
        with(this.target as CancelDialog)
        {
          dismiss()

          // The cancel is sent as a broadcast whose action is FileOperation.CANCEL.value; whatever
          // registered for that action receives it.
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
          // With no file, or with a file that has no parent such as the root, no location is
          // opened, but the sheet is still dismissed.
          file?.let {
            val parentFile =
              File(file!!.path)
                .parentFile

            if (parentFile != null)
            {
              sortListener
                .openLocation(
                  it,
                  parentFile
                    .absolutePath,
                  true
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
          // Page 0 uses the apps fragment's own select-all; any other page toggles the files
          // fragment.
          if (
            currentItem == 0
          )
          {
            with(
              appsPagerAdapter
            )
            {
              appsFragment.apply {
                // Sizes decide the toggle. With 10 installed apps and 3 selected, all 10 are
                // marked and selected. With all 10 already selected, everything is deselected.
                if (AppState.installedApps
                    .value!!.size != selectedApps.size
                )
                {
                  AppState.installedApps.value!!
                    .forEach {
                      it.isSelected =
                        true
                    }

                  // Clearing first keeps the selection free of duplicates before everything is
                  // re-added.
                  selectedApps.clear()

                  selectedApps.addAll(
                    AppState.installedApps
                      .value!!
                  )

                  // The list is rebuilt in the current layout so the new isSelected flags are
                  // drawn.
                  if (isGridView)
                  {
                    showGridView()
                  }
                  else
                  {
                    showListView()
                  }

                  appsAdapter?.updateSelection(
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
          .closeSearch()
      }

      11 ->
      {
        with(this.target as AudioPlayerActivity)
        {
          // If the service is not running, it is started. Otherwise playback is asked for through
          // the "notification.PLAY" broadcast.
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
          if (isSelectMode)
          {
            // Leaving select mode hides the more menu before the rename starts.
            isSelectMode = false

            binding
              .selectionOptions
              .moreMenu
              .visibility =
              View.GONE
          }

          // Renames the first selected file; an empty selection throws here.
          val file = selectedFiles[0]

          val index =
            adapter?.files?.indexOf(
              file
            )

          // indexOf gives -1 for a file not in the list, and that value is still passed on. Only a
          // null adapter or file list skips the rename.
          if (index != null)
          {
            fileItemListener.onRename(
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
          // The button icon is set to match the new mode.
          if (isGridView)
          {
            isGridView = false

            (binding.toolbar.viewTypeButton as
              ImageView)
              .setImageResource(
                R.drawable
                  .ic_list_view
              )
          }
          else
          {
            isGridView = true

            (binding.toolbar.viewTypeButton as
              ImageView)
              .setImageResource(
                R.drawable.ic_grid_view
              )
          }

          // The files fragment always gets the new mode; the folders fragment only gets it when it
          // is attached.
          mediaPagerAdapter.filesFragment.setGridView(
            isGridView
          )

          // Copied into a local because the block below runs with foldersFragment fields in scope.
          val gridView = isGridView
          val foldersFragment = mediaPagerAdapter.foldersFragment

          if (foldersFragment.isAdded)
          {
            // With no folders, only the empty layout is shown, and the view type is neither
            // applied nor saved.
            if (foldersFragment.viewModel.folders.value!!.isEmpty())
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

              // The choice is saved per AppState.currentFolderType, so each folder type remembers
              // its own layout.
              ToastUtils.saveViewType(
                AppState.currentFolderType,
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

            // Rename and info apply to one item only, so they are hidden when more than one file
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

              // The options for a single file are worked out on the IO dispatcher, off the main
              // thread.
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
          if (isMoreVisible)
          {
            isMoreVisible = false

            binding
              .selectionOptions.moreMenu
              .visibility =
              View.GONE
          }

          // Fewer than two selected means one folder, which opens the single-bucket properties
          // dialog with its total count.
          if (selectedFiles.size < 2)
          {
            val folder = selectedFiles[0]

            val folderData =
              FileData(
                file =
                  File(
                    folder.path!!
                  ),
                name =
                  folder.folderName!!,
                path = folder.path!!,
                totalCount =
                  folder.totalCount
              )

            BucketPropertiesDialog(
              activity,
              folderData,
              AppState.currentFolderType,
              FolderChangeCallback(this)
            )
              .show()
          }
          else
          {
            // Each folder is copied into a FileData with isSelected false for the multi-item
            // details dialog.
            val map =
              selectedFiles.map {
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
                activity,
                ArrayList(map)
              )

            dialog.applyFolderType(
              AppState.currentFolderType
            )

            dialog.show()
          }

          Analytics
            .logEvent(
              hostActivity(),
              "files_item_properties"
            )
        }
      }

      17 ->
      {
        with(this.target as SearchMediaFolderActivity)
        {
          val bucket =
            selectedFiles[0]

          // indexOf returns -1 if the bucket is not in the current folder list.
          val index =
            viewModel
              .folders
              .value!!.indexOf(
                bucket
              )

          renameListener.onRename(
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
        with(this.target as EditText?)
        {
          // The target may be null; then nothing is cleared.
          this?.text?.clear()
        }
      }

      20 ->
      {
        with(this.target as SettingsFragment)
        {
          val context = requireContext()
          com.zipoapps.premiumhelper.d_2.a()
          AppShareHelper.share(
            context
          )
        }
      }

      21 ->
      {
        with(this.target as VideoPlayerActivity)
        {
          // Resets the static mode flag before switching to the list layout.
          VideoPlayerActivity.modeSwitched =
            false

          isListView = true

          setModeBasedLayout(
            false
          )
        }
      }

      else ->
      {
        with(this.target as RateDialog)
        {
          // True only when the dialog's arguments mark its source as "relaunch". If there are no
          // arguments or no source, it is false.
          val isOpenGithub =
            arguments?.getString(
              "arg_rate_source",
              null
            ) == "relaunch"

          val activity = requireActivity()

          // the library's rate flow is a suspend block run in the activity's scope
          @Suppress("UNCHECKED_CAST")
          activity.lifecycleScope
            .launch(
              block =
                com.zipoapps.premiumhelper.util.y_2(
                  activity,
                  null,
                  isOpenGithub
                ) as suspend CoroutineScope.() -> Unit
            )

          com.zipoapps.premiumhelper.e_2.a_2
            .a()
            .h
            .m(
              "positive"
            )

          com.zipoapps.premiumhelper.e_2.a_2
            .a()
            .j.r(
              "Rate_us_positive"
            )

          // d is set before dismissing. dismissAllowingStateLoss avoids the IllegalStateException
          // that dismiss throws after the state has been saved.
          d = true
          dismissAllowingStateLoss()
        }
      }
    }
  }
}
