/*
 * Defines, opens and checks a SQLite schema of six tables through Room: favorite, deletedTable and
 * four tables with identical file columns and one composite index each. createOpenHelper hands a
 * RoomOpenHelper delegate to the helper built by the configuration's factory. That delegate
 * creates and drops tables, passes lifecycle events to registered callbacks, and compares the live
 * tables with the expected columns and indices. The invalidation tracker watches the same six
 * tables, and clearAllTables empties them inside one RoomDatabase transaction. Three DAOs are
 * created lazily and share this instance as their database and as their creation lock.
 */
package com.example.hazelfilemanager.db

import app.database.DeletedFileDao
import database.DeletedFileDao_Impl
import app.database.FavoriteFileDao
import database.FavoriteFileDao_Impl
import app.database.FileDao
import database.FileDao_Impl
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Collections

@Suppress("ClassName")
class AppDatabase_Impl : AppDatabase() {
  @JvmField
  @Volatile
  var favoriteDao: FavoriteFileDao_Impl? = null

  @JvmField
  @Volatile
  var deletedFileDao: DeletedFileDao_Impl? = null

  /**
   * Null until mediaDao() first runs. Despite the name, it holds the FileDao implementation.
   */
  @JvmField
  @Volatile
  var mediaDao: FileDao_Impl? = null

