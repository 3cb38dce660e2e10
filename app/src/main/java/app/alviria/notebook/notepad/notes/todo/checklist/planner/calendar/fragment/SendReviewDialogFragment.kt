/*
 * Shows a dialog with the app name as title and a message naming the admin email, whose button
 * opens an email composer addressed to that email. All setup happens in onCreateView: the window
 * is made titleless and transparent, and text sizes come from FormatUtils. The button handler
 * builds a mailto intent and launches it through a chooser when some app can handle it, or shows a
 * failure toast when none can, and then closes the dialog.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.content.Intent
import android.net.Uri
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
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils

class SendReviewDialogFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_send_review, container, false)

        // Window features have to be requested before the dialog's content is set, which is why
        // this runs here in onCreateView and not later.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)

        val tvTitle = v?.findViewById<AppCompatTextView>(R.id.tv_title)
        val tvMessage = v?.findViewById<AppCompatTextView>(R.id.tv_message)
        val btnOk = v?.findViewById<AppCompatButton>(R.id.btn_ok)

        val sizeTitle = FormatUtils.getXLargeFontSize(activity)
        val sizeNormal = FormatUtils.getMediumFontSize(activity)

        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeTitle)
        tvMessage?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeNormal)
        tvMessage?.movementMethod = LinkMovementMethod.getInstance() // makes links in the message clickable
        btnOk?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeNormal)

        tvTitle?.text = getMyString(R.string.app_name)

        // The string resource carries an {email} placeholder, which is filled with
        // Constants.ADMIN_EMAIL.
        val message = getMyString(R.string.send_complaints).replace("{email}", Constants.ADMIN_EMAIL)

        tvMessage?.text = message

        btnOk?.text = getMyString(R.string.send)

        btnOk?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val email = Constants.ADMIN_EMAIL

                // ACTION_SENDTO with a mailto URI targets only apps that handle email addresses,
                // with the admin address already filled in as the recipient.
                val emailIntent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", email, null)
                )

                // If there is no activity or package manager, nothing is launched and no toast
                // shows, but the dialog still closes below.
                activity?.packageManager?.let {
                    if (emailIntent.resolveActivity(it) != null) {
                        val chooser = Intent.createChooser(emailIntent, "")
                        startActivity(chooser)
                    } else {
                        Utils.showToast(getMyString(R.string.failed), activity)
                    }
                }
                dialog?.dismiss()

            }

        })

        return v
    }

    companion object {
        fun getInstance(): SendReviewDialogFragment {
            return SendReviewDialogFragment()
        }
    }
}
