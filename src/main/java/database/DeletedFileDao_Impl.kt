/*
 * Maps recycle-bin rows to DeletedFile objects and back with raw SQL on the Room database: getAll
 * reads every row in id order, insert adds one, and delete removes one by id.
 */
package database

import androidx.room.RoomDatabase
import app.database.DeletedFileDao
import com.example.hazelfilemanager.dbmodel.DeletedFile

/** The recycle bin's DAO over table deletedTable. */
@Suppress("ClassName")
class DeletedFileDao_Impl(private val __db: RoomDatabase) : DeletedFileDao {

    override fun getAll(): List<DeletedFile> =
        __db.queryList("SELECT * FROM `deletedTable` ORDER BY `id`") {
            DeletedFile(it.long("id").toInt(), it.str("name"), it.str("path"), it.long("date"))
        }

    override fun insert(deletedFile: DeletedFile) {
        // No id is bound, so the stored row's id comes from the table and deletedFile.id plays no
        // part here.
        __db.update(
            "INSERT INTO `deletedTable` (`name`, `path`, `date`) VALUES (?, ?, ?)",
            deletedFile.name, deletedFile.path, deletedFile.date
        )
    }

    override fun delete(deletedFile: DeletedFile) {
        // Only the id is matched, so the object must carry the id the table gave it, as getAll
        // returns it.
        __db.update("DELETE FROM `deletedTable` WHERE `id` = ?", deletedFile.id)
    }
}
