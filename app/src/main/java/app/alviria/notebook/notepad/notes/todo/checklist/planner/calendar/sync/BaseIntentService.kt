/*
 * Lets intent services look up strings in the language chosen in Prefs rather than the device
 * language. getMyString reads through myResources, which reuses the cached res while the language
 * of its first locale matches the preference, and otherwise rebuilds it with updateResources.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync

import android.app.IntentService
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs

import java.util.Locale

abstract class BaseIntentService(name: String) : IntentService(name) {

    /**
     * Localized resources cached between calls; null until the first lookup.
     */
    private var res: Resources? = null

    protected fun getMyString(id: Int): String {
        val r = myResources
        return if (r != null) {
            r.getString(id) ?: getString(id)
        } else {
            getString(id)
        }
    }

    private val myResources: Resources?
        get() {
            val language = Prefs.getPreferredLanguage(this)
            if (res != null) {
                val locale: Locale? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    res!!.configuration.locales[0]
                } else {
                    res!!.configuration.locale
                }
                if (locale?.language == language)
                    return res
                else
                    updateResources(language)
            } else {
                updateResources(language)
            }
            return if (res != null) res else null
        }

    private fun updateResources(lang: String) {
        // On API 17 and later, a configuration context with the new locale supplies the resources.
        // On older builds, a Resources object is built from the app's assets and display metrics,
        // and Locale.setDefault changes the default locale for the whole process.
        val myLocale = Locale(lang)
        val res = resources
        val conf = res.configuration
        val newConf = Configuration(conf)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            newConf.setLocale(myLocale)
            val context = createConfigurationContext(newConf)
            this.res = context.resources
        } else {
            @Suppress("deprecation")
            var dm = resources.displayMetrics
            var assets = resources.assets
            Locale.setDefault(myLocale)

            @Suppress("deprecation")
            newConf.locale = myLocale
            this.res = Resources(assets, dm, newConf)
        }
    }
}
