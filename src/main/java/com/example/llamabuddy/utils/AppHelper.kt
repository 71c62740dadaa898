/*
 * Lazily created shared helper for two file tasks. One writes Base64-decoded audio bytes to a
 * given path. The other creates a named folder under the app's cache directory and returns its
 * path.
 */
package com.example.llamabuddy.utils

import android.content.Context
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class AppHelper {

    companion object {
        private var instance: AppHelper? = null
        /**
         * Builds the instance on the first call and returns that same object on later calls.
         */
        fun getInstance(): AppHelper {
            if (instance == null) {
                instance = AppHelper()
            }
            return instance!!
        }
    }

    fun base64ToAudioFile(text: String, responseAudioPath: String) {
        try {
            val audioBytes = Base64.decode(text, Base64.DEFAULT)
            // Replaces any existing file at the path, and use closes the stream even if the write
            // throws.
            FileOutputStream(responseAudioPath).use { it.write(audioBytes) }
        }catch (e:IOException){
            e.printStackTrace()
        }

    }

    /**
     * Returns null only when the context reports no cache directory; otherwise it returns the
     * folder's absolute path.
     */
    fun getCacheDirectory(context: Context,folderName: String): String? {
        val cacheDir: File? = context.cacheDir  // Get app cache directory
        if (cacheDir != null) {
            val folder = File(cacheDir, folderName) // Create folder inside cache
            if (!folder.exists()) {
                folder.mkdirs() // Create the folder if it doesn't exist
            }
            return folder.absolutePath // Return the absolute path
        }
        return null
    }
}
