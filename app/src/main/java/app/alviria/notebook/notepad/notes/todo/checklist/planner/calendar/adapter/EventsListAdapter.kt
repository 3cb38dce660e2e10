/*
 * Shows a RecyclerView list of event notifications, each paired with its note, and filters them by
 * a calendar day, a search text or both. The full list and the filtered list are kept apart: every
 * count, lookup and bind reads only the filtered list. applyFilters rebuilds that list and redraws
 * whenever the day or the query changes. Each bound row shows a title, which may be struck through
 * or masked, the date, the time unless the note is a holiday or birthday, and some icons. Clicks
 * on a row are passed to NotesItemClickListener with the adapter position.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.R
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NotificationsWithNote
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.ui.NotesItemClickListener
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.FormatUtils

import org.threeten.bp.LocalDate

/**
 * Font sizes come from FormatUtils when the adapter is built, so a change in font settings only
 * shows after updateItems is called.
 */
class EventsListAdapter(
    context: Context?,
    var notifications: ArrayList<NotificationsWithNote>,
    var listener: NotesItemClickListener,
) :
    RecyclerView.Adapter<EventsListAdapter.ViewHolder>() {
    private var mediumFontSize: Float = 0f
    private var smallFontSize: Float = 0f
    private var selectedPositions = ArrayList<Int>()
    /**
     * This starts as the same list object as notifications, not a copy, until a filter builds a
     * new ArrayList.
     */
    private var filteredNotifications: ArrayList<NotificationsWithNote> = notifications
    private var dayFilter: LocalDate? = null // Biến lưu trữ ngày hiện tại để lọc dữ liệu
    private var query: String? = null // Biến lưu trữ query Search


    init {
        mediumFontSize = FormatUtils.getMediumFontSize(context)
        smallFontSize = FormatUtils.getSmallFontSize(context)
    }

    /**
     * Reads both font sizes again and redraws every row, since onBindViewHolder applies them to
     * each row it binds.
     */
    fun updateItems(context: Context?) {
        smallFontSize = FormatUtils.getSmallFontSize(context)
        mediumFontSize = FormatUtils.getMediumFontSize(context)
        notifyDataSetChanged()
    }
    /**
     * Returns null for a position outside the filtered list, so a click position that is no longer
     * valid can be checked instead of throwing.
     */
    fun getNotification(position: Int): NotificationsWithNote? {
        return if (position >= 0 && position < filteredNotifications.size) {
            filteredNotifications[position]
        } else {
            null
        }
    }

    /**
     * Replaces both lists with the same object and does not run the stored day or query filter
     * again, so all the data shows until setDayFilter or setQueryFilter is next called.
     */
    fun setData(data: ArrayList<NotificationsWithNote>) {
        notifications = data
        filteredNotifications = data
        notifyDataSetChanged()
    }

    fun setDayFilter(day: LocalDate?) {
        dayFilter = day
        applyFilters()
    }

    fun setQueryFilter(query: String?) {
        this.query = query
        applyFilters()
    }

    /**
     * The day test keeps events whose range includes the day at both ends, so an event from the
     * 3rd to the 5th matches days 3, 4 and 5 but not day 6. The query test ignores case and
     * matches contentRaw or title, and a null field counts as no match.
     */
    private fun applyFilters() {
        val day = dayFilter
        val query = query

        // With no filter set, the filtered list points back to the full list itself rather than to
        // a copy.
        if (day == null && query == null) {
            filteredNotifications = notifications
        } else if (query == null) {
            // Lọc dựa trên ngày nếu chỉ có ngày được chọn
            filteredNotifications = ArrayList(notifications.filter {
                (day!!.isEqual(it.notification.eventStartDate) ||
                        day.isAfter(it.notification.eventStartDate)) &&
                        (day.isEqual(it.notification.eventEndDate) || day.isBefore(it.notification.eventEndDate))
            })
        } else if (day == null) {
            // Lọc dựa trên query cho tất cả các sự kiện nếu không có ngày
            filteredNotifications = ArrayList(notifications.filter {
                (it.note.contentRaw?.contains(query, true) == true) ||
                        (it.note.title?.contains(query, true) == true)
            })
        } else {
            // Lọc dựa trên cả ngày và query nếu cả hai đều được cung cấp
            filteredNotifications = ArrayList(notifications.filter {
                (day.isEqual(it.notification.eventStartDate) ||
                        day.isAfter(it.notification.eventStartDate)) &&
                        (day.isEqual(it.notification.eventEndDate) || day.isBefore(it.notification.eventEndDate))
            }.filter {
                (it.note.contentRaw?.contains(query, true) == true) ||
                        (it.note.title?.contains(query, true) == true)
            })
        }

        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_event_list, parent, false
            )
        )
    }

    /**
     * Counts only the filtered items, which keeps the row count matching what getNotification and
     * onBindViewHolder index.
     */
    override fun getItemCount(): Int = filteredNotifications.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val notificationWithNote = filteredNotifications[holder.adapterPosition]

        val note = notificationWithNote.note
        val notification = notificationWithNote.notification

        // Sizes are given in sp, so the user's system text scale is applied on top of them.
        holder.tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumFontSize)
        holder.tvDatetime?.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallFontSize)

        var contentToDisplay: SpannableString?
        if (note.isLocked) {
            // A locked note shows only a mask and never its title or content.
            holder.tvTitle?.text = "***"
        } else {
            // Lấy spannableStringContentForGridItem từ note nếu note.title là null
            contentToDisplay =
                if (note.title != null) SpannableString(note.title) else note.spannableStringContentForGridItem

            // Kiểm tra nếu nội dung ô đã được check, thêm gạch ngang vào từng ký tự của nội dung
            if (note.isChecked) {
                // The strike-through covers the whole text, from index 0 to its length. A title is
                // wrapped in a new SpannableString on each bind, so the span does not pile up on
                // the title.
                contentToDisplay?.setSpan(
                    StrikethroughSpan(),
                    0,
                    contentToDisplay.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.tvTitle?.text = contentToDisplay
            } else {
                holder.tvTitle?.text = contentToDisplay
            }

        }

        val context = holder.itemView.context
        // As an example, a timed event shows the long date, a space and the short alarm time,
        // while a holiday or birthday shows the date alone.
        var date = FormatUtils.getLongDate(notification.eventStartDate, context)
        val time = FormatUtils.getShortTime(notification.alarmTime, context)

        if (!note.isHoliday && !note.isBirthday)
            date += " $time"

        holder.tvDatetime?.text = date

        val isHoliday = note.isHoliday
        // Holidays hide the lock, clock and pin icons whatever the note's flags say.
        holder.ivLock?.visibility = if (note.isLocked && !isHoliday) View.VISIBLE else View.GONE
        holder.ivClock?.visibility = if (note.hasAlarm && !isHoliday) View.VISIBLE else View.GONE
        holder.ivPin?.visibility = if (note.isPinned && !isHoliday) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the space of the more button, so the row layout stays
        // the same for holidays.
        holder.btnMore?.visibility = if (isHoliday) View.INVISIBLE else View.VISIBLE


        // Holidays are coloured dark red in both the title and the date line, and all other rows
        // in black.
        val textColorResId = if (isHoliday) R.color.darkRed else R.color.black
        val textColor = context.resources.getColor(textColorResId)
        holder.tvTitle?.setTextColor(textColor)
        holder.tvDatetime?.setTextColor(textColor)


        val position = holder.adapterPosition
        val darkGrayColor = "#aabebebe"
        // The entries in selectedPositions are compared against adapter positions, not note ids, so
        // a selection follows the position when the list is filtered again.
        if (selectedPositions.contains(position)) {
            holder.itemView.setBackgroundColor(Color.parseColor(darkGrayColor))
        } else {
            // A value of 0 makes the background transparent, which clears the gray left over when
            // a recycled view was shown selected.
            holder.itemView.setBackgroundColor(0)
        }

        // The note colour is set on the inner root view, so the selection colour on itemView and
        // the note colour are drawn as separate layers.
        holder.root?.setBackgroundResource(FormatUtils.getColorResIdRect(note.bgColor))


    }

    /**
     * This is an inner class so that its click handlers can reach the adapter's listener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var root: ViewGroup? = null
        var tvTitle: TextView? = null
        var tvDatetime: TextView? = null
        var btnMore: ImageView? = null
        var btnSend: ImageView? = null
        var ivLock: ImageView? = null
        var ivClock: ImageView? = null
        var ivPin: ImageView? = null

        init {
            tvTitle = itemView.findViewById(R.id.title)
            root = itemView.findViewById(R.id.root)
            tvDatetime = itemView.findViewById(R.id.tv_datetime)
            btnMore = itemView.findViewById(R.id.btn_more)
            btnSend = itemView.findViewById(R.id.btn_send)
            ivLock = itemView.findViewById(R.id.iv_lock)
            ivClock = itemView.findViewById(R.id.iv_clock)
            ivPin = itemView.findViewById(R.id.iv_pin)

            // Each handler reads adapterPosition when the click happens, not when the view is
            // bound, so the position follows any change to the list since the bind.
            itemView.setOnClickListener {
                listener.onItemClick(adapterPosition)
            }
            btnMore?.setOnClickListener {
                listener.onStartSelectionMode(adapterPosition)
            }
            btnSend?.setOnClickListener {
                listener.onSelectedItemsUpdate(adapterPosition)
            }
        }
    }
}
