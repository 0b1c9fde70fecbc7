package com.lanvitra.app.util

import android.app.Activity
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {

    /**
     * Applies [languageCode] ("en", "hi", "or") as the process default and to the activity's and
     * application's resources. The activity is recreated only when the language actually changes,
     * so calling this again in the recreated activity's onCreate does not loop.
     */
    fun setLocale(activity: Activity, languageCode: String) {
        val locale = Locale(languageCode)
        val changed = Locale.getDefault().language != locale.language
        Locale.setDefault(locale)
        for (res in listOf(activity.resources, activity.applicationContext.resources)) {
            val config = Configuration(res.configuration).apply { setLocale(locale) }
            @Suppress("DEPRECATION")
            res.updateConfiguration(config, res.displayMetrics)
        }
        if (changed) activity.recreate()
    }
}
