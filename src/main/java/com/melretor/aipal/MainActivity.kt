/*
 * Starts the app's only activity: it turns on edge-to-edge drawing, passes the activity to
 * BookOpener, and then sets AyaRootView, wrapped in AyaTheme, as the Compose content.
 */
package com.melretor.aipal

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.melretor.aipal.reader.BookOpener
import com.melretor.aipal.ui.AyaRootView
import com.melretor.aipal.ui.theme.AyaTheme

/** Single Activity hosting the Compose UI. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        BookOpener.init(this)
        setContent { AyaTheme { AyaRootView() } }
    }
}
