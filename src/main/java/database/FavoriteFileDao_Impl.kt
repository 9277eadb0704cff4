/*
 * Keeps the favourites table at one row per path, read and written with raw SQL on the Room
 * database. Every insert goes through the companion's insertFavorite, which FileDao_Impl also
 * calls, so both ways of adding a favourite keep the no-duplicate rule. Reads, updates and deletes
 * find rows by path or by id.
 */
package database

import androidx.room.RoomDatabase
import app.database.FavoriteFileDao
import com.example.hazelfilemanager.dbmodel.FavoriteFile

/** The favourites' DAO over table favorite; FavoriteFile.name is column favroiteFile. */
@Suppress("ClassName")
class FavoriteFileDao_Impl(private val __db: RoomDatabase) : FavoriteFileDao {

    override fun insert(favoriteFile: FavoriteFile) {
        // The id is passed on, so 0 lets the table pick one and any other value is stored as
        // given; a path already stored adds nothing.
        insertFavorite(__db, favoriteFile.id, favoriteFile.name)
    }

    override fun deleteByPath(path: String): Int =
        __db.update("DELETE FROM `favorite` WHERE `favroiteFile` = ?", path)

    override fun removeByPath(path: String): Int = deleteByPath(path)

    override fun getAll(): List<FavoriteFile> =
        __db.queryList("SELECT * FROM `favorite` ORDER BY `id`") { toFavorite(it) }

    /**
     * Null when no row has the path; LIMIT 1 keeps at most one row.
     */
    override fun getFavoriteByPath(path: String): FavoriteFile? =
        __db.queryList("SELECT * FROM `favorite` WHERE `favroiteFile` = ? LIMIT 1", path) { toFavorite(it) }
            .firstOrNull()

    override fun updateFavorite(favoriteFile: FavoriteFile) {
        __db.update("UPDATE `favorite` SET `favroiteFile` = ? WHERE `id` = ?", favoriteFile.name, favoriteFile.id)
    }

    private fun toFavorite(cursor: android.database.Cursor) =
        FavoriteFile(cursor.long("id").toInt(), cursor.str("favroiteFile"))

    companion object {
        /** Adds a favourite unless the path already is one; id 0 lets SQLite pick the id. */
        internal fun insertFavorite(db: RoomDatabase, id: Int, path: String) {
            // The path is bound twice, once as the value and once for the NOT EXISTS check; e.g.
            // with /a already stored, inserting (0, /a) selects no row and stores nothing.
            db.update(
                "INSERT INTO `favorite` (`id`,`favroiteFile`) SELECT nullif(?, 0), ? " +
                    "WHERE NOT EXISTS (SELECT 1 FROM `favorite` WHERE `favroiteFile` = ?)",
                id, path, path
            )
        }
    }
}
