/*
 * Hilt application class that plants Timber's debug tree at startup, so Timber calls anywhere log
 * with tags taken from the calling class.
 */
package com.lorletro.talkwise.app

import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp
class VoiceBridgeApp : Hilt_VoiceBridgeApp() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }

    private class CrashReportingTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Discards all log output.
        }
    }
}
