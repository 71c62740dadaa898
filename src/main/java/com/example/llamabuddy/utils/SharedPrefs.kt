/*
 * Wraps one private SharedPreferences file named MyAppPrefs in a process-wide singleton with typed
 * get and set helpers for int, string, boolean and string-set values. Callers get the object
 * through getInstance, then use either the generic key-based helpers or the named accessors near
 * the end, which only fix a key and a default before delegating. Writes go through apply, so they
 * are queued rather than written synchronously. clearSharedPreference empties every preferences
 * file found in the app's shared_prefs folder, not only this one.
 */
package com.example.llamabuddy.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.io.File

/**
 * The constructor is private, so instances come only from getInstance; the context is used just to
 * open the preferences file and is not kept as a field.
 */
class SharedPrefs private constructor(context: Context) {
    lateinit var shared: SharedPreferences
    private val sharedPreference: SharedPreferences
    private val gson: Gson

    init {
        sharedPreference = context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        gson = Gson() // Initialize Gson once
    }

    /**
     * An empty key yields -1 rather than iDefaultVal, so a caller passing a default of 0 with key
     * "" gets -1 back.
     */
    fun getIntValueForKey(keyName: String, iDefaultVal: Int): Int {
        return if (!keyName.equals("")) {
            sharedPreference.getInt(keyName, iDefaultVal)
        } else {
            -1
        }
    }

    /**
     * An empty key returns strDefaultVal unchanged; otherwise the stored string is returned, or
     * the non-null default when the key is absent.
     */
    fun getStringValueForKey(keyName: String, strDefaultVal: String): String {
        var str = strDefaultVal
        if (sharedPreference != null) {
            if (keyName.equals("")) {
                return str
            }
            str = sharedPreference.getString(keyName, str)!!
        }
        return str
    }

    /**
     * As with the int getter, an empty key ignores the caller's default: it returns false even
     * when bFlagDefault is true.
     */
    fun getBooleanValueForKey(keyName: String, bFlagDefault: Boolean): Boolean {
        return if (!keyName.equals("")) {
            sharedPreference.getBoolean(keyName, bFlagDefault)
        } else {
            false
        }
    }


    /**
     * Each setter returns without writing when the key is empty.
     */
    fun setBooleanValueForKey(keyName: String, bFlag: Boolean) {
        if (sharedPreference != null) {
            if (keyName.equals("")) {
                return
            }
            val editor = sharedPreference.edit()
            editor.putBoolean(keyName, bFlag)
            editor.apply()
        }
    }

    fun setIntValueForKey(keyName: String, iValue: Int) {
        if (sharedPreference != null) {
            if (keyName.equals("")) {
                return
            }
            // Negative values are dropped silently and the stored value stays as it was;
            // setIntValueForKey(k, -1) leaves an earlier 3 in place, so a later read still returns
            // 3.
            if (iValue < 0) {
                return
            }
            val editor = sharedPreference.edit()
            editor.putInt(keyName, iValue)
            editor.apply()
        }
    }

    fun setStringValueForKey(keyName: String, strVal: String) {
        if (sharedPreference != null) {
            if (keyName.equals("")) {
                return
            }
            val editor = sharedPreference.edit()
            editor.putString(keyName, strVal)
            editor.apply()
        }
    }

    /**
     * There is no empty-key check here. The stored set is copied into a new list, so the order
     * follows the set's iteration, not the order in which items were saved.
     */
    fun getStringListForKey(key: String): List<String> {
        val set = sharedPreference.getStringSet(key, emptySet())
        return set?.toList() ?: emptyList()
    }

    fun saveStringListForKey(keyName: String, stringList: List<String>) {
        if (sharedPreference != null) {
            if (keyName.equals("")) {
                return
            }
            val editor = sharedPreference.edit()
            // Converting to a set collapses duplicates: saving ["a", "b", "a"] stores two entries,
            // and getStringListForKey then returns a two-element list.
            val stringSet = stringList.toSet()
            editor.putStringSet(keyName, stringSet)
            editor.apply()
        }
    }

