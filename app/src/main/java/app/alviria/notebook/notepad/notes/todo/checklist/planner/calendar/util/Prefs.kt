/*
 * Stores app settings in one private SharedPreferences file and tells an interested screen when
 * some of them change. The companion's getters return the stored value, or a fixed default when
 * the context is null or nothing is saved. Most setters write with a synchronous commit and only
 * when the new value differs from the stored one. A Prefs instance registers itself as the file's
 * change listener and forwards changes to the date/time format, language, font size and banner id
 * to a single PrefsListener, from registerPrefListener until unregisterPrefListener. The ad
 * helpers combine a country lookup in resource arrays with a stored counter to decide when an
 * interstitial is due.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.util.Log

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.PrefsListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.widget.NotesWidgetProvider

/**
 * Only the instance side listens for changes; every other member lives in the companion, so an
 * object is needed only to carry the listener link.
 */
class Prefs : OnSharedPreferenceChangeListener {

    /**
     * Holds at most one receiver: a second registerPrefListener call replaces the first, and
     * unregisterPrefListener clears it so later changes are dropped.
     */
    private var prefsListener: PrefsListener? = null

    /**
     * Runs after a write to the registered file. Keys not listed, such as sort modes, country or
     * ad status, are ignored, and date and time format share one callback; nothing happens while
     * prefsListener is null.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            PREF_DATE_FORMAT, PREF_TIME_FORMAT -> prefsListener?.onDateTimeFormatChanged()
            PREF_LANGUAGE -> prefsListener?.onLanguageChanged()
            PREF_FONT_SIZE -> prefsListener?.onFontSizeChanged()
            PREF_ADMOB_BANNER_ID -> prefsListener?.onAdmobPrefsChanged()
        }
    }

    /**
     * The receiver is stored before registering, so the first change already has a target.
     * SharedPreferences holds listeners through weak references, so the caller must keep this
     * Prefs object reachable or callbacks stop; with a null context the receiver is stored but
     * nothing is registered.
     */
    fun registerPrefListener(context: Context?, listener: PrefsListener) {
        prefsListener = listener
        context?.getSharedPreferences(prefsName, 0)?.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * With a null context the listener stays registered on the file, but because prefsListener is
     * cleared its callbacks do nothing.
     */
    fun unregisterPrefListener(context: Context?) {
        prefsListener = null
        context?.getSharedPreferences(prefsName, 0)?.unregisterOnSharedPreferenceChangeListener(this)
    }

    companion object {

        /**
         * Every accessor opens this one file with mode 0, which is Context.MODE_PRIVATE.
         */
        private const val prefsName = "prefsGeneral"

        // set up defaults
        private const val DEF_LANGUAGE = "en"
        private const val DEF_COUNTRY = "usa"
        private const val DEF_DATE_FORMAT = "month_first"
        private const val DEF_TIME_FORMAT = "am_pm"
        private const val DEF_SOUND_ENABLED = true
        private const val DEF_FONT_SIZE = 2

        // set up prefs keys
        private const val PREF_LANGUAGE = "language"
        private const val PREF_COUNTRY = "country"
        private const val PREF_DATE_FORMAT = "dateFormat"
        private const val PREF_TIME_FORMAT = "timeFormat"
        private const val PREF_SOUND_ENABLED = "soundEnabled"
        private const val PREF_FIRST_LAUNCH = "firstLaunch"
        private const val PREF_HOME_VIEW_MODE = "homeViewMode"
        private const val PREF_HOME_SORT_ORDER = "homeSortOrder"
        private const val PREF_TODOS_VIEW_MODE = "todosViewMode"
        private const val PREF_TODOS_SORT_ORDER = "todosSortOrder"
        private const val PREF_CATEGORY_VIEW_MODE = "categoryViewMode"
        private const val PREF_CATEGORY_SORT_ORDER = "categorySortOrder"
        private const val PREF_ADMOB_BANNER_STATUS = "admobBannerStatus"
        private const val PREF_ADMOB_INTERSTITIAL_STATUS = "admobInterstitialStatus"
        private const val PREF_SYNC_GOOGLE_EVENTS = "syncGoogleEvents"
        private const val PREF_SYNC_BD_EVENTS = "syncBirthdayEvents"
        private const val PREF_ADMOB_BANNER_ID = "admobBannerId"
        private const val PREF_ADMOB_INTERSTITIAL_ID = "admobInterstitialId"
        private const val PREF_MAIN_SCREEN_VIEWS_COUNT = "mainScreenViewsCount"
        private const val PREF_APP_ID = "admobAppId"
        private const val PREF_FONT_SIZE = "fontSize"

        /**
         * Compares against the stored value, or the default when the key is absent, and writes
         * only on a difference. Saving the default on a fresh install therefore leaves the key
         * absent, while the getter still returns the same value. commit() blocks until written, so
         * a read right after sees the new value; the other setters follow this pattern.
         */
        fun setPreferredLanguage(lang: String, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getString(PREF_LANGUAGE, DEF_LANGUAGE) != lang) {
                prefs?.edit()?.putString(PREF_LANGUAGE, lang)?.commit()
            }
        }

        /**
         * Falls back to the default both when the context is null and when no value is stored.
         */
        fun getPreferredLanguage(context: Context?): String {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getString(PREF_LANGUAGE, DEF_LANGUAGE) ?: DEF_LANGUAGE
        }

        /**
         * Widgets are refreshed only when the size really changes, and after the synchronous
         * commit, so they read the new size.
         */
        fun setFontSize(option: Int, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getInt(PREF_FONT_SIZE, DEF_FONT_SIZE) != option) {
                prefs?.edit()?.putInt(PREF_FONT_SIZE, option)?.commit()
                context?.updateWidgets()
            }
        }

