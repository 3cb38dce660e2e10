/*
 * Shows an "About" dialog with the app name and a description. The description has its {build} and
 * {version} placeholders filled from the installed package's info. Text sizes come from
 * FormatUtils, and links in the description stay tappable. Callers create it through companion
 * instance, and the OK button closes the dialog.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

class AboutDialogFragment : BaseDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = inflater.inflate(R.layout.dialog_about_us, container, false)
        // Drops the dialog's title bar so only the inflated layout shows.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own drawable define the visible shape.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)
        val tvAppName = view?.findViewById<AppCompatTextView>(R.id.tv_title)
        val tvInfo = view?.findViewById<AppCompatTextView>(R.id.tv_message)
        val btnOk = view?.findViewById<AppCompatButton>(R.id.btn_ok)

        // set textsize
        val titleSize = FormatUtils.getXLargeFontSize(activity)
        val textSize = FormatUtils.getMediumFontSize(activity)
        // FormatUtils values are applied as sp, so they scale with the user's font setting.
        tvAppName?.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize)
        tvInfo?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        // Without LinkMovementMethod, links in tvInfo would render but would not respond to taps.
        tvInfo?.movementMethod = LinkMovementMethod.getInstance()
        btnOk?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        var appInfo = getMyString(R.string.app_description)
        try {
            val packageManager = activity?.packageManager
            val packageName = activity?.packageName
            if (packageManager != null && packageName != null) {
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                // API 28+ reports the version code as a long through longVersionCode, and older
                // devices use the int versionCode.
                appInfo = appInfo.replace("{build}", java.lang.String.valueOf(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode else pInfo.versionCode))
                appInfo = appInfo.replace("{version}", pInfo.versionName.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            appInfo = appInfo.replace("{build}", "unknown")
            appInfo = appInfo.replace("{version}", "unknown")
        }
        tvAppName?.text = getMyString(R.string.app_name)
        tvInfo?.text = appInfo
        // Closes the hosting dialog rather than only removing the view.
        btnOk?.setOnClickListener { dialog?.dismiss() }
        return view
    }

    companion object {
        /**
         * Each read of instance builds a new fragment, so no instance is shared between callers.
         */
        val instance: AboutDialogFragment
            get() = AboutDialogFragment()
    }
}
