/*
 * Lets the user choose when a notification fires: a date spinner (today, tomorrow or a picked
 * date), a time spinner (four fixed hours or a picked time), a repeat-period spinner and a pin
 * checkbox. Each spinner's selection listener writes to selectedDate, selectedTime or
 * selectedPeriod, and the pickers also rewrite their spinner's last entry to show the chosen
 * value. OK reads those fields, joins date and time into a LocalDateTime and hands it, with the
 * period and pin flag, to the SetNotificationCallback given to getInstance, then dismisses. If
 * date or time is still null, OK only shows a toast.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.fragment

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

/**
 * These are spinner positions in R.array.notification_time_array, and the time listener maps each
 * one to an hour, so the values must follow that array's order. The picker entry at position 4
 * must stay last so that setLastItem relabels it.
 */
private const val TIME_8H00 = 0
private const val TIME_13H00 = 1
private const val TIME_18H00 = 2
private const val TIME_20H00 = 3
private const val TIME_PICK_TIME = 4

class SetNotificationDialogFragment: BaseDialogFragment() {

    private var spinnerDate: AppCompatSpinner? = null
    private var spinnerTime: AppCompatSpinner? = null
    private var cbPin: AppCompatCheckBox? = null
    private var listener: SetNotificationCallback? = null
    override val needsFieldsFromGetInstance = true

    /**
     * Null means no choice yet, and OK refuses to go on until both are set.
     */
    var selectedDate: LocalDate? = null
    var selectedTime: LocalTime? = null

    /**
     * Kept as fields so the picker callbacks can replace the last spinner entry with the picked
     * date or time.
     */
    var dateAdapter: SpinnerNotificationAdapter? = null
    var timeAdapter: SpinnerNotificationAdapter? = null

    /**
     * One of the Constants.PERIOD_* values, passed unchanged to the callback; it stays PERIOD_NONE
     * unless the period spinner is at position 1 to 4.
     */
    private var selectedPeriod = Constants.PERIOD_NONE