  /**
   * The SQLite helper calls back into RoomOpenHelper, which runs the delegate below; no table
   * exists until a database is first requested from the returned helper.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The CREATE text in createAllTables(), the expected columns in onValidateSchema() and the first string after this object
    // describe one schema. Changing one alone makes onValidateSchema() fail or leaves the stored string
    // different.
    val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(3) {
      // IF NOT EXISTS lets this run over a database that already has the tables without touching
      // their rows.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // AUTOINCREMENT makes SQLite track the highest id in sqlite_sequence, so ids of removed
        // rows are not handed out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favroiteFile` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `deletedTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `date` INTEGER NOT NULL)")
        // path is the only key, so two rows with the same path cannot coexist in this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `files_table` (`name` TEXT NOT NULL, `path` TEXT NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`path`))")
        // Composite index over lastModified, path, isDeleted, size, name in that order. onValidateSchema()
        // expects exactly these columns, in this order, all ascending.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_files_table_lastModified_path_isDeleted_size_name` ON `files_table` (`lastModified`, `path`, `isDeleted`, `size`, `name`)")
        // images_table, videos_table and audios_table repeat files_table's columns and index
        // layout; only the table and index names differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS `images_table` (`name` TEXT NOT NULL, `path` TEXT NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`path`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_images_table_lastModified_path_isDeleted_size_name` ON `images_table` (`lastModified`, `path`, `isDeleted`, `size`, `name`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `videos_table` (`name` TEXT NOT NULL, `path` TEXT NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`path`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_videos_table_lastModified_path_isDeleted_size_name` ON `videos_table` (`lastModified`, `path`, `isDeleted`, `size`, `name`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `audios_table` (`name` TEXT NOT NULL, `path` TEXT NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`path`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_audios_table_lastModified_path_isDeleted_size_name` ON `audios_table` (`lastModified`, `path`, `isDeleted`, `size`, `name`)")
        // A single row is written with INSERT OR REPLACE, so running this again replaces that row
        // rather than adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '73794c39ec251884681428554e7f42bf')")
      }

      // Only the six data tables are dropped; room_master_table stays, and SQLite removes each
      // table's index along with the table.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `favorite`")
        db.execSQL("DROP TABLE IF EXISTS `deletedTable`")
        db.execSQL("DROP TABLE IF EXISTS `files_table`")
        db.execSQL("DROP TABLE IF EXISTS `images_table`")
        db.execSQL("DROP TABLE IF EXISTS `videos_table`")
        db.execSQL("DROP TABLE IF EXISTS `audios_table`")
        // mCallbacks may be null or empty; isNullOrEmpty skips the loop in both cases.
        val _callbacks = this@AppDatabase_Impl.mCallbacks
        if (!_callbacks.isNullOrEmpty()) {
          for (_callback in _callbacks) {
            // Each registered callback hears that the tables were dropped.
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Tables already exist when this runs, because createAllTables comes first for a new
      // database.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = this@AppDatabase_Impl.mCallbacks
        if (!_callbacks.isNullOrEmpty()) {
          for (_callback in _callbacks) {
            // Each registered callback hears that the tables were created.
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase is set before internalInitInvalidationTracker(db) and the callbacks run, so both already see this connection.
        this@AppDatabase_Impl.mDatabase = db
        // Starts change tracking on this connection before the callbacks run, so a callback that
        // writes is already tracked.
        this@AppDatabase_Impl.internalInitInvalidationTracker(db)
        val _callbacks = this@AppDatabase_Impl.mCallbacks
        if (!_callbacks.isNullOrEmpty()) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
        // Do nothing
      }

      // Removes any Room FTS sync triggers before migrations run; this schema itself creates none.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Checks the tables in order favorite, deletedTable, files, images, videos, audios and
      // returns at the first mismatch, so later tables go unchecked in that run. For example, a
      // device files_table without its index fails here with an Expected/Found message, and
      // RoomOpenHelper treats a false result as a failed open.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Map capacity equals the column count. Each entry must match the CREATE TABLE text in createAllTables()
        // in name, type and NOT NULL.
        val _columnsFavorite: MutableMap<String, TableInfo.Column> = HashMap(2)
        // Arguments after the type: NOT NULL true, primary-key position 1, no default value.
        _columnsFavorite.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Position 0 means the column is not part of the primary key.
        _columnsFavorite.put("favroiteFile", TableInfo.Column("favroiteFile", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _indicesFavorite: MutableSet<TableInfo.Index> = HashSet(0)
        // The third argument is the expected foreign-key set; it is empty here and in every table
        // below.
        val _infoFavorite: TableInfo = TableInfo("favorite", _columnsFavorite, HashSet(0),
            _indicesFavorite)
        // Reads the live table's columns, foreign keys and indices from this connection for
        // comparison.
        val _existingFavorite: TableInfo = TableInfo.read(db, "favorite")
        // TableInfo equality compares the name, columns, foreign keys and indices.
        if (!_infoFavorite.equals(_existingFavorite)) {
          return RoomOpenHelper.ValidationResult(false,
              "favorite(com.example.hazelfilemanager.dbmodel.FavoriteFile).\n Expected:\n$_infoFavorite\n Found:\n$_existingFavorite")
        }
        // Four columns, matching the deletedTable CREATE statement: id as key, name, path, date.
        val _columnsDeletedTable: MutableMap<String, TableInfo.Column> = HashMap(4)
        _columnsDeletedTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeletedTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeletedTable.put("path", TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeletedTable.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _indicesDeletedTable: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoDeletedTable: TableInfo = TableInfo("deletedTable", _columnsDeletedTable,
            HashSet(0), _indicesDeletedTable)
        val _existingDeletedTable: TableInfo = TableInfo.read(db, "deletedTable")
        if (!_infoDeletedTable.equals(_existingDeletedTable)) {
          return RoomOpenHelper.ValidationResult(false,
              "deletedTable(com.example.hazelfilemanager.dbmodel.DeletedFile).\n Expected:\n$_infoDeletedTable\n Found:\n$_existingDeletedTable")
        }
        val _columnsFilesTable: MutableMap<String, TableInfo.Column> = HashMap(7)
        _columnsFilesTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Only path gets 1 as its primary-key position, matching PRIMARY KEY(`path`) in createAllTables(). In favorite
        // and deletedTable, id takes that place.
        _columnsFilesTable.put("path", TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFilesTable.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFilesTable.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFilesTable.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFilesTable.put("isDirectory", TableInfo.Column("isDirectory", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFilesTable.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Exactly one index is expected for files_table.
        val _indicesFilesTable: MutableSet<TableInfo.Index> = HashSet(1)
        // Must list the same name, columns and order as the CREATE INDEX in createAllTables().
        _indicesFilesTable.add(TableInfo.Index("index_files_table_lastModified_path_isDeleted_size_name", false, listOf("lastModified", "path", "isDeleted", "size", "name"), listOf("ASC",
            "ASC", "ASC", "ASC", "ASC")))
        val _infoFilesTable: TableInfo = TableInfo("files_table", _columnsFilesTable,
            HashSet(0), _indicesFilesTable)
        val _existingFilesTable: TableInfo = TableInfo.read(db, "files_table")
        if (!_infoFilesTable.equals(_existingFilesTable)) {
          return RoomOpenHelper.ValidationResult(false,
              "files_table(com.example.hazelfilemanager.filemanager.model.FileData).\n Expected:\n$_infoFilesTable\n Found:\n$_existingFilesTable")
        }
        // Same expected shape as files_table; only the table and index names change.
        val _columnsImagesTable: MutableMap<String, TableInfo.Column> = HashMap(7)
        _columnsImagesTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImagesTable.put("path", TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImagesTable.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImagesTable.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImagesTable.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImagesTable.put("isDirectory", TableInfo.Column("isDirectory", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImagesTable.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _indicesImagesTable: MutableSet<TableInfo.Index> = HashSet(1)
        _indicesImagesTable.add(TableInfo.Index("index_images_table_lastModified_path_isDeleted_size_name", false, listOf("lastModified", "path", "isDeleted", "size", "name"), listOf("ASC",
            "ASC", "ASC", "ASC", "ASC")))
        val _infoImagesTable: TableInfo = TableInfo("images_table", _columnsImagesTable,
            HashSet(0), _indicesImagesTable)
        val _existingImagesTable: TableInfo = TableInfo.read(db, "images_table")
        if (!_infoImagesTable.equals(_existingImagesTable)) {
          return RoomOpenHelper.ValidationResult(false,
              "images_table(com.example.hazelfilemanager.dbmodel.ImagesFileData).\n Expected:\n$_infoImagesTable\n Found:\n$_existingImagesTable")
        }
        // Same expected shape as files_table, under videos_table names.
        val _columnsVideosTable: MutableMap<String, TableInfo.Column> = HashMap(7)
        _columnsVideosTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideosTable.put("path", TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideosTable.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideosTable.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideosTable.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideosTable.put("isDirectory", TableInfo.Column("isDirectory", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVideosTable.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _indicesVideosTable: MutableSet<TableInfo.Index> = HashSet(1)
        _indicesVideosTable.add(TableInfo.Index("index_videos_table_lastModified_path_isDeleted_size_name", false, listOf("lastModified", "path", "isDeleted", "size", "name"), listOf("ASC",
            "ASC", "ASC", "ASC", "ASC")))
        val _infoVideosTable: TableInfo = TableInfo("videos_table", _columnsVideosTable,
            HashSet(0), _indicesVideosTable)
        val _existingVideosTable: TableInfo = TableInfo.read(db, "videos_table")
        if (!_infoVideosTable.equals(_existingVideosTable)) {
          return RoomOpenHelper.ValidationResult(false,
              "videos_table(com.example.hazelfilemanager.dbmodel.VideosFileData).\n Expected:\n$_infoVideosTable\n Found:\n$_existingVideosTable")
        }
        // Same expected shape as files_table, under audios_table names.
        val _columnsAudiosTable: MutableMap<String, TableInfo.Column> = HashMap(7)
        _columnsAudiosTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAudiosTable.put("path", TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAudiosTable.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAudiosTable.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAudiosTable.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAudiosTable.put("isDirectory", TableInfo.Column("isDirectory", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAudiosTable.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _indicesAudiosTable: MutableSet<TableInfo.Index> = HashSet(1)
        _indicesAudiosTable.add(TableInfo.Index("index_audios_table_lastModified_path_isDeleted_size_name", false, listOf("lastModified", "path", "isDeleted", "size", "name"), listOf("ASC",
            "ASC", "ASC", "ASC", "ASC")))
        val _infoAudiosTable: TableInfo = TableInfo("audios_table", _columnsAudiosTable,
            HashSet(0), _indicesAudiosTable)
        val _existingAudiosTable: TableInfo = TableInfo.read(db, "audios_table")
        if (!_infoAudiosTable.equals(_existingAudiosTable)) {
          return RoomOpenHelper.ValidationResult(false,
              "audios_table(com.example.hazelfilemanager.dbmodel.AudiosFileData).\n Expected:\n$_infoAudiosTable\n Found:\n$_existingAudiosTable")
        }
        // Reached only when all six tables match.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "73794c39ec251884681428554e7f42bf", "08ea2e90f96d2fede2d12a4382f2ed14")
    val context = config.context
    val name = config.name
    // The two false flags leave the no-backup directory unused and do not allow data loss on
    // recovery; a null name from the configuration gives an in-memory database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(context, name, _openCallback, false, false)
    val _db: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _db
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty. The names listed are the same six tables that createAllTables() creates and dropAllTables()
    // drops.
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    // Only the listed tables are observed; a table left out here would never report changes to
    // observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorite", "deletedTable", "files_table",
        "images_table", "videos_table", "audios_table")
  }

  /**
   * No auto-migrations are declared, so version changes depend on migrations supplied through the
   * configuration.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
      listOf()

  /**
   * Empty because no auto-migration exists that would need a spec.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    return HashSet()
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    // Each DAO maps to an empty list: none of them requires a type converter.
    val _daoConfigsMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _daoConfigsMap.put(FavoriteFileDao::class.java, Collections.emptyList())
    _daoConfigsMap.put(DeletedFileDao::class.java, Collections.emptyList())
    _daoConfigsMap.put(FileDao::class.java, Collections.emptyList())
    return _daoConfigsMap
  }

  /**
   * Empties all six tables in one transaction; the schema and room_master_table stay.
   */
  public override fun clearAllTables() {
    // Rejects calls on the main thread, since the work below blocks on disk I/O.
    super.assertNotMainThread()
    // Opening the writable database may trigger creation, migration or validation first, if that
    // has not happened yet.
    val _db = super.openHelper.writableDatabase
    try {
      // Goes through RoomDatabase rather than the raw connection, so the invalidation tracker
      // takes part and observers learn of the deletions when the transaction ends.
      super.beginTransaction()
      // None of the tables declares foreign keys, so the delete order carries no constraint.
      for (_table in listOf("favorite", "deletedTable", "files_table", "images_table", "videos_table", "audios_table")) {
        // DELETE keeps sqlite_sequence counters: if favorite's highest id was 10, the next insert
        // after clearing still gets 11.
        _db.execSQL("DELETE FROM `$_table`")
      }
      // Without this, endTransaction rolls back every DELETE.
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs after the transaction ends so the committed deletions move from the write-ahead log
      // into the main file; the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  // Each DAO is created once, guarded by this database instance.
  public override fun deletedFileDao(): DeletedFileDao {
    // Fast path without the lock once the instance exists.
    if (deletedFileDao != null) {
      return deletedFileDao!!
    }
    synchronized(this) {
      // Re-checked under the lock: if two threads both saw null above, only the first to enter
      // builds the instance and the second reuses it.
      if (deletedFileDao == null) {
        deletedFileDao = DeletedFileDao_Impl(this)
      }
      // Returned inside the lock, so the caller gets the instance this thread created or found.
      return deletedFileDao!!
    }
  }

  /**
   * Backed by field favoriteDao, which holds a FavoriteFileDao_Impl. It uses the same locking as
   * deletedFileDao().
   */
  public override fun favoriteDao(): FavoriteFileDao {
    if (favoriteDao != null) {
      return favoriteDao!!
    }
    // Same double check as deletedFileDao(), also locked on this database.
    synchronized(this) {
      if (favoriteDao == null) {
        favoriteDao = FavoriteFileDao_Impl(this)
      }
      return favoriteDao!!
    }
  }

  /**
   * Backed by field mediaDao, which holds a FileDao_Impl. It uses the same locking as
   * deletedFileDao().
   */
  public override fun mediaDao(): FileDao {
    if (mediaDao != null) {
      return mediaDao!!
    }
    // Same double check, on mediaDao, under the same lock as the other two DAOs.
    synchronized(this) {
      if (mediaDao == null) {
        mediaDao = FileDao_Impl(this)
      }
      return mediaDao!!
    }
  }
}
