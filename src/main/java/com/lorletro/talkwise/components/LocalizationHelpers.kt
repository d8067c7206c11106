/*
 * Reads a string resource in a chosen locale rather than the device's current one, using a context
 * built from a locale-overridden configuration.
 */
package com.lorletro.talkwise.components

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

fun localizedString(context: Context, resId: Int, desiredLocale: Locale): String {
    // Copied so the caller's context configuration stays unchanged.
    val config = Configuration(context.resources.configuration)
    config.setLocale(desiredLocale)

    return try {
        val newContext = context.createConfigurationContext(config)
        newContext.resources.getString(resId)
    } catch (e: Resources.NotFoundException) {
        // Fallback
        context.getString(resId)
    }
}