    companion object {
        /**
         * The listener is held in a field, not in arguments, so a fragment recreated by the system
         * is closed at once (see BaseDialogFragment).
         */
        fun getInstance(listener: SetNotificationCallback): SetNotificationDialogFragment {
            val f = SetNotificationDialogFragment()
            f.listener = listener
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View? = inflater.inflate(R.layout.dialog_set_notification, container, false)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_transparent)
        val fontSizeTitle = FormatUtils.getLargeFontSize(context)
        val fontText = FormatUtils.getMediumFontSize(context)
        val textView: AppCompatTextView? = v?.findViewById(R.id.title)
        textView?.text = getMyString(R.string.set_notification)
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeTitle)
        spinnerDate = v?.findViewById(R.id.spinner_date)
        dateAdapter = SpinnerNotificationAdapter(getMyStringArray(R.array.notification_date_array))
        spinnerDate?.adapter = dateAdapter
        spinnerTime = v?.findViewById(R.id.spinner_time)
        timeAdapter = SpinnerNotificationAdapter(getMyStringArray(R.array.notification_time_array))
        spinnerTime?.adapter = timeAdapter
        val spinnerPeriod: AppCompatSpinner? = v?.findViewById(R.id.spinner_period)
        spinnerPeriod?.adapter =
            SpinnerNotificationAdapter(getMyStringArray(R.array.notification_period))
        spinnerPeriod?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedPeriod = Constants.PERIOD_NONE
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 and any position past 4 fall through to PERIOD_NONE; for example,
                // position 2 gives PERIOD_WEEKLY.
                selectedPeriod = when (position) {
                    1 -> Constants.PERIOD_DAILY
                    2 -> Constants.PERIOD_WEEKLY
                    3 -> Constants.PERIOD_MONTHLY
                    4 -> Constants.PERIOD_ANNUALLY
                    else -> Constants.PERIOD_NONE
                }
            }
        }
        cbPin = v?.findViewById(R.id.cb_pin_notification)
        cbPin?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontText)
        cbPin?.text = getMyString(R.string.pin_to_notification)
        spinnerDate?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedDate = null
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // 0: today, 1: tomorrow, 2: pick a date
                when (position) {
                    0 -> selectedDate = LocalDate.now()
                    1 -> selectedDate =
                        LocalDate.now().plusDays(1)
                    // Only the picker callback sets selectedDate in this case, so if the picker is
                    // cancelled the earlier value, such as today's date, stays in effect.
                    2 -> showDatePicker()
                }
            }
        }
        spinnerTime?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedTime = null
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    TIME_8H00 -> selectedTime = LocalTime.of(8, 0, 0)
                    TIME_13H00 -> selectedTime = LocalTime.of(13, 0, 0)
                    TIME_18H00 -> selectedTime = LocalTime.of(18, 0, 0)
                    TIME_20H00 -> selectedTime = LocalTime.of(20, 0, 0)
                    // As with dates, selectedTime changes only when the picker reports a time, and
                    // the spinner then shows the formatted time in place of its pick entry.
                    TIME_PICK_TIME -> showTimePicker()
                }
            }
        }
        val okButton: AppCompatButton? = v?.findViewById(R.id.btn_ok)
        okButton?.text = getMyString(R.string.ok)
        okButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontText)
        okButton?.setOnClickListener {
            // Copied to locals so the null check smart-casts them, since mutable member properties
            // cannot be smart-cast directly.
            val date = selectedDate
            val time = selectedTime
            if (date != null && time != null) {
                // True only when the checkbox was found and is checked, so a missing view counts
                // as not pinned.
                val isPin = cbPin?.isChecked == true
                if (listener != null) listener!!.onNotificationSelected(
                    LocalDateTime.of(date, time), selectedPeriod, isPin
                )
                dialog?.dismiss()
            } else {
                Utils.showToast(getMyString(R.string.failed), context)
            }
        }
        return v
    }

    private fun showDatePicker() {
        // Seeds the picker with the last chosen date, or today when there is none.
        val date = if (selectedDate != null) selectedDate!! else LocalDate.now()
        // DatePickerDialog months run 0 to 11 while LocalDate uses 1 to 12, hence the -1 when
        // seeding and the +1 in the callback: picking March 5 arrives as monthOfYear 2 and becomes
        // month 3. No dialog appears when the fragment has no context.
        val datePickerDialog = context?.let { ctx ->
            DatePickerDialog(
                ctx, { _, year, monthOfYear, dayOfMonth ->
                    selectedDate = LocalDate.of(year, monthOfYear + 1, dayOfMonth)
                    // Re-read into a local so the nullable field smart-casts; the label replaces
                    // the spinner's last entry, which is the pick-a-date item.
                    val picked = selectedDate
                    if (picked != null) {
                        dateAdapter?.setLastItem(FormatUtils.getShortDate(picked, ctx))
                    }
                }, date.year, date.monthValue - 1, date.dayOfMonth
            )
        }
        datePickerDialog?.show()
    }

    private fun showTimePicker() {
        val time = if (selectedTime != null) selectedTime!! else LocalTime.now()
        // Seconds are always zeroed, and the clock mode follows FormatUtils.is24h. No dialog
        // appears without a context.
        val timePickerDialog = context?.let { ctx ->
            TimePickerDialog(
                ctx,
                { _, hour, minute ->
                    selectedTime = LocalTime.of(hour, minute, 0)
                    val picked = selectedTime
                    if (picked != null) {
                        timeAdapter?.setLastItem(FormatUtils.getShortTime(picked, ctx))
                    }
                }, time.hour, time.minute, FormatUtils.is24h(ctx)
            )
        }
        timePickerDialog?.show()
    }

    /**
     * Backs each spinner with a string array that it edits in place, so setLastItem turns a picked
     * date or time into the label of the final item. Being an inner class, it uses the fragment's
     * context for the font size and for inflation.
     */
    inner class SpinnerNotificationAdapter(var items: Array<String>) : BaseAdapter() {

        /**
         * Computed once per adapter, when onCreateView builds it.
         */
        private val medium: Float = FormatUtils.getMediumFontSize(context)
        private fun setItem(position: Int, text: String) {
            // Out-of-range positions are ignored, so setLastItem on an empty array (count - 1 =
            // -1) does nothing.
            if (position in 0 until count) {
                items[position] = text
                notifyDataSetChanged()
            }
        }

        fun setLastItem(text: String) {
            setItem(count - 1, text)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Reuses a recycled row when one is given, and resets text and size every time because
            // a reused row may still hold another item's text.
            val v = convertView ?: LayoutInflater.from(context)
                    .inflate(R.layout.item_spinner_notification, parent, false)
            val textView: AppCompatTextView? = v.findViewById(R.id.text)
            textView?.text = getItem(position)
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, medium)
            return v
        }

        override fun getItem(position: Int): String {
            return items[position]
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

    }
}
