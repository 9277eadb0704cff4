package app.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The app's one settings store. Every store name the code uses (AppPreferences, PreferenceUtils,
 * AppPrefs) reads and writes this same SharedPreferences file, the default one.
 */
class PreferenceStore(context: Context) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext ?: context)
    val prefs: SharedPreferences get() = preferences

    fun getBoolean(key: String, default: Boolean) = preferences.getBoolean(key, default)
    fun getInt(key: String, default: Int) = preferences.getInt(key, default)
    fun getString(key: String): String? = preferences.getString(key, null)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
    fun setInt(key: String, value: Int) = putInt(key, value)
    fun setString(key: String, value: String?) = putString(key, value)
    fun setLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
    fun putLong(key: String, value: Long) = setLong(key, value)

    companion object {
        @JvmStatic
        var instance: PreferenceStore? = null

        @JvmStatic
        fun getInstance(context: Context): PreferenceStore =
            instance ?: PreferenceStore(context).also { instance = it }
    }
}

typealias AppPreferences = PreferenceStore
