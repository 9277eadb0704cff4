/*
 * Declares the data access calls for favourite paths: adding one, removing by path in two
 * equivalent ways, listing all, looking one up and rewriting a stored row's path.
 */
package app.database

import com.example.hazelfilemanager.dbmodel.FavoriteFile

/**
 * The favourites (table favorite), reached through AppDatabase.favoriteDao(). A favourite is its
 * path, kept in FavoriteFile.name (column favroiteFile).
 */
interface FavoriteFileDao {

    /** Adds the path as a favourite; a path that is already a favourite is left as it is. */
    fun insert(favoriteFile: FavoriteFile)

    /** Removes every favourite with this path and returns how many rows went. */
    fun deleteByPath(path: String): Int

    /** Same as [deleteByPath]. */
    fun removeByPath(path: String): Int

    fun getAll(): List<FavoriteFile>

    /**
     * Looks up one favourite by the path stored in its row.
     */
    fun getFavoriteByPath(path: String): FavoriteFile?

    /** Writes the path of [favoriteFile] to the row with its id. */
    fun updateFavorite(favoriteFile: FavoriteFile)
}
