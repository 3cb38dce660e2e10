package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils

/**
 * Dialog fragment that prompts the user to enter a password.
 *
 * The entered password is hashed with MD5 before being returned via the
 * [SetPasswordListener] callback; the raw plaintext is not passed on.
 */
class PasswordDialogFragment : BaseDialogFragment() {

    /**
     * Set only by getInstance. If none is set, OK still closes the dialog but reports nothing.
     */
    private var listener: SetPasswordListener? = null
    override val needsFieldsFromGetInstance = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = inflater.inflate(R.layout.dialog_password, container, false)

        // Strip default dialog chrome; the custom layout provides all styling
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)
        // Back presses and outside taps are ignored, so only OK or Cancel closes the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        val xLargeFontSize = FormatUtils.getXLargeFontSize(activity)
        val mediumFontSize = FormatUtils.getMediumFontSize(activity)

        val tvTitle = view?.findViewById<AppCompatTextView>(R.id.tv_title)       // "Enter Password" heading
        val etPassword = view?.findViewById<AppCompatEditText>(R.id.et_password)  // Password input field
        val btnSave = view?.findViewById<AppCompatButton>(R.id.btn_save)         // Confirm button
        val btnCancel = view?.findViewById<AppCompatButton>(R.id.btn_cancel)     // Dismiss button

        // Populate labels from resources
        tvTitle?.text = getMyString(R.string.enter_password)
        btnSave?.text = getMyString(R.string.ok)
        btnCancel?.text = getMyString(R.string.cancel)

        // Apply the user's preferred font sizes to each view
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, xLargeFontSize)
        etPassword?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        btnSave?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        btnCancel?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)

        // Confirm: hash the entered password and pass it to the caller,
        // then hide the keyboard and close the dialog
        btnSave?.setOnClickListener(View.OnClickListener {
            // A missing text object counts as an empty entry.
            var password = etPassword?.text?.toString() ?: ""

            // Only fire the callback if the user actually typed something
            if (password != "") {
                // Any non-empty entry is hashed, including one made only of spaces.
                // NoteContextMenuDialogFragment unlocks by comparing these hashes directly, so the
                // same entry must always give the same value.
                password = Utils.md5(password)
                listener?.onPasswordSet(password)
            }

            // Runs whether or not the listener fired, so an empty entry closes the dialog without
            // a callback.
            Utils.hideKeyboard(etPassword, activity)
            dialog?.dismiss()
        })

        // Cancel: dismiss immediately without invoking the listener
        btnCancel?.setOnClickListener(View.OnClickListener { dialog?.dismiss() })

        // Keep the soft keyboard visible for password entry
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // Combined with the always-visible input mode above, the keyboard opens straight into the
        // password field.
        etPassword?.requestFocus()

        return view
    }

    companion object {
        /**
         * Factory method that creates a configured [PasswordDialogFragment].
         *
         * @param listener receives the MD5-hashed password when the user taps OK
         */
        fun getInstance(listener: SetPasswordListener): PasswordDialogFragment {
            val f = PasswordDialogFragment()
            f.listener = listener
            return f
        }
    }
}
