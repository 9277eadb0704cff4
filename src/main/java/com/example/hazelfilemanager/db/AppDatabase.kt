/*
 * Defines the Room database behind three DAOs, kept in a file under the shared external storage
 * root rather than in app-private storage. A single process-wide instance is built lazily with
 * double-checked locking and reused by every later call. The one registered migration moves a
 * version 2 store to version 3 by adding four media tables. The tables have identical columns,
 * each with its path as primary key, and each gets a composite index that leads with lastModified.
 */
package com.example.hazelfilemanager.db

import android.content.Context
import android.os.Environment
import app.database.DeletedFileDao
import app.database.FavoriteFileDao
import app.database.FileDao
import app.logging.AppLogger
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File

abstract class AppDatabase : RoomDatabase() {
    abstract fun deletedFileDao(): DeletedFileDao
    abstract fun favoriteDao(): FavoriteFileDao
    abstract fun mediaDao(): FileDao

    companion object DatabaseProvider {

        /**
         * Volatile makes an instance written inside the lock visible to threads doing the unlocked
         * null check.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Runs only when an existing file is at version 2. It creates these tables from scratch,
         * so it relies on them not existing yet.
         */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE files_table (name TEXT NOT NULL, " +
                            "path TEXT PRIMARY KEY NOT NULL," +
                            "lastModified INTEGER NOT NULL, " +
                            "size INTEGER NOT NULL," +
                            "duration INTEGER NOT NULL, " +
                            "'isDeleted' INTEGER NOT NULL, " +
                            "'isDirectory' INTEGER NOT NULL)"
                )
                // Listing lastModified first lets lookups or ordering by modification time use
                // this index; the other columns follow in the listed order.
                db.execSQL("CREATE INDEX index_files_table_lastModified_path_isDeleted_size_name ON files_table (lastModified ASC, path ASC, 'isDeleted' ASC, size ASC, name ASC);")
                db.execSQL(
                    "CREATE TABLE images_table (name TEXT NOT NULL," +
                            "path TEXT PRIMARY KEY NOT NULL," +
                            "lastModified INTEGER NOT NULL, " +
                            "size INTEGER NOT NULL," +
                            "duration INTEGER NOT NULL, " +
                            "'isDeleted' INTEGER NOT NULL, " +
                            "'isDirectory' INTEGER NOT NULL)"
                )
                db.execSQL("CREATE INDEX index_images_table_lastModified_path_isDeleted_size_name ON images_table (lastModified ASC, path ASC, 'isDeleted' ASC, size ASC, name ASC);")
                db.execSQL(
                    "CREATE TABLE videos_table (name TEXT NOT NULL," +
                            "path TEXT PRIMARY KEY NOT NULL," +
                            "lastModified INTEGER NOT NULL," +
                            "size INTEGER NOT NULL," +
                            "duration INTEGER NOT NULL, " +
                            "'isDeleted' INTEGER NOT NULL, " +
                            " 'isDirectory' INTEGER NOT NULL)"
                )
                db.execSQL("CREATE INDEX index_videos_table_lastModified_path_isDeleted_size_name ON videos_table (lastModified ASC, path ASC, 'isDeleted' ASC, size ASC, name ASC);")
                db.execSQL(
                    "CREATE TABLE audios_table (name TEXT NOT NULL," +
                            "path TEXT PRIMARY KEY NOT NULL, " +
                            "lastModified INTEGER NOT NULL, " +
                            "size INTEGER NOT NULL," +
                            "duration INTEGER NOT NULL, " +
                            "'isDeleted' INTEGER NOT NULL, " +
                            " 'isDirectory' INTEGER NOT NULL)"
                )
                db.execSQL("CREATE INDEX index_audios_table_lastModified_path_isDeleted_size_name ON audios_table (lastModified ASC, path ASC, 'isDeleted' ASC, size ASC, name ASC);")


            }
        }

        @JvmStatic
        fun getInstance(context: Context): AppDatabase? {
            // Recomputed on every call even though only the first build uses it; the directories
            // whose names start with a dot are hidden from ordinary listings.
            val databaseFilePath = Environment.getExternalStorageDirectory().absolutePath+"/Android/media/.FilesByAppsWingTrash/.index.db/trash_database.db"
            // The unlocked check keeps later calls from locking. The `instance ?:` inside the lock
            // stops a thread that waited from building a second database.
            if (instance == null) {
                synchronized(AppDatabase::class) {
                    // Opening an absolute path creates only the last folder, so make them all first.
                    File(databaseFilePath).parentFile?.mkdirs()
                    // The application context is passed so the singleton never holds on to an
                    // activity.
                    val database = instance ?: Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        databaseFilePath
                    )
                        .addMigrations(MIGRATION_2_3)
                        .build()
                    instance = database
                }
            }
            // Logs the path on every call, not just when the database is created.
            AppLogger.tag("TAG")
            AppLogger.debug("AppDatabase.getInstance: %s", databaseFilePath)
            // Non-null whenever this line is reached, because an exception from build propagates
            // instead of leaving the field empty.
            return instance
        }
    }
}
