/*
 * Connects note screens to DataRepository: it saves text and to-do notes, applies bulk edits, and
 * feeds the calendar and widget lookups. Each save runs on a new thread in a fixed order: build or
 * reuse the Note, insert or update it, replace its notification rows when a schedule applies, then
 * enqueue ScheduleAlarmsWorker. Bulk edits copy each note, change one field, and pass the whole
 * list to repo.updateNotes in a single call. For the calendar, a MediatorLiveData merges two
 * period-bound sources, alarm notifications and notes without alarms. Notes without alarms get
 * synthetic events, and the merged list is sorted by time and also published grouped by day. The
 * last requested period is kept in start and end, and decides whether those sources are rebuilt or
 * reused.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NoteWithNotifications
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.NotificationsWithNote
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Category
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NotificationEvent
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.ToDoItem
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.sync.ScheduleAlarmsWorker
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.UriWithPosition
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Utils
import java.util.ArrayList
import java.util.HashMap
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class NotesViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Every read and write below goes through this one repository, built from the application
     * rather than from an activity context.
     */
    private val repo = DataRepository(application)

    fun addNote(note: Note) {
        repo.addNote(note)
    }


    /**
     * Runs off the main thread; deleting each note's old notifications before generating new ones
     * means earlier reminders never remain alongside the new set.
     */
    fun setReminderForNotes(notes: List<Note>, scheduledDate: LocalDateTime, eventRepeatInterval: Int, context: Context?) {
        Thread {
            for (note in notes) {
                repo.deleteNotificationsForNoteSync(note)
                val updatedNote = note.copy()
                // hasAlarm is derived from the generated count, so a schedule that yields 0
                // notifications leaves the note marked as having no alarm.
                updatedNote.hasAlarm = createNotificationsFor(note, scheduledDate, eventRepeatInterval, context) > 0
                repo.updateNoteSync(updatedNote, context)
            }
            // The alarm-scheduling request is enqueued once after the whole batch rather than once
            // per note, and only when a context exists.
            context?.let { ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(it) }
        }.start()
    }


    fun saveNote(
        originalNote: Note?,
        title: String?,
        content: String,
        oldAttachments: ArrayList<UriWithPosition>?,
        newAttachments: ArrayList<UriWithPosition>?,
        colorCode: Int,
        isChecked: Boolean,
        isPinned: Boolean,
        isLocked: Boolean,
        hashedPassword: String?,
        categoryId: Int?,
        scheduledDate: LocalDateTime?,
        eventRepeatInterval: Int?,
        context: Context?
    ) {
        // Without a context nothing is built, stored or scheduled, and the caller gets no signal.
        if (context == null) {
            return
        }
        Thread {
            val noteToBeSaved = getTextNoteReadyForSaving(
                originalNote,
                title,
                content,
                oldAttachments,
                newAttachments,
                colorCode,
                isChecked,
                isPinned,
                isLocked,
                hashedPassword,
                categoryId,
                context
            )


            // getTextNoteReadyForSaving returns null only for a null context, which has already
            // been rejected above.
            if (noteToBeSaved != null) {
                // An existing note is updated in place; a new note is inserted synchronously and
                // the returned row id is written back, because createNotificationsFor below needs
                // the stored id.
                if (originalNote != null) {
                    updateNote(noteToBeSaved, context)
                } else {
                    val noteId = repo.addNoteSync(noteToBeSaved).toInt()
                    noteToBeSaved.noteId = noteId
                }

                var hasAlarm = false
                // A schedule needs both a date and an interval; for text notes the old
                // notifications are always cleared and regenerated, even when the schedule is
                // unchanged.
                if (scheduledDate != null && eventRepeatInterval != null) {
                    repo.deleteNotificationsForNoteSync(noteToBeSaved)

                    val generated = createNotificationsFor(noteToBeSaved, scheduledDate, eventRepeatInterval, context)
                    hasAlarm = generated > 0

                    noteToBeSaved.hasAlarm = hasAlarm
                    // This is a second update of the same note, needed to persist the hasAlarm
                    // flag computed after the notifications exist.
                    updateNote(noteToBeSaved, context)
                    Log.d("DataRepository", "Updated note to have $generated notifications")
                } else if (originalNote != null) {
                    repo.deleteNotificationsForNoteSync(originalNote)
                    noteToBeSaved.hasAlarm = false
                    updateNote(noteToBeSaved, context)
                }

                // Enqueued after every successful save, whether or not the alarms changed.
                ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(context)
            }
        }.start()
    }

    // for Text Notes
    fun getTextNoteReadyForSaving(
        originalNote: Note?,
        title: String?,
        content: String,
        oldAttachments: ArrayList<UriWithPosition>?,
        newAttachments: ArrayList<UriWithPosition>?,
        colorCode: Int,
        isChecked: Boolean,
        isPinned: Boolean,
        isLocked: Boolean,
        hashedPassword: String?,
        categoryId: Int?,
        context: Context?
    ): Note? {
        if (context == null) {
            return null
        }

        // An existing note is mutated directly rather than copied; a new note receives its title
        // through createDefaultTextNote.
        val noteToBeSaved = originalNote ?: Note.createDefaultTextNote(title, content, null)

        noteToBeSaved.bgColor = colorCode
        noteToBeSaved.isPinned = isPinned
        noteToBeSaved.isChecked = isChecked

        // Only the two consistent combinations change lock state; for example, isLocked true with
        // a null hash keeps whatever lock fields the note already had.
        if (isLocked && hashedPassword != null) {
            noteToBeSaved.isLocked = true
            noteToBeSaved.passwordHash = hashedPassword
        } else if (!isLocked && hashedPassword == null) {
            noteToBeSaved.isLocked = false
            noteToBeSaved.passwordHash = null
        }

        noteToBeSaved.categoryId = categoryId


        // Newly picked images are resized and saved first, then appended after the existing
        // entries in the caller's oldAttachments list, which setNewContent receives below.
        if (newAttachments != null && !newAttachments.isEmpty()) {
            val savedAttachments = Utils.saveResizedImagesToSpansFolderSync(newAttachments, context)
            if (oldAttachments != null) {
                oldAttachments.addAll(savedAttachments)
            }
        }

        // Only an existing note needs its title set here; both branches then rebuild the content
        // together with the merged attachments.
        if (originalNote != null) {
            noteToBeSaved.title = title
            noteToBeSaved.setNewContent(content, oldAttachments)
        } else {
            noteToBeSaved.setNewContent(content, oldAttachments)
        }

        return noteToBeSaved
    }


    fun saveNote(
        originalNoteWithAlarms: NoteWithNotifications?,
        title: String?,
        todoItems: ArrayList<ToDoItem>,
        colorCode: Int,
        isChecked: Boolean,
        isPinned: Boolean,
        isLocked: Boolean,
        hashedPassword: String?,
        categoryId: Int?,
        scheduledDate: LocalDateTime?,
        eventRepeatInterval: Int?,
        context: Context?
    ) {
        if (context == null) {
            return
        }
        Thread {
            // The plain note is extracted so the insert-or-update choice and alarm cleanup match
            // the text-note path.
            val originalNote = originalNoteWithAlarms?.note
            val noteToBeSaved = getToDoNoteReadyForSaving(
                originalNoteWithAlarms,
                title,
                todoItems,
                colorCode,
                isChecked,
                isPinned,
                isLocked,
                hashedPassword,
                categoryId,
                context
            )


            if (noteToBeSaved != null) {
                if (originalNote != null) {
                    updateNote(noteToBeSaved, context)
                } else {
                    val noteId = repo.addNoteSync(noteToBeSaved).toInt()
                    noteToBeSaved.noteId = noteId
                }

                // The note's current alarm time and period are read so the alarms are rebuilt only
                // when the schedule actually changed.
                val originalAlarmTime = originalNoteWithAlarms?.notificationTime
                val originalEventRepeatInterval = originalNoteWithAlarms?.notificationPeriod

                var hasAlarm = false
                if (scheduledDate != null && eventRepeatInterval != null) {
                    // Alarms are regenerated when there was no previous time, the time differs, or
                    // the interval differs; for example, 09:00 with the same interval as before
                    // gives false, and the existing notifications and hasAlarm are kept.
                    val shouldUpdateAlarmDateTime = (originalAlarmTime == null || !scheduledDate.isEqual(originalAlarmTime) || originalEventRepeatInterval != eventRepeatInterval)

                    if (shouldUpdateAlarmDateTime) {
                        repo.deleteNotificationsForNoteSync(noteToBeSaved)

                        val generated = createNotificationsFor(noteToBeSaved, scheduledDate, eventRepeatInterval, context)
                        hasAlarm = generated > 0

                        noteToBeSaved.hasAlarm = hasAlarm
                        updateNote(noteToBeSaved, context)
                        Log.d("DataRepository", "Updated note to have $generated notifications")
                    }
                } else if (originalNote != null) {
                    repo.deleteNotificationsForNoteSync(originalNote)
                    noteToBeSaved.hasAlarm = false
                    updateNote(noteToBeSaved, context)
                }

                ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(context)
            }
        }.start()
    }

    // for ToDo Notes
    fun getToDoNoteReadyForSaving(
        originalNoteWithAlarms: NoteWithNotifications?,
        title: String?,
        todoItems: ArrayList<ToDoItem>,
        colorCode: Int,
        isChecked: Boolean,
        isPinned: Boolean,
        isLocked: Boolean,
        hashedPassword: String?,
        categoryId: Int?,
        context: Context?
    ): Note? {
        if (context == null) {
            return null
        }

        val originalNote = originalNoteWithAlarms?.note
        // An existing note is reused and mutated; a new one gets its title and items from
        // createDefaultToDoNote.
        val noteToBeSaved = originalNote ?: Note.createDefaultToDoNote(title, todoItems)

        noteToBeSaved.bgColor = colorCode
        noteToBeSaved.isPinned = isPinned
        noteToBeSaved.isChecked = isChecked

        if (isLocked && hashedPassword != null) {
            noteToBeSaved.isLocked = true
            noteToBeSaved.passwordHash = hashedPassword
        } else if (!isLocked && hashedPassword == null) {
            noteToBeSaved.isLocked = false
            noteToBeSaved.passwordHash = null
        }

        noteToBeSaved.categoryId = categoryId


        // Each item's pending images are saved and placed before that item's older attachments,
        // the reverse of the text-note order. Clearing newAttachments prevents a later save from
        // storing the same images again.
        for (item in todoItems) {
            val newAttachments = item.newAttachments
            if (newAttachments != null && !newAttachments.isEmpty()) {
                val savedAttachments = Utils.saveResizedImagesToSpansFolderSync(newAttachments, context)
                val oldAttachments = item.attachments
                if (oldAttachments != null) {
                    savedAttachments.addAll(oldAttachments)
                }
                item.attachments = savedAttachments
                item.newAttachments = null
            }
        }


        // The title is set only for an existing note; in both cases the content is rebuilt from
        // the updated item list.
        if (originalNote != null) {
            noteToBeSaved.title = title
            noteToBeSaved.setNewContent(todoItems)
        } else {
            noteToBeSaved.setNewContent(todoItems)
        }

        return noteToBeSaved
    }

    /**
     * Generates the notification rows, stores them, and returns their count; callers turn that
     * count into hasAlarm by testing it against 0.
     */
    private fun createNotificationsFor(note: Note, scheduledDate: LocalDateTime, eventRepeatInterval: Int, context: Context?): Int {
        val createdNotifications = NotificationEvent.Companion.generateNotificationsForNote(note, scheduledDate, eventRepeatInterval)
        repo.addNotifications(createdNotifications, context)
        return createdNotifications.size
    }

    fun getNoteById(noteId: Int): Note? {
        return repo.getNote(noteId)
    }

    fun getNoteWithNotificationsById(noteId: Int): NoteWithNotifications? {
        return repo.getNoteWithNotifications(noteId)
    }

    fun updateNote(note: Note, context: Context?) {
        repo.updateNote(note, context)
    }

    fun updateNoteSync(note: Note, context: Context?) {
        repo.updateNoteSync(note, context)
    }

    fun deleteNotes(notes: List<Note>?) {
        repo.deleteNotes(notes)
    }

    fun trashNotes(notes: List<Note>?, context: Context?) {
        // A null list is ignored. Each note is copied and flagged as trashed, and all copies are
        // sent in one updateNotes call; the caller's objects are not changed.
        if (notes == null) {
            return
        }

        val updatedNotes = ArrayList<Note>()
        for (note in notes) {
            val updatedNote = note.copy()
            updatedNote.isTrashed = true
            updatedNotes.add(updatedNote)
        }

        repo.updateNotes(updatedNotes, context)
    }


    /**
     * Delegates entirely; whether every occurrence of a recurring event is affected depends on
     * wantToDeleteAllRecurringEvents.
     */
    fun trashNoteSync(noteToBeDeleted: NotificationsWithNote, wantToDeleteAllRecurringEvents: Boolean, context: Context?) {
        repo.trashNoteSync(noteToBeDeleted, wantToDeleteAllRecurringEvents, context)
    }


    /**
     * Same copy-change-batch pattern as trashNotes, applied to the pinned flag.
     */
    fun changePinnedNotes(wantToPin: Boolean, notes: List<Note>?, context: Context?) {
        if (notes == null) {
            return
        }
        val updatedNotes = ArrayList<Note>()
        for (note in notes) {
            val updatedNote = note.copy()
            updatedNote.isPinned = wantToPin
            updatedNotes.add(updatedNote)
        }
        repo.updateNotes(updatedNotes, context)
    }

    fun changeCheckedNotes(wantToCheck: Boolean, notes: List<Note>?, context: Context?) {
        if (notes == null) {
            return
        }
        val updatedNotes = ArrayList<Note>()
        for (note in notes) {
            val updatedNote = note.copy()
            updatedNote.isChecked = wantToCheck

            // For to-do notes, every item takes the note's new check state and the content is
            // rewritten, so the note flag and item flags agree.
            if (updatedNote.type == Constants.NOTE_TODO) {
                val todoItems = updatedNote.getToDoItems()
                for (item in todoItems) {
                    item.isChecked = wantToCheck
                }
                updatedNote.setNewContent(todoItems)
            }

            updatedNotes.add(updatedNote)
        }
        repo.updateNotes(updatedNotes, context)
    }


    fun setColorForNotes(colorCode: Int, notes: List<Note>?, context: Context?) {
        if (notes == null) {
            return
        }
        val updatedNotes = ArrayList<Note>()
        for (note in notes) {
            val updatedNote = note.copy()
            updatedNote.bgColor = colorCode
            updatedNotes.add(updatedNote)
        }
        repo.updateNotes(updatedNotes, context)
    }


    fun setCategoryForNotes(category: Category?, notes: List<Note>?, context: Context?) {
        if (notes == null) {
            return
        }
        val updatedNotes = ArrayList<Note>()
        for (note in notes) {
            val updatedNote = note.copy()
            // A null category clears the note's category instead of leaving the old one.
            updatedNote.categoryId = category?.categoryId
            updatedNotes.add(updatedNote)
        }
        repo.updateNotes(updatedNotes, context)
    }


    fun setPasswordForNotes(shouldLock: Boolean, hashedPassword: String, notes: List<Note>?, context: Context?) {
        if (notes == null) {
            return
        }
        val updatedNotes = ArrayList<Note>()
        for (note in notes) {
            val updatedNote = note.copy()

            // Unlocking always clears the stored hash, whatever hashedPassword holds.
            if (shouldLock) {
                updatedNote.isLocked = true
                updatedNote.passwordHash = hashedPassword
            } else {
                updatedNote.isLocked = false
                updatedNote.passwordHash = null
            }

            updatedNotes.add(updatedNote)
        }
        repo.updateNotes(updatedNotes, context)
    }


    /**
     * Reverses trashNotes by copying each note with isTrashed set to false in one batched update.
     */
    fun restoreNotes(notes: List<Note>?, context: Context?) {
        if (notes == null) {
            return
        }
        val updatedNotes = ArrayList<Note>()
        for (note in notes) {
            val updatedNote = note.copy()
            updatedNote.isTrashed = false
            updatedNotes.add(updatedNote)
        }
        repo.updateNotes(updatedNotes, context)
    }

    /**
     * Fetched from the repository on every read rather than cached in this ViewModel.
     */
    val allNotes: LiveData<List<Note>>?
        get() = repo.getAllNotes()

    fun getFilteredNotes(query: String, sortingMethod: Int) = repo.getFilteredNotes(query, sortingMethod)

    fun getAllUntrashedNotes(sortingMethod: Int): LiveData<List<Note>>? {
        return repo.getAllUntrashedNotes(sortingMethod)
    }

    fun getTextNotes(query: String?, sortingMethod: Int): LiveData<List<Note>>? {
        return repo.getTextNotes(query, sortingMethod)
    }

    fun getToDoNotes(query: String?, sortingMethod: Int): LiveData<List<Note>>? {
        return repo.getToDoNotes(query, sortingMethod)
    }

    fun getCategoryNotes(categoryId: Int, query: String?, sortingMethod: Int): LiveData<List<Note>>? {
        return repo.getCategoryNotes(categoryId, query, sortingMethod)
    }

    val trashedNotes: LiveData<List<Note>>?
        get() = repo.getTrashedNotes()

    fun deleteTrashedNotes() {
        repo.deleteTrashedNotes()
    }


    /**
     * The single LiveData handed to the calendar; its value is always a fresh, time-sorted merge
     * of both period sources.
     */
    private val calendarDataMerger = MediatorLiveData<ArrayList<NotificationsWithNote>>()

    /**
     * The same merged events grouped by start date, refreshed after each merge.
     */
    val calendarEventsData = MutableLiveData<HashMap<LocalDate, ArrayList<NotificationsWithNote>>>()

    /**
     * Because the input is already sorted, each day's list keeps ascending time order; an empty
     * input publishes an empty map.
     */
    private fun buildEventsMap(startToEndEvents: List<NotificationsWithNote>) {
        val map = HashMap<LocalDate, ArrayList<NotificationsWithNote>>()
        for (eventItem in startToEndEvents) {
            if (!map.containsKey(eventItem.notification.eventStartDate)) {
                map[eventItem.notification.eventStartDate] = ArrayList<NotificationsWithNote>()
            }
            val eventItemsForCurrentDay = map[eventItem.notification.eventStartDate]
            eventItemsForCurrentDay?.add(eventItem)
        }

        // Assigned with value, which LiveData allows only on the main thread; MediatorLiveData
        // delivers its source callbacks there.
        calendarEventsData.value = map
    }


    /**
     * Last requested calendar period; it decides whether the next request must replace the data
     * sources.
     */
    private var start: LocalDate? = null
    private var end: LocalDate? = null
    private var calendarNotifications: LiveData<List<NotificationsWithNote>>? = null
    private var calendarUnalarmedNotes: LiveData<List<Note>>? = null
    /**
     * Latest filtered output of each source, kept so either observer can rebuild the merge using
     * the other source's most recent items.
     */
    private var calendarNotificationItems = ArrayList<NotificationsWithNote>()
    private var calendarUnalarmedItems = ArrayList<NotificationsWithNote>()

    fun getNotificationsWithNotesForPeriod(startDate: LocalDate, endDate: LocalDate): LiveData<ArrayList<NotificationsWithNote>> {
        // True when no period was stored yet or either bound differs; for example, moving from
        // 1–31 March to 1–30 April gives true.
        val newPeriodProvided = (start == null || !start!!.isEqual(startDate)) || (end == null || !end!!.isEqual(endDate))

        start = startDate
        end = endDate

        if (newPeriodProvided) {
            // The old sources are removed before the new ones are attached, so the previous
            // period's data cannot keep emitting into the merger.
            if (calendarNotifications != null) calendarDataMerger.removeSource(calendarNotifications!!)
            if (calendarUnalarmedNotes != null) calendarDataMerger.removeSource(calendarUnalarmedNotes!!)
            setupCalendarNotifications(startDate, endDate)
            setupCalendarUnalarmedNotes(startDate, endDate)
        } else {
            // Same period: only a source that was never created is set up, so a repeat call does
            // not attach a source twice.
            if (calendarNotifications == null) setupCalendarNotifications(startDate, endDate)
            if (calendarUnalarmedNotes == null) setupCalendarUnalarmedNotes(startDate, endDate)
        }
        return calendarDataMerger
    }

    private fun setupCalendarNotifications(startDate: LocalDate, endDate: LocalDate) {
        calendarNotifications = repo.getAllNotificationsWithNotesForPeriod(startDate, endDate)
        calendarNotifications?.let {
            calendarDataMerger.addSource(
                it,
                Observer { notificationsWithNotes ->
                    calendarNotificationItems = ArrayList<NotificationsWithNote>()
                    for (item in notificationsWithNotes) {
                        if (!item.note.isTrashed) {
                            calendarNotificationItems.add(item)
                        }
                    }

                    val mergedList = ArrayList<NotificationsWithNote>()
                    mergedList.addAll(calendarNotificationItems)
                    mergedList.addAll(calendarUnalarmedItems)

                    // Sorted by start date combined with alarm time. sortedWith is stable, so at
                    // equal times alarm entries stay ahead of notes without alarms.
                    val sortedList = mergedList.sortedWith(Comparator { n1, n2 ->
                        val e1 = n1.notification.eventStartDate
                        val t1 = n1.notification.alarmTime
                        val e2 = n2.notification.eventStartDate
                        val t2 = n2.notification.alarmTime
                        val eventTime1 = LocalDateTime.of(e1, t1)
                        val eventTime2 = LocalDateTime.of(e2, t2)
                        return@Comparator eventTime1.compareTo(eventTime2)
                    })
                    // A new ArrayList is published so observers never hold the list this class
                    // builds.
                    calendarDataMerger.value = ArrayList<NotificationsWithNote>(sortedList)

                    buildEventsMap(sortedList)
                }
            )
        }
    }

    private fun setupCalendarUnalarmedNotes(startDate: LocalDate, endDate: LocalDate) {
        calendarUnalarmedNotes = repo.getAllUnalarmedNotesForPeriod(startDate, endDate)
        calendarUnalarmedNotes?.let {
            calendarDataMerger.addSource(
                it,
                Observer { notes ->
                    // notes without alarms are shown on the day of their last update
                    val notesWithFakeNotifications = ArrayList<NotificationsWithNote>()
                    for (note in notes) {
                        // Notes without an id are skipped, because the synthetic event needs a
                        // parent id.
                        val noteId: Int? = note.noteId

                        if (noteId != null) {
                            // The synthetic event has id -1 and sits at the note's last update; a
                            // note last updated at 14:30 appears that day at 14:30.
                            val fakeNotification = NotificationEvent(
                                id = -1,
                                parentNoteId = noteId,
                                eventStartDate = note.lastUpdateTime.toLocalDate(),
                                eventEndDate = note.lastUpdateTime.toLocalDate(),
                                alarmTime = note.lastUpdateTime.toLocalTime()
                            )

                            val fakeNotificationWithNote = NotificationsWithNote(
                                notification = fakeNotification,
                                note = note
                            )
                            notesWithFakeNotifications.add(fakeNotificationWithNote)
                        }
                    }

                    // Replaced as a whole on each emission, so notes that left the period drop
                    // out.
                    calendarUnalarmedItems = ArrayList<NotificationsWithNote>()
                    calendarUnalarmedItems.addAll(notesWithFakeNotifications)

                    val mergedList = ArrayList<NotificationsWithNote>()
                    mergedList.addAll(calendarNotificationItems)
                    mergedList.addAll(calendarUnalarmedItems)

                    // Uses the same ordering as the alarm-source observer, so the result does not
                    // depend on which source emitted last.
                    val sortedList = mergedList.sortedWith(Comparator { n1, n2 ->
                        val e1 = n1.notification.eventStartDate
                        val t1 = n1.notification.alarmTime
                        val e2 = n2.notification.eventStartDate
                        val t2 = n2.notification.alarmTime
                        val eventTime1 = LocalDateTime.of(e1, t1)
                        val eventTime2 = LocalDateTime.of(e2, t2)
                        return@Comparator eventTime1.compareTo(eventTime2)
                    })
                    calendarDataMerger.value = ArrayList<NotificationsWithNote>(sortedList)

                    buildEventsMap(sortedList)
                }
            )
        }
    }


    /**
     * Fetched from the repository on every read, like allNotes.
     */
    val allNotesWithoutWidget: LiveData<List<Note>>?
        get() = repo.getAllNotesWithoutWidget()

    fun getNoteByWidgetIdSync(widgetId: Int): Note? {
        val notes = repo.getNoteByWidgetId(widgetId)
        // When several notes share the widget id the first is used; a null or empty result gives
        // null.
        return if (!notes.isNullOrEmpty()) notes.first() else null
    }
}
