package com.example.hazelfilemanager.db

import app.database.DeletedFileDao
import database.DeletedFileDao_Impl
import app.database.FavoriteFileDao
import database.FavoriteFileDao_Impl
import app.database.FileDao
import database.FileDao_Impl
import java.util.Collections
import u1.j_2
import u1.u_2
import wh.g0_2

@Suppress("ClassName")
class AppDatabase_Impl : AppDatabase() {
  @JvmField
  @Volatile
  var favroiteDao: FavoriteFileDao_Impl? = null

  @JvmField
  @Volatile
  var fileDao: DeletedFileDao_Impl? = null

  @JvmField
  @Volatile
  var deletedFileDao: FileDao_Impl? = null

  override fun e(config: u1.c_2): y1.c_2 {
    // The CREATE text in a(), the expected columns in g() and the first string after this object
    // describe one schema. Changing one alone makes g() fail or leaves the stored string
    // different.
    val _openCallback = u_2(config, object : u_2.a_2(3) {
      // Every statement uses IF NOT EXISTS, so any table or index already in the file is skipped
      // instead of causing an error.
      public override fun a(db: z1.c_2) {
        db.e("CREATE TABLE IF NOT EXISTS `favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favroiteFile` TEXT NOT NULL)")
        db.e("CREATE TABLE IF NOT EXISTS `deletedTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `date` INTEGER NOT NULL)")
        db.e("CREATE TABLE IF NOT EXISTS `files_table` (`name` TEXT NOT NULL, `path` TEXT NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`path`))")
        // Composite index over lastModified, path, isDeleted, size, name in that order. g()
        // expects exactly these columns, in this order, all ascending.
        db.e("CREATE INDEX IF NOT EXISTS `index_files_table_lastModified_path_isDeleted_size_name` ON `files_table` (`lastModified`, `path`, `isDeleted`, `size`, `name`)")
        db.e("CREATE TABLE IF NOT EXISTS `images_table` (`name` TEXT NOT NULL, `path` TEXT NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`path`))")
        db.e("CREATE INDEX IF NOT EXISTS `index_images_table_lastModified_path_isDeleted_size_name` ON `images_table` (`lastModified`, `path`, `isDeleted`, `size`, `name`)")
        db.e("CREATE TABLE IF NOT EXISTS `videos_table` (`name` TEXT NOT NULL, `path` TEXT NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`path`))")
        db.e("CREATE INDEX IF NOT EXISTS `index_videos_table_lastModified_path_isDeleted_size_name` ON `videos_table` (`lastModified`, `path`, `isDeleted`, `size`, `name`)")
        db.e("CREATE TABLE IF NOT EXISTS `audios_table` (`name` TEXT NOT NULL, `path` TEXT NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`path`))")
        db.e("CREATE INDEX IF NOT EXISTS `index_audios_table_lastModified_path_isDeleted_size_name` ON `audios_table` (`lastModified`, `path`, `isDeleted`, `size`, `name`)")
        db.e("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with the fixed id 42 keeps a single row. The string must equal the
        // first string passed after this callback object.
        db.e("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '73794c39ec251884681428554e7f42bf')")
      }

      public override fun b(db: z1.c_2) {
        // Dropping a table also drops its index, so no DROP INDEX is needed. room_master_table is
        // left in place.
        db.e("DROP TABLE IF EXISTS `favorite`")
        db.e("DROP TABLE IF EXISTS `deletedTable`")
        db.e("DROP TABLE IF EXISTS `files_table`")
        db.e("DROP TABLE IF EXISTS `images_table`")
        db.e("DROP TABLE IF EXISTS `videos_table`")
        db.e("DROP TABLE IF EXISTS `audios_table`")
        val _callbacks = this@AppDatabase_Impl.g
        if (!_callbacks.isNullOrEmpty()) {
          for (_callback in _callbacks) {
            // Each registered callback is only checked to be present.
            _callback.javaClass
          }
        }
      }

      public override fun c(db: z1.c_2) {
        val _callbacks = this@AppDatabase_Impl.g
        if (!_callbacks.isNullOrEmpty()) {
          for (_callback in _callbacks) {
            // Each registered callback is only checked to be present.
            _callback.javaClass
          }
        }
      }

      public override fun d(db: z1.c_2) {
        // Field a is set before l(db) and the callbacks run, so both already see this connection.
        this@AppDatabase_Impl.a = db
        this@AppDatabase_Impl.l(db)
        val _callbacks = this@AppDatabase_Impl.g
        if (!_callbacks.isNullOrEmpty()) {
          for (_callback in _callbacks) {
            _callback.a(db)
          }
        }
      }

      public override fun e() {
        // Do nothing
      }

      public override fun f(db: z1.c_2) {
        ai.b_2.U(db)
      }

      // Tables are checked in the order favorite, deletedTable, files_table, images_table,
      // videos_table, audios_table. The first mismatch returns at once, so later tables go
      // unchecked.
      public override fun g(db: z1.c_2): u_2.b_2 {
        // Map capacity equals the column count. Each entry must match the CREATE TABLE text in a()
        // in name, type and NOT NULL.
        val _columnsFavorite: MutableMap<String, w1.a_2.a_3> = HashMap(2)
        _columnsFavorite.put("id", w1.a_2.a_3(1, "id", "INTEGER", null, true, 1))
        _columnsFavorite.put("favroiteFile", w1.a_2.a_3(0, "favroiteFile", "TEXT", null, true,
            1))
        // favorite has no indexes here, so an index added to its CREATE statement must also be
        // added to this set.
        val _indicesFavorite: MutableSet<w1.a_2.d_2> = HashSet(0)
        val _infoFavorite: w1.a_2 = w1.a_2("favorite", _columnsFavorite, HashSet(0),
            _indicesFavorite)
        val _existingFavorite: w1.a_2 = w1.a_2.a(db, "favorite")
        if (!_infoFavorite.equals(_existingFavorite)) {
          // The message names the table, its entity class and both schemas, so a mismatch shows
          // what differs.
          return u_2.b_2(false,
              "favorite(com.example.hazelfilemanager.dbmodel.FavoriteFile).\n Expected:\n$_infoFavorite\n Found:\n$_existingFavorite")
        }
        val _columnsDeletedTable: MutableMap<String, w1.a_2.a_3> = HashMap(4)
        _columnsDeletedTable.put("id", w1.a_2.a_3(1, "id", "INTEGER", null, true, 1))
        _columnsDeletedTable.put("name", w1.a_2.a_3(0, "name", "TEXT", null, true, 1))
        _columnsDeletedTable.put("path", w1.a_2.a_3(0, "path", "TEXT", null, true, 1))
        _columnsDeletedTable.put("date", w1.a_2.a_3(0, "date", "INTEGER", null, true, 1))
        val _indicesDeletedTable: MutableSet<w1.a_2.d_2> = HashSet(0)
        val _infoDeletedTable: w1.a_2 = w1.a_2("deletedTable", _columnsDeletedTable,
            HashSet(0), _indicesDeletedTable)
        val _existingDeletedTable: w1.a_2 = w1.a_2.a(db, "deletedTable")
        if (!_infoDeletedTable.equals(_existingDeletedTable)) {
          return u_2.b_2(false,
              "deletedTable(com.example.hazelfilemanager.dbmodel.DeletedFile).\n Expected:\n$_infoDeletedTable\n Found:\n$_existingDeletedTable")
        }
        val _columnsFilesTable: MutableMap<String, w1.a_2.a_3> = HashMap(7)
        _columnsFilesTable.put("name", w1.a_2.a_3(0, "name", "TEXT", null, true, 1))
        // Only path gets 1 as its first argument, matching PRIMARY KEY(`path`) in a(). In favorite
        // and deletedTable, id takes that place.
        _columnsFilesTable.put("path", w1.a_2.a_3(1, "path", "TEXT", null, true, 1))
        _columnsFilesTable.put("size", w1.a_2.a_3(0, "size", "INTEGER", null, true, 1))
        _columnsFilesTable.put("duration", w1.a_2.a_3(0, "duration", "INTEGER", null, true, 1))
        _columnsFilesTable.put("lastModified", w1.a_2.a_3(0, "lastModified", "INTEGER", null, true,
            1))
        _columnsFilesTable.put("isDirectory", w1.a_2.a_3(0, "isDirectory", "INTEGER", null, true,
            1))
        _columnsFilesTable.put("isDeleted", w1.a_2.a_3(0, "isDeleted", "INTEGER", null, true, 1))
        val _indicesFilesTable: MutableSet<w1.a_2.d_2> = HashSet(1)
        // Must list the same name, columns and order as the CREATE INDEX in a().
        _indicesFilesTable.add(w1.a_2.d_2("index_files_table_lastModified_path_isDeleted_size_name", false, listOf("lastModified", "path", "isDeleted", "size", "name"), listOf("ASC",
            "ASC", "ASC", "ASC", "ASC")))
        val _infoFilesTable: w1.a_2 = w1.a_2("files_table", _columnsFilesTable,
            HashSet(0), _indicesFilesTable)
        val _existingFilesTable: w1.a_2 = w1.a_2.a(db, "files_table")
        if (!_infoFilesTable.equals(_existingFilesTable)) {
          return u_2.b_2(false,
              "files_table(com.example.hazelfilemanager.filemanager.model.FileData).\n Expected:\n$_infoFilesTable\n Found:\n$_existingFilesTable")
        }
        val _columnsImagesTable: MutableMap<String, w1.a_2.a_3> = HashMap(7)
        _columnsImagesTable.put("name", w1.a_2.a_3(0, "name", "TEXT", null, true, 1))
        _columnsImagesTable.put("path", w1.a_2.a_3(1, "path", "TEXT", null, true, 1))
        _columnsImagesTable.put("size", w1.a_2.a_3(0, "size", "INTEGER", null, true, 1))
        _columnsImagesTable.put("duration", w1.a_2.a_3(0, "duration", "INTEGER", null, true, 1))
        _columnsImagesTable.put("lastModified", w1.a_2.a_3(0, "lastModified", "INTEGER", null, true,
            1))
        _columnsImagesTable.put("isDirectory", w1.a_2.a_3(0, "isDirectory", "INTEGER", null, true,
            1))
        _columnsImagesTable.put("isDeleted", w1.a_2.a_3(0, "isDeleted", "INTEGER", null, true, 1))
        val _indicesImagesTable: MutableSet<w1.a_2.d_2> = HashSet(1)
        _indicesImagesTable.add(w1.a_2.d_2("index_images_table_lastModified_path_isDeleted_size_name", false, listOf("lastModified", "path", "isDeleted", "size", "name"), listOf("ASC",
            "ASC", "ASC", "ASC", "ASC")))
        val _infoImagesTable: w1.a_2 = w1.a_2("images_table", _columnsImagesTable,
            HashSet(0), _indicesImagesTable)
        val _existingImagesTable: w1.a_2 = w1.a_2.a(db, "images_table")
        if (!_infoImagesTable.equals(_existingImagesTable)) {
          return u_2.b_2(false,
              "images_table(com.example.hazelfilemanager.dbmodel.ImagesFileData).\n Expected:\n$_infoImagesTable\n Found:\n$_existingImagesTable")
        }
        val _columnsVideosTable: MutableMap<String, w1.a_2.a_3> = HashMap(7)
        _columnsVideosTable.put("name", w1.a_2.a_3(0, "name", "TEXT", null, true, 1))
        _columnsVideosTable.put("path", w1.a_2.a_3(1, "path", "TEXT", null, true, 1))
        _columnsVideosTable.put("size", w1.a_2.a_3(0, "size", "INTEGER", null, true, 1))
        _columnsVideosTable.put("duration", w1.a_2.a_3(0, "duration", "INTEGER", null, true, 1))
        _columnsVideosTable.put("lastModified", w1.a_2.a_3(0, "lastModified", "INTEGER", null, true,
            1))
        _columnsVideosTable.put("isDirectory", w1.a_2.a_3(0, "isDirectory", "INTEGER", null, true,
            1))
        _columnsVideosTable.put("isDeleted", w1.a_2.a_3(0, "isDeleted", "INTEGER", null, true, 1))
        val _indicesVideosTable: MutableSet<w1.a_2.d_2> = HashSet(1)
        _indicesVideosTable.add(w1.a_2.d_2("index_videos_table_lastModified_path_isDeleted_size_name", false, listOf("lastModified", "path", "isDeleted", "size", "name"), listOf("ASC",
            "ASC", "ASC", "ASC", "ASC")))
        val _infoVideosTable: w1.a_2 = w1.a_2("videos_table", _columnsVideosTable,
            HashSet(0), _indicesVideosTable)
        val _existingVideosTable: w1.a_2 = w1.a_2.a(db, "videos_table")
        if (!_infoVideosTable.equals(_existingVideosTable)) {
          return u_2.b_2(false,
              "videos_table(com.example.hazelfilemanager.dbmodel.VideosFileData).\n Expected:\n$_infoVideosTable\n Found:\n$_existingVideosTable")
        }
        val _columnsAudiosTable: MutableMap<String, w1.a_2.a_3> = HashMap(7)
        _columnsAudiosTable.put("name", w1.a_2.a_3(0, "name", "TEXT", null, true, 1))
        _columnsAudiosTable.put("path", w1.a_2.a_3(1, "path", "TEXT", null, true, 1))
        _columnsAudiosTable.put("size", w1.a_2.a_3(0, "size", "INTEGER", null, true, 1))
        _columnsAudiosTable.put("duration", w1.a_2.a_3(0, "duration", "INTEGER", null, true, 1))
        _columnsAudiosTable.put("lastModified", w1.a_2.a_3(0, "lastModified", "INTEGER", null, true,
            1))
        _columnsAudiosTable.put("isDirectory", w1.a_2.a_3(0, "isDirectory", "INTEGER", null, true,
            1))
        _columnsAudiosTable.put("isDeleted", w1.a_2.a_3(0, "isDeleted", "INTEGER", null, true, 1))
        val _indicesAudiosTable: MutableSet<w1.a_2.d_2> = HashSet(1)
        _indicesAudiosTable.add(w1.a_2.d_2("index_audios_table_lastModified_path_isDeleted_size_name", false, listOf("lastModified", "path", "isDeleted", "size", "name"), listOf("ASC",
            "ASC", "ASC", "ASC", "ASC")))
        val _infoAudiosTable: w1.a_2 = w1.a_2("audios_table", _columnsAudiosTable,
            HashSet(0), _indicesAudiosTable)
        val _existingAudiosTable: w1.a_2 = w1.a_2.a(db, "audios_table")
        if (!_infoAudiosTable.equals(_existingAudiosTable)) {
          return u_2.b_2(false,
              "audios_table(com.example.hazelfilemanager.dbmodel.AudiosFileData).\n Expected:\n$_infoAudiosTable\n Found:\n$_existingAudiosTable")
        }
        return u_2.b_2(true, null)
      }
    }, "73794c39ec251884681428554e7f42bf", "08ea2e90f96d2fede2d12a4382f2ed14")
    val context = config.a
    val name = config.b
    val _sqliteConfig: y1.c_2.b_2 = y1.c_2.b_2(context, name, _openCallback, false, false)
    val _db: y1.c_2 = config.c.b(_sqliteConfig)
    return _db
  }

  public override fun d(): j_2 {
    // Both maps stay empty. The names listed are the same six tables that a() creates and b()
    // drops.
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    return j_2(this, _shadowTablesMap, _viewTables, "favorite", "deletedTable", "files_table",
        "images_table", "videos_table", "audios_table")
  }

  /**
   * autoMigrationSpecs is ignored; the result is always an empty list.
   */
  public override fun f(autoMigrationSpecs: LinkedHashMap<Class<out g0_2>, g0_2>): List<v1.a_2> =
      listOf()

  public override fun h(): Set<Class<out g0_2>> {
    return HashSet()
  }

  public override fun i(): Map<Class<*>, List<Class<*>>> {
    // Each of the three DAO interfaces maps to an empty list.
    val _daoConfigsMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _daoConfigsMap.put(FavoriteFileDao::class.java, Collections.emptyList())
    _daoConfigsMap.put(DeletedFileDao::class.java, Collections.emptyList())
    _daoConfigsMap.put(FileDao::class.java, Collections.emptyList())
    return _daoConfigsMap
  }

  // Each DAO is created once, guarded by this database instance.
  public override fun fileDao(): DeletedFileDao {
    // Unlocked fast path. A null here only means the instance may not exist yet.
    if (fileDao != null) {
      return fileDao!!
    }
    synchronized(this) {
      // Checked again under the lock, so two threads that both saw null build only one instance.
      if (fileDao == null) {
        fileDao = DeletedFileDao_Impl(this)
      }
      return fileDao!!
    }
  }

  /**
   * Backed by field favroiteDao, which holds a FavoriteFileDao_Impl. It uses the same locking as
   * fileDao().
   */
  public override fun trashDao(): FavoriteFileDao {
    if (favroiteDao != null) {
      return favroiteDao!!
    }
    synchronized(this) {
      if (favroiteDao == null) {
        favroiteDao = FavoriteFileDao_Impl(this)
      }
      return favroiteDao!!
    }
  }

  /**
   * Backed by field deletedFileDao, which holds a FileDao_Impl. It uses the same locking as
   * fileDao().
   */
  public override fun mediaDao(): FileDao {
    if (deletedFileDao != null) {
      return deletedFileDao!!
    }
    synchronized(this) {
      if (deletedFileDao == null) {
        deletedFileDao = FileDao_Impl(this)
      }
      return deletedFileDao!!
    }
  }
}
