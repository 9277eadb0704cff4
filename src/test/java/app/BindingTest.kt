/*
 * Inflates the grid and list row layouts through their binding classes and checks that the
 * expected views are bound, which catches a binding that no longer matches its layout.
 */
package app

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import app.binding.GridItemBinding
import app.binding.ListItemBinding
import filemanager.files.fileexplorer.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingTest {
    /**
     * The AppTheme wrapper lets theme attributes used in the layouts resolve during inflation.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    )

    @Test
    fun gridAndListRowsInflateFromTheAppLayouts() {
        val parent = FrameLayout(inflater.context)
        val grid = GridItemBinding.inflate(inflater, parent)
        assertNotNull(grid.titleTV)
        assertNotNull(grid.innerRoot)
        val list = ListItemBinding.inflate(inflater, parent)
        // The list row's root view is its contentRoot itself.
        assertSame(list.rootView, list.contentRoot)
        assertNotNull(list.totalItemsOrSizeTV)
    }
}