        /**
         * Collects the ids of every placed NotesWidgetProvider widget and hands them to its update
         * request.
         */
        private fun Context.updateWidgets() {
            val appWidgetManager = AppWidgetManager.getInstance(this)
            val componentName = ComponentName(this, NotesWidgetProvider::class.java)
            NotesWidgetProvider.requestWidgetsUpdate(appWidgetManager.getAppWidgetIds(componentName), this)
        }

        fun getFontSize(context: Context?): Int {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getInt(PREF_FONT_SIZE, DEF_FONT_SIZE) ?: DEF_FONT_SIZE
        }


        /**
         * The country feeds getShowAdsPerClick; a change is not forwarded to PrefsListener because
         * onSharedPreferenceChanged has no branch for this key.
         */
        fun setCountry(option: String, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getString(PREF_COUNTRY, DEF_COUNTRY) != option) {
                prefs?.edit()?.putString(PREF_COUNTRY, option)?.commit()
            }
        }

        fun getCountry(context: Context?): String {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getString(PREF_COUNTRY, DEF_COUNTRY) ?: DEF_COUNTRY
        }

        /**
         * Finds the saved country in country_array_values and reads the same index in
         * country_ads_click_array. Example: a country at index 3 with value 5 there gives 5. An
         * unknown country (indexOf gives -1), a match at index 0, an index beyond the amounts
         * array or a null context all leave the default of 10.
         */
        fun getShowAdsPerClick(context: Context?): Int {
            val country = getCountry(context)
            val adAmountsArray: IntArray? = context?.resources?.getIntArray(R.array.country_ads_click_array)
            var ads = 10

            context?.resources?.getStringArray(R.array.country_array_values)?.indexOf(country)?.let {
                if (it > 0 && adAmountsArray != null && it < adAmountsArray.size) {
                    ads = adAmountsArray[it]
                }
            }

            return ads
        }

        fun setDateFormat(option: String, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getString(PREF_DATE_FORMAT, DEF_DATE_FORMAT) != option) {
                prefs?.edit()?.putString(PREF_DATE_FORMAT, option)?.commit()
            }
        }

        fun getDateFormat(context: Context?): String {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getString(PREF_DATE_FORMAT, DEF_DATE_FORMAT) ?: DEF_DATE_FORMAT
        }

        fun setTimeFormat(option: String, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getString(PREF_TIME_FORMAT, DEF_TIME_FORMAT) != option) {
                prefs?.edit()?.putString(PREF_TIME_FORMAT, option)?.commit()
            }
        }

        fun getTimeFormat(context: Context?): String {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getString(PREF_TIME_FORMAT, DEF_TIME_FORMAT) ?: DEF_TIME_FORMAT
        }

        /**
         * Unlike the other setters, the notification channel call runs on every call with a
         * non-null context, whether or not the stored flag changed, and receives the new option.
         */
        fun setSoundEnabled(option: Boolean, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getBoolean(PREF_SOUND_ENABLED, DEF_SOUND_ENABLED) != option) {
                prefs?.edit()?.putBoolean(PREF_SOUND_ENABLED, option)?.commit()
            }
            context?.let {
                Utils.createNotificationChannelIfNeeded(
                    Constants.NOTIF_CHANNEL_ID,
                    "Alviria notifications",
                    option,
                    it
                )
            }
        }

        fun isSoundEnabled(context: Context?): Boolean {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getBoolean(PREF_SOUND_ENABLED, DEF_SOUND_ENABLED) ?: DEF_SOUND_ENABLED
        }

        /**
         * This key uses DEF_SOUND_ENABLED, which is true, as its default, so isFirstLaunch reports
         * true until false is saved.
         */
        fun setFirstLaunch(option: Boolean, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getBoolean(PREF_FIRST_LAUNCH, DEF_SOUND_ENABLED) != option) {
                prefs?.edit()?.putBoolean(PREF_FIRST_LAUNCH, option)?.commit()
            }
        }

        fun isFirstLaunch(context: Context?): Boolean {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getBoolean(PREF_FIRST_LAUNCH, DEF_SOUND_ENABLED) ?: DEF_SOUND_ENABLED
        }

        /**
         * The view and sort modes for the home, to-do and category screens are plain ints that
         * default to 0, and no range is checked here.
         */
        fun setHomeViewMode(option: Int, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getInt(PREF_HOME_VIEW_MODE, 0) != option) {
                prefs?.edit()?.putInt(PREF_HOME_VIEW_MODE, option)?.commit()
            }
        }

        fun getHomeViewMode(context: Context?): Int {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getInt(PREF_HOME_VIEW_MODE, 0) ?: 0
        }


        fun setHomeSortMode(option: Int, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getInt(PREF_HOME_SORT_ORDER, 0) != option) {
                prefs?.edit()?.putInt(PREF_HOME_SORT_ORDER, option)?.commit()
            }
        }

        fun getHomeSortMode(context: Context?): Int {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getInt(PREF_HOME_SORT_ORDER, 0) ?: 0
        }

        fun setToDoViewMode(option: Int, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getInt(PREF_TODOS_VIEW_MODE, 0) != option) {
                prefs?.edit()?.putInt(PREF_TODOS_VIEW_MODE, option)?.commit()
            }
        }

        fun getToDoViewMode(context: Context?): Int {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getInt(PREF_TODOS_VIEW_MODE, 0) ?: 0
        }

        fun setToDoSortMode(option: Int, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getInt(PREF_TODOS_SORT_ORDER, 0) != option) {
                prefs?.edit()?.putInt(PREF_TODOS_SORT_ORDER, option)?.commit()
            }
        }

        fun getToDoSortMode(context: Context?): Int {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getInt(PREF_TODOS_SORT_ORDER, 0) ?: 0
        }

        fun setCategoryViewMode(option: Int, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getInt(PREF_CATEGORY_VIEW_MODE, 0) != option) {
                prefs?.edit()?.putInt(PREF_CATEGORY_VIEW_MODE, option)?.commit()
            }
        }

        fun getCategoryViewMode(context: Context?): Int {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getInt(PREF_CATEGORY_VIEW_MODE, 0) ?: 0
        }

        fun setCategorySortMode(option: Int, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getInt(PREF_CATEGORY_SORT_ORDER, 0) != option) {
                prefs?.edit()?.putInt(PREF_CATEGORY_SORT_ORDER, option)?.commit()
            }
        }

        fun getCategorySortMode(context: Context?): Int {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getInt(PREF_CATEGORY_SORT_ORDER, 0)
                ?: 0
        }

        /**
         * Writes all five ad values through one editor and one commit, so a read after this call
         * sees the complete set. Unlike the single-value setters it writes even when the values
         * are unchanged; a changed banner id reaches a registered listener as onAdmobPrefsChanged.
         */
        fun setAdsPref(
            appId: String,
            bannerId: String,
            bannerStatus: Int,
            interstitialId: String,
            interstitialStatus: Int,
            context: Context?
        ) {
            context?.getSharedPreferences(prefsName, 0)?.edit()?.apply {
                putString(PREF_APP_ID, appId)
                putString(PREF_ADMOB_BANNER_ID, bannerId)
                putInt(PREF_ADMOB_BANNER_STATUS, bannerStatus)
                putString(PREF_ADMOB_INTERSTITIAL_ID, interstitialId)
                putInt(PREF_ADMOB_INTERSTITIAL_STATUS, interstitialStatus)
            }?.commit()
        }

        fun getAdmobAppId(context: Context?): String? {
            return getStringPref(context, PREF_APP_ID)
        }

        fun getBannerId(context: Context?): String? {
            return getStringPref(context, PREF_ADMOB_BANNER_ID)
        }

        fun getInterstitialId(context: Context?): String? {
            return getStringPref(context, PREF_ADMOB_INTERSTITIAL_ID)
        }

        /**
         * Status 1 means enabled. Any other value, including the 0 returned when nothing was
         * saved, means disabled.
         */
        fun isBannerEnabled(context: Context?): Boolean {
            return getIntPref(context, PREF_ADMOB_BANNER_STATUS) == 1
        }

        fun isInterstitialEnabled(context: Context?): Boolean {
            return getIntPref(context, PREF_ADMOB_INTERSTITIAL_STATUS) == 1
        }

        /**
         * Keeps a stored counter that starts at 1. With showAds 10, the calls that see counts 1 to
         * 9 each store count+1 and return false. The tenth call sees 10, and 10 % 10 == 0, so it
         * resets the counter to 1 and returns true. Every call writes once, and each showAds-th
         * call returns true; with showAds 1, every call returns true.
         */
        fun shouldShowInterstitialAd(context: Context?): Boolean {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            val count: Int = prefs?.getInt(PREF_MAIN_SCREEN_VIEWS_COUNT, 1) ?: 1
            val showAds: Int = getShowAdsPerClick(context)
            return if (count % showAds != 0) {
                Log.d("Prefs", "ad counter incremented")
                prefs?.edit()?.putInt(PREF_MAIN_SCREEN_VIEWS_COUNT, count + 1)?.commit()
                false
            } else {
                Log.d("Prefs", "ad counter reset - show ad")
                prefs?.edit()?.putInt(PREF_MAIN_SCREEN_VIEWS_COUNT, 1)?.commit()
                true
            }
        }

        /**
         * Returns null when the key was never saved, so the ad id getters give null until
         * setAdsPref has run.
         */
        private fun getStringPref(context: Context?, prefName: String): String? {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getString(prefName, null)
        }

        /**
         * Gives 0 when the key is absent or the context is null.
         */
        private fun getIntPref(context: Context?, prefName: String): Int {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getInt(prefName, 0) ?: 0
        }

        /**
         * Both sync flags default to false, so syncing stays off until it is set to true.
         */
        fun setGoogleSync(option: Boolean, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getBoolean(PREF_SYNC_GOOGLE_EVENTS, false) != option) {
                prefs?.edit()?.putBoolean(PREF_SYNC_GOOGLE_EVENTS, option)?.commit()
            }
        }

        fun isGoogleSyncEnabled(context: Context?): Boolean {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getBoolean(PREF_SYNC_GOOGLE_EVENTS, false) ?: false
        }

        fun setBDSync(option: Boolean, context: Context?) {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            if (prefs?.getBoolean(PREF_SYNC_BD_EVENTS, false) != option) {
                prefs?.edit()?.putBoolean(PREF_SYNC_BD_EVENTS, option)?.commit()
            }
        }

        fun isBDSyncEnabled(context: Context?): Boolean {
            val prefs = context?.getSharedPreferences(prefsName, 0)
            return prefs?.getBoolean(PREF_SYNC_BD_EVENTS, false) ?: false
        }
    }
}
