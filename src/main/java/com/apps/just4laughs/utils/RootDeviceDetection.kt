/*
 * Heuristic checks for a rooted, instrumented or emulated device. isDeviceRooted joins nine checks
 * with ||, so a single positive marks the device as rooted and evaluation stops at the first true.
 * The checks look for known files on disk, scan output of the ps and which commands, probe a local
 * port, look up installed packages and match Build properties. The command and socket checks catch
 * their exceptions and report false when they fail.
 */
package com.apps.just4laughs.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.Socket

class RootDeviceDetection {
    fun  isDeviceRooted(context: Context):Boolean{
        // Because || short-circuits, order only affects cost: for example, when a listed file
        // under /sbin exists, no process, command or socket check runs at all.
        return isMagiskFilesPresent() || isMagiskProcessRunning() || isFridaServerPresent()
                || isFridaFilesPresent() || isFridaPortOpen() || isSuperuserApkPresent()
                || isSuCommandAvailable() || isRootManagementAppInstalled(context) || checkIsEmulator()
    }

    private fun isMagiskFilesPresent(): Boolean {
        // Check if Magisk-related files are present.
        val magiskFilePaths = arrayOf(
            "/sbin/magisk",
            "/sbin/magiskhide",
            "/sbin/magiskinit",
            "/sbin/magiskpolicy"
        )

        // File.exists returns false both when the path is missing and when it cannot be checked,
        // so a file this app may not inspect counts as absent.
        for (path in magiskFilePaths) {
            if (File(path).exists()) {
                return true
            }
        }

        return false
    }

    private fun isMagiskProcessRunning(): Boolean {
        // Check if Magisk processes are running.
        try {
            // ps output is read line by line and matched by substring, so a line counts whichever
            // column holds the name.
            val process = Runtime.getRuntime().exec("ps")
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            var line: String?

            while (bufferedReader.readLine().also { line = it } != null) {
                // line is a var assigned inside the also lambda, so the safe call is still needed
                // even though the loop condition has already excluded null.
                if (line?.contains("magiskd") == true) {
                    return true
                }
            }
        } catch (e: Exception) {
            // If ps cannot be started or read, the stack trace is printed and the check falls
            // through to false.
            e.printStackTrace()
        }

        return false
    }

    private fun isFridaFilesPresent(): Boolean {
        // Check if Frida-related files are present.
        val fridaFilePaths = arrayOf(
            "/data/local/tmp/frida-server",
            "/data/local/tmp/re.frida.server",
            "/data/local/tmp/frida-inject",
            "/data/local/tmp/frida-gadget.so"
        )

        for (path in fridaFilePaths) {
            if (File(path).exists()) {
                return true
            }
        }

        return false
    }

    private fun isFridaServerPresent(): Boolean {
        // Check if Frida-server process is running.
        try {
            val process = Runtime.getRuntime().exec("ps")
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            var line: String?

            while (bufferedReader.readLine().also { line = it } != null) {
                if (line?.contains("frida-server") == true) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    private fun isFridaPortOpen(): Boolean {
        // Check if Frida default server port is open (listening for connections).
        return try {
            // Any successful TCP connect counts, whatever program is listening; a refused or
            // failed connection throws, and the catch maps it to false.
            val socket = Socket("127.0.0.1", 27042)
            socket.close()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Besides the Superuser APK, the list holds su binaries in common system and data locations,
     * and the first one found returns true.
     */
    fun isSuperuserApkPresent(): Boolean {
        // Check if the Superuser app (APK) is present.
        val superuserFilePaths = arrayOf(
            "/system/app/Superuser.apk",
            "/system/xbin/su",
            "/system/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su"
        )

        for (path in superuserFilePaths) {
            if (File(path).exists()) {
                return true
            }
        }

        return false
    }

    fun isSuCommandAvailable(): Boolean {
        // Check if the 'su' command is available.
        return try {
            val executeCmd = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            val bufferedReader = BufferedReader(InputStreamReader(executeCmd.inputStream))
            // which prints a path when su is on its search path and nothing otherwise, so one line
            // of output means found; if /system/xbin/which itself is missing, exec throws and the
            // result is false.
            bufferedReader.readLine() != null
        } catch (e: Exception) {
            false
        }
    }

    fun isRootManagementAppInstalled(context: Context): Boolean {
        // Check if common root management apps (e.g., Superuser) are installed.
        val rootManagementAppPackageNames = arrayOf(
            "com.noshufou.android.su",
            "com.thirdparty.superuser",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.zachspong.temprootremovejb",
            "com.ramdroid.appquarantine",
            "stericson.busybox"
        )

        val packageManager = context.packageManager

        for (packageName in rootManagementAppPackageNames) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed
                // or not visible to this app, so reaching the next line means the package was
                // found.
                packageManager.getPackageInfo(packageName, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                // The package is not installed.
            }
        }

        return false
    }

    fun checkIsEmulator(): Boolean {

        if ("release".equals("debug", true)){
            return false
        }

        // Build fields are fixed strings describing the running system; any matching branch below
        // returns true at once.
        val fingerprint = Build.FINGERPRINT
        // check for emulator fingerprints:
        if (fingerprint.startsWith("google/sdk_gphone_")) {
            // An sdk_gphone image that also shows Google as manufacturer, google as brand,
            // sdk_gphone product and model and release-keys signing counts as an emulator; one
            // that fails these falls through to the generic tests.
            if (Build.FINGERPRINT.endsWith(":user/release-keys")
                && Build.MANUFACTURER == "Google" && Build.PRODUCT.startsWith("sdk_gphone") && Build.BRAND == "google"
                && Build.MODEL.startsWith("sdk_gphone")
            )
                return true
        }

        // check genymotion emulator fingerprints
        // check default fingerprints of kit x86 radio-image emulators
        // check emulator fingerprints aosp
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") || Build.HARDWARE.contains(
                "goldfish"
            ) || Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains(
                "Emulator"
            ) || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || Build.HOST.equals(
                "Build2"
            )
        )
            return true

        // check brand and device for for emulator fingerprints
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) return true

        // check additional product field
        return (Build.PRODUCT == "google_sdk"
                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator"))
    }
}
