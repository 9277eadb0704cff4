package app.home

import com.example.hazelfilemanager.HomeActivity
import app.chips.ChipModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import filemanager.files.fileexplorer.R

class HomeChipSelectedListener(private val activity: HomeActivity) :
    Function3<ChipModel, Int, Boolean, Unit> {
    /**
     * Each known chip launches its filter on the IO dispatcher in a new scope not tied to the
     * activity. Unmatched titleRes values do nothing.
     */
    override fun invoke(chipsModal: ChipModel, position: Int, select: Boolean) {
        when (chipsModal.titleRes) {
            R.string.images -> {
                CoroutineScope(Dispatchers.IO).launch(block = ImageChipFilter(select, activity))
            }

            R.string.videos -> {
                CoroutineScope(Dispatchers.IO).launch(block = VideoChipFilter(select, activity))
            }

            R.string.audio_files -> {
                CoroutineScope(Dispatchers.IO).launch(block = AudioChipFilter(select, activity))
            }

            R.string.documents -> {

                CoroutineScope(Dispatchers.IO).launch(block = DocumentChipFilter(select, activity))
            }

            R.string.apps -> {
                CoroutineScope(Dispatchers.IO).launch(block = AppsChipFilter(select, activity))

            }

            R.string.archives -> {
                CoroutineScope(Dispatchers.IO).launch(block = ArchiveChipFilter(select, activity))
            }
        }
    }
}