    /**
     * Scans the shared_prefs folder beside filesDir and clears each file found, opening it by its
     * name without the extension; the files remain but hold no entries. If the folder is missing,
     * listFiles returns null and nothing happens.
     */
    fun clearSharedPreference(context: Context) {
        val PREFS_DIR = context.filesDir.parentFile!!.absolutePath + File.separator + "shared_prefs"
        val dir = File(PREFS_DIR)
        val children = dir.listFiles()
        if (children != null) {
            for (i in children.indices) {
                val shpName = children[i].nameWithoutExtension
                context.getSharedPreferences(shpName, Context.MODE_PRIVATE)
                    .edit().clear().apply()
            }
        }
    }




    companion object {
        @Volatile private var instance: SharedPrefs? = null

        /**
         * Double-checked locking: the outer check skips the lock once the object exists, and the
         * inner check stops two threads that both saw null from building two objects. Only the
         * first caller's context is used; contexts passed later are ignored.
         */
        fun getInstance(context: Context): SharedPrefs {
            return instance ?: synchronized(this) {
                instance ?: SharedPrefs(context).also { instance = it }
            }
        }
    }

    /**
     * These accessors hard-code key strings that equal the SharedPrefsKeys constants of the same
     * names, so either spelling reaches the same entry.
     */
    fun setAuthToken(value: String) {
        setStringValueForKey("AUTH_TOKEN", value)
    }

    fun getAuthToken(): String {
        return getStringValueForKey("AUTH_TOKEN", "")
    }

    fun setUserId(value: String) {
        setStringValueForKey("USER_ID", value)
    }

    fun getUserId(): String {
        return getStringValueForKey("USER_ID", "")
    }

    fun setUserLoggedIn(value: Boolean) {
        setBooleanValueForKey("USER_LOGGED_IN", value)
    }

    fun getUserLoggedIn(): Boolean {
        return getBooleanValueForKey("USER_LOGGED_IN", false)
    }

    fun setNickName(value: String) {
        setStringValueForKey("NICK_NAME", value)
    }

    fun getNickName(): String {
        return getStringValueForKey("NICK_NAME", "")
    }

    fun setShowcaseDisplayed(value: Boolean) {
        setBooleanValueForKey("TOOLTIP_DISPLAYED", value)
    }

    fun getShowcaseDisplayed(): Boolean {
        return getBooleanValueForKey("TOOLTIP_DISPLAYED", false)
    }

    fun setAiBannerDisplayed(value: Boolean) {
        setBooleanValueForKey("AI_BANNER_DISPLAYED", value)
    }

    fun getAiBannerDisplayed(): Boolean {
        return getBooleanValueForKey("AI_BANNER_DISPLAYED", false)
    }

    fun setUserAvatarSelected(value: Boolean) {
        setBooleanValueForKey(SharedPrefsKeys.USER_AVATAR_SELECTED, value)
    }

    fun getUserAvatarSelected(): Boolean {
        return getBooleanValueForKey(SharedPrefsKeys.USER_AVATAR_SELECTED, false)
    }

    fun setSelectedAvatar(value: String) {
        setStringValueForKey(SharedPrefsKeys.SELECTED_AVATAR, value)
    }

    fun getSelectedAvatar(): String {
        return getStringValueForKey(SharedPrefsKeys.SELECTED_AVATAR, "")
    }

    fun setAvatarsList(value: String) {
        setStringValueForKey(SharedPrefsKeys.AVATARS_LIST, value)
    }

    fun getAvatarsList(): String {
        return getStringValueForKey(SharedPrefsKeys.AVATARS_LIST, "")
    }

    /**
     * Because setIntValueForKey drops negatives, this cannot store a value below 0; a read with
     * nothing stored returns 0.
     */
    fun setShowcaseDisplayedHome(value: Int) {
        setIntValueForKey("HOME_TOOLTIP_DISPLAYED", value)
    }

    fun getShowcaseDisplayedHome(): Int {
        return getIntValueForKey("HOME_TOOLTIP_DISPLAYED", 0)
    }
}
