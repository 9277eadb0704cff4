/*
 * Tests AppDatabase's Room DAOs on a real SQLite file in external storage. It covers favourites,
 * the recycle-bin table, media caches, recent-file queries, batched deletes and the migration from
 * version 2 to 3. A reflective reset around each test closes and clears the singleton, so every
 * test opens a fresh connection. DAO calls run on Dispatchers.IO through io(). Raw SQL is used
 * where a test needs rows the DAOs do not write or columns checked by name.
 */
package app

import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.db.SelectedDataRepository
import com.example.hazelfilemanager.dbmodel.AudiosFileData
import com.example.hazelfilemanager.dbmodel.DeletedFile
import com.example.hazelfilemanager.dbmodel.FavoriteFile
import com.example.hazelfilemanager.dbmodel.ImagesFileData
import com.example.hazelfilemanager.dbmodel.VideosFileData
import com.example.hazelfilemanager.filemanager.model.FileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The database file AppDatabase opens. The migration test writes an older database here before
     * the first open.
     */
    private val dbFile
        get() = File(
            Environment.getExternalStorageDirectory(),
            "Android/media/.FilesByAppsWingTrash/.index.db/trash_database.db"
        )

    private fun db() = AppDatabase.getInstance(context)!!

    /** Room refuses the main thread, as on a device; the app calls the DAOs from IO coroutines. */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Before
    @After
    fun resetSingleton() {
        // instance is the private static field behind getInstance. Closing it first releases the
        // SQLite connection, and setting it to null makes the next db() build a new database.
        val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    @Test
    fun favouriteIsAddedListedAndRemoved() {
        // Both entry points must return the same singleton.
        assertSame(db(), AppDatabase.DatabaseProvider.getInstance(context))
        val dao = db().favoriteDao()
        io {
            dao.insert(FavoriteFile(0, "/storage/a.txt"))
            // The same path is inserted twice, yet getAll later lists it only once.
            dao.insert(FavoriteFile(0, "/storage/a.txt"))
            dao.insert(FavoriteFile(0, "/storage/b"))
        }
        assertTrue(dbFile.isFile)
        assertEquals(listOf("/storage/a.txt", "/storage/b"), io { dao.getAll() }.map { it.name })
        // Querying by column name checks the stored schema. Row 1 still holds a.txt, so the
        // repeated insert left the first row in place.
        val stored = io {
            db().query("SELECT favroiteFile FROM favorite WHERE id = ?", arrayOf(1)).use { it.moveToFirst(); it.getString(0) }
        }
        assertEquals("/storage/a.txt", stored)

        // Changing the name of the fetched row and updating it keeps the same id while changing
        // the stored path.
        val renamed = io { dao.getFavoriteByPath("/storage/b") }!!.apply { name = "/storage/c" }
        io { dao.updateFavorite(renamed) }
        assertNull(io { dao.getFavoriteByPath("/storage/b") })
        // deleteByPath returns the number of rows it removed.
        assertEquals(1, io { dao.deleteByPath("/storage/a.txt") })
        assertEquals(listOf(FavoriteFile(renamed.id, "/storage/c")), io { dao.getAll() })
    }

    @Test
    fun recycleBinRowGoesInAndOut() {
        val dao = db().deletedFileDao()
        io {
            // Raw SQL through the open helper. Inserted into an empty table, the row gets id 1.
            db().openHelper.writableDatabase.execSQL(
                "INSERT INTO deletedTable (name, path, date) VALUES (?, ?, ?)",
                arrayOf<Any?>(".trashed-x.jpg", "/storage/DCIM/x.jpg", 1234L)
            )
        }
        val rows = io { dao.getAll() }
        assertEquals(listOf(DeletedFile(1, ".trashed-x.jpg", "/storage/DCIM/x.jpg", 1234L)), rows)
        io { dao.delete(rows[0]) }
        assertTrue(io { dao.getAll() }.isEmpty())
    }

    @Test
    fun mediaCachesAndRecentFilesReadBack() {
        val dao = db().mediaDao()
        io {
            // Omitted fields take their defaults; t.mp3's duration of 0 below shows this.
            dao.insertImage(ImagesFileData(name = "a.jpg", path = "/p/a.jpg", size = 10, lastModified = 100))
            dao.insertImages(arrayListOf(ImagesFileData(name = "b.png", path = "/p/b.png", size = 20)))
            dao.insertVideo(VideosFileData(name = "v.mp4", path = "/p/v.mp4", size = 30, duration = 5000))
            dao.insertAudio(AudiosFileData(name = "s.mp3", path = "/p/s.mp3", duration = 7000))
            dao.insertAudioList(arrayListOf(AudiosFileData(name = "t.mp3", path = "/p/t.mp3")))
            dao.insertFileData(FileData(name = "old.txt", path = "/p/old.txt", lastModified = 1_000))
            dao.insertFileData(FileData(name = "mid.txt", path = "/p/mid.txt", lastModified = 5_000))
            dao.insertFileData(FileData(name = "new", path = "/p/new", lastModified = 9_000, isDirectory = true))
        }
        assertEquals(setOf("/p/a.jpg", "/p/b.png"), io { dao.getAllImages() }.map { it.path }.toSet())
        assertEquals(10L, io { dao.getAllImages() }.first { it.name == "a.jpg" }.size)
        assertEquals(listOf(VideosFileData(name = "v.mp4", path = "/p/v.mp4", size = 30, duration = 5000)), io { dao.getAllVideos() })
        assertEquals(mapOf("/p/s.mp3" to 7000L, "/p/t.mp3" to 0L), io { dao.getAllAudios() }.associate { it.path to it.duration })

        // Both bounds are inclusive: 1000 and 5000 are included, 9000 is excluded, and the newest
        // comes first.
        assertEquals(listOf("mid.txt", "old.txt"), io { dao.getRecentFiles(1_000, 5_000) }.map { it.name })
        // Also inclusive at 5000, with the newest first.
        assertEquals(listOf("new", "mid.txt"), io { dao.getFilesSince(5_000) }.map { it.name })
        val all = io { dao.getAllFileData() }
        assertEquals(3, all.size)
        assertTrue(all.first { it.name == "new" }.isDirectory)
    }

    @Test
    fun secondInsertOfSamePathReplacesTheRow() {
        val dao = db().mediaDao()
        io {
            dao.insertImage(ImagesFileData(name = "a.jpg", path = "/p/a.jpg", size = 10))
            // The second row with the same path replaces the first, so only size 99 and
            // lastModified 2 remain below.
            dao.insertImage(ImagesFileData(name = "a.jpg", path = "/p/a.jpg", size = 99))
            dao.insertFileData(FileData(name = "f", path = "/p/f", lastModified = 1))
            dao.insertFileData(FileData(name = "f", path = "/p/f", lastModified = 2))
        }
        assertEquals(listOf(99L), io { dao.getAllImages() }.map { it.size })
        assertEquals(listOf(2L), io { dao.getAllFileData() }.map { it.lastModified })
    }

    @Test
    fun selectedPathsAreDeletedInBatches() {
        val dao = db().mediaDao()
        val paths = (1..2000).map { "/p/file$it" }
        // All 2000 inserts run in one transaction.
        io { db().runInTransaction(Runnable { paths.forEach { dao.insertFileData(FileData(name = it.substringAfterLast('/'), path = it)) } }) }
        io { dao.insertFileData(FileData(name = "keep", path = "/p/keep")) }
        var batches = 0
        // The callback receives true for each batch that succeeds, and 2000 paths take three
        // batches.
        io { SelectedDataRepository(context).deleteInBatches(ArrayList(paths)) { if (it) batches++ } }
        assertEquals(3, batches)
        // Only the row that was not in the selection survives.
        assertEquals(listOf("/p/keep"), io { dao.getAllFileData() }.map { it.path })
    }

    @Test
    fun version2DatabaseIsMigratedAndKeepsItsRows() {
        dbFile.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(dbFile, null).apply {
            // The file gets only these two tables and user_version 2 before Room opens it.
            execSQL("CREATE TABLE `favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favroiteFile` TEXT NOT NULL)")
            execSQL("CREATE TABLE `deletedTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `date` INTEGER NOT NULL)")
            execSQL("INSERT INTO favorite (favroiteFile) VALUES (?)", arrayOf("/storage/fav.pdf"))
            execSQL("INSERT INTO deletedTable (name, path, date) VALUES (?, ?, ?)", arrayOf<Any>("gone.txt", "/storage/gone.txt", 42L))
            version = 2
            close()
        }

        // The first open migrates the file to version 3 and keeps both existing rows.
        val db = db()
        assertEquals(listOf(FavoriteFile(1, "/storage/fav.pdf")), io { db.favoriteDao().getAll() })
        assertEquals(listOf(DeletedFile(1, "gone.txt", "/storage/gone.txt", 42L)), io { db.deletedFileDao().getAll() })
        // Media inserts and reads work on the migrated file.
        io { db.mediaDao().insertVideo(VideosFileData(name = "v.mp4", path = "/p/v.mp4")) }
        assertEquals(listOf("/p/v.mp4"), io { db.mediaDao().getAllVideos() }.map { it.path })
        assertEquals(3, io { db.openHelper.readableDatabase.version })
    }
}
