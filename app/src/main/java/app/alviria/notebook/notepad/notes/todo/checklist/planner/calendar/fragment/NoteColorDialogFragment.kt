package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

/**
 * Dialog fragment for picking a note color.
 * Displays 9 circular swatches (one per color code) and
 * an OK / Cancel button pair; the chosen color is returned via [OnColorSelected].
 */
class NoteColorDialogFragment : BaseDialogFragment() {

    private var color1: AppCompatImageView? = null
    private var color2: AppCompatImageView? = null
    private var color3: AppCompatImageView? = null
    private var color4: AppCompatImageView? = null
    private var color5: AppCompatImageView? = null
    private var color6: AppCompatImageView? = null
    private var color7: AppCompatImageView? = null
    private var color8: AppCompatImageView? = null
    private var color9: AppCompatImageView? = null

    // The color code currently highlighted
    private var selectedColor = -1
    /**
     * Set only in getInstance. Like selectedColor, it is not stored in the arguments Bundle.
     */
    private var listener: OnColorSelected? = null
    /**
     * True because selectedColor and listener come from getInstance fields, not from arguments.
     */
    override val needsFieldsFromGetInstance = true

    /**
     * Builds the swatch grid. The pre-selection runs only after all nine views are bound, because
     * getButtonByColorCode returns null for a swatch not yet found. If selectedColor matches none
     * of the eight listed codes, the ninth swatch is highlighted.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = inflater.inflate(R.layout.dialog_note_colors, container, false)

        // Remove the default dialog chrome so the custom layout is used as-is
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)
        // Back presses and outside taps are ignored, so only OK or Cancel closes the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // Bind the 9 color swatch views
        color1 = view?.findViewById(R.id.btn_color1)
        color2 = view?.findViewById(R.id.btn_color2)
        color3 = view?.findViewById(R.id.btn_color3)
        color4 = view?.findViewById(R.id.btn_color4)
        color5 = view?.findViewById(R.id.btn_color5)
        color6 = view?.findViewById(R.id.btn_color6)
        color7 = view?.findViewById(R.id.btn_color7)
        color8 = view?.findViewById(R.id.btn_color8)
        color9 = view?.findViewById(R.id.btn_color9)

        // Pre-select the currently chosen color so the user sees context
        getButtonByColorCode(selectedColor)?.setBackgroundResource(R.drawable.bg_black_circle)

        // Wire up tap handlers for each swatch
        color1?.setOnClickListener { selectColor(Constants.NOTE_COLOR_RED) }
        color2?.setOnClickListener { selectColor(Constants.NOTE_COLOR_PEACH) }
        color3?.setOnClickListener { selectColor(Constants.NOTE_COLOR_PURPLE) }
        color4?.setOnClickListener { selectColor(Constants.NOTE_COLOR_BLUE) }
        color5?.setOnClickListener { selectColor(Constants.NOTE_COLOR_GREEN) }
        color6?.setOnClickListener { selectColor(Constants.NOTE_COLOR_YELLOW) }
        color7?.setOnClickListener { selectColor(Constants.NOTE_COLOR_PINK) }
        color8?.setOnClickListener { selectColor(Constants.NOTE_COLOR_GREY) }
        color9?.setOnClickListener { selectColor(Constants.NOTE_COLOR_WHITE) }

        // Scale button label text to match the user's preferred font size
        val mediumFontSize: Float = FormatUtils.getMediumFontSize(activity)

        // OK button: commit the selection and dismiss
        val btnOk = view?.findViewById<AppCompatButton>(R.id.btn_ok)
        btnOk?.text = getMyString(R.string.ok)
        btnOk?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        btnOk?.setOnClickListener(View.OnClickListener {
            // OK reports selectedColor even when no swatch was tapped, so the code passed to
            // getInstance comes back unchanged.
            listener?.onColorSelected(selectedColor)
            dialog?.dismiss()
        })

        // Cancel button: dismiss without calling the listener
        val btnCancel = view?.findViewById<AppCompatButton>(R.id.btn_cancel)
        btnCancel?.text = getMyString(R.string.cancel)
        btnCancel?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        btnCancel?.setOnClickListener(View.OnClickListener { dialog?.dismiss() })

        return view
    }

    /** Updates the visual selection indicator when a new color swatch is tapped. */
    private fun selectColor(colorCode: Int) {
        // Tapping the already highlighted swatch does nothing. If the old code was unknown, the
        // unhighlight step clears the ninth swatch, because unknown codes map there.
        if (colorCode != selectedColor) {
            // Remove highlight from the previously selected swatch
            getButtonByColorCode(selectedColor)?.setBackgroundResource(R.drawable.bg_transparent)
            selectedColor = colorCode
            // Apply highlight to the newly selected swatch
            getButtonByColorCode(colorCode)?.setBackgroundResource(R.drawable.bg_black_circle)
        }
    }

    /** Maps a color code to its corresponding [AppCompatImageView]; unknown codes map to the last swatch. */
    private fun getButtonByColorCode(code: Int): AppCompatImageView? {
        // NOTE_COLOR_WHITE has no branch and reaches the ninth swatch through the fallback below.
        // A new color code needs its own branch, or it will highlight the white swatch.
        when (code) {
            Constants.NOTE_COLOR_RED -> return color1
            Constants.NOTE_COLOR_PEACH -> return color2
            Constants.NOTE_COLOR_PURPLE -> return color3
            Constants.NOTE_COLOR_BLUE -> return color4
            Constants.NOTE_COLOR_GREEN -> return color5
            Constants.NOTE_COLOR_YELLOW -> return color6
            Constants.NOTE_COLOR_PINK -> return color7
            Constants.NOTE_COLOR_GREY -> return color8
        }
        return color9
    }

    /** Callback fired when the user confirms a color selection. */
    interface OnColorSelected {
        fun onColorSelected(colorCode: Int)
    }

    companion object {
        /**
         * Factory method that creates a configured [NoteColorDialogFragment].
         *
         * @param selectedColor the color code to pre-select on open
         * @param listener      receives the confirmed color when OK is tapped
         */
        fun getInstance(
            selectedColor: Int,
            listener: OnColorSelected?
        ): NoteColorDialogFragment {
            val f = NoteColorDialogFragment()
            f.selectedColor = selectedColor
            f.listener = listener
            return f
        }
    }
}
