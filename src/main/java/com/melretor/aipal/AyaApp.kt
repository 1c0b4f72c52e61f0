package com.melretor.aipal

import android.app.Application

/** Application root; keeps a static reference to itself. */
class AyaApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Reading instance before this line runs throws UninitializedPropertyAccessException, and
        // AyaFiles.documents depends on it.
        instance = this
    }

    companion object {
        lateinit var instance: AyaApp
            private set
    }
}
