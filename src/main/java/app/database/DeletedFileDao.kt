package app.database

import com.example.hazelfilemanager.dbmodel.DeletedFile

/** The recycle bin's rows (table deletedTable), reached through AppDatabase.deletedFileDao(). */
interface DeletedFileDao {

    /** Every row of the recycle bin. */
    fun getAll(): List<DeletedFile>

    /** Adds a row for a file moved into the recycle bin (its id is given by the table). */
    fun insert(deletedFile: DeletedFile)

    /** Removes the row with the id of [deletedFile]. */
    fun delete(deletedFile: DeletedFile)
}
