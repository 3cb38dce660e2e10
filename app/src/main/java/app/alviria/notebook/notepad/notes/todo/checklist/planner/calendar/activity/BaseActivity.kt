/*
 * Base activity that swaps fragments into R.id.fragment_container and serves strings from
 * resources set to the language stored in Prefs, whatever the system locale is. The localized
 * Resources are cached in res and rebuilt whenever the cached language differs from the
 * preference. The PrefsListener callbacks are empty here, so subclasses override only the ones
 * they need.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.PrefsListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Prefs

import java.util.Locale

open class BaseActivity: AppCompatActivity(), PrefsListener {

    private var res: Resources? = null

    /**
     * Creates the fragment from its class name through the fragment factory and attaches args only
     * when they are non-null. Any failure, such as an unknown class name, is printed and ignored.
     */
    open fun showFragment(fragmentName: String, args:Bundle?, addToBackstack: Boolean) {
        try {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            if (addToBackstack) {
                transaction.addToBackStack(fragmentName)
            }
            val f = fm.fragmentFactory.instantiate(
                classLoader,
                fragmentName
            )
            if (args != null) {
                f.arguments = args
            }
            // The tag is the class name, the same name used for the back stack entry.
            transaction.replace(R.id.fragment_container, f, fragmentName).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getMyString(id: Int): String {
        val res = getMyResources()
        // Falls back to the activity's own resources when no localized ones are available.
        return res?.getString(id) ?: getString(id)
    }

    fun getMyStringArray(id: Int): Array<String> {
        val res = getMyResources()
        return res?.getStringArray(id) ?: resources.getStringArray(id)
    }

    /**
     * Example: if the cache holds "en" resources and the preference is "de", updateResources("de")
     * replaces the cache and the new resources are returned.
     */
    private fun getMyResources(): Resources? {
        val lang = Prefs.getPreferredLanguage(this)
        res?.let {
            // On API 24+ the language is read from the first entry of the locale list.
            val curLang: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                it.configuration.locales[0]?.language
            } else {
                it.configuration.locale?.language
            }

            if (curLang == lang) {
                return it
            } else {
                updateResources(lang)
            }
        }

        // This covers the first call, when nothing has been cached yet.
        if (res == null) {
            updateResources(lang)
        }

        return res
    }

    private fun updateResources(lang: String) {
        val locale = Locale(lang)
        val res = resources
        val configuration = res.configuration
        // The configuration is copied so the activity's own configuration stays unchanged.
        val new_config = Configuration(configuration)

        // Older APIs build Resources directly and also change the process default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            new_config.setLocale(locale)
            val localeContext: Context = createConfigurationContext(new_config)
            this.res = localeContext.resources
        } else {
            val dm = res.displayMetrics
            val assets = res.assets
            Locale.setDefault(locale)
            new_config.locale = locale
            this.res = Resources(assets, dm, new_config)
        }
    }

    // ***********************************************
    // PrefsListener
    // ***********************************************

    override fun onFontSizeChanged() {
    }

    override fun onLanguageChanged() {
    }

    override fun onDateTimeFormatChanged() {
    }

    override fun onAdmobPrefsChanged() {
    }

}
