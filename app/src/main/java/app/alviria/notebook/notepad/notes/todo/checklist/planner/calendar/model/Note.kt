package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database.DBConverter
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.Constants
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.SuccessFailCallback
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util.UriWithPosition
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.viewmodel.DataRepository
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.web.EventGsonModel

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.threeten.bp.LocalDateTime

@Entity(tableName = "notes")
data class Note
(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "rowid") var noteId: Int?,
    @ColumnInfo var title: String?,
    @ColumnInfo var content: String?,
    @ColumnInfo var contentRaw: String?,
    @ColumnInfo var type: Int,
    @ColumnInfo var categoryId: Int?,
    @ColumnInfo(index = true) var creationTime: LocalDateTime,
    @ColumnInfo var lastUpdateTime: LocalDateTime,
    @ColumnInfo var eventType: Int,
    @ColumnInfo var googleEventId: Int?,
    @ColumnInfo var birthdayEventId: Int?,
    @ColumnInfo var bgColor: Int,
    @ColumnInfo var isLocked: Boolean,
    @ColumnInfo var passwordHash: String?,
    @ColumnInfo var isTrashed: Boolean,
    @ColumnInfo var isPinned: Boolean,
    @ColumnInfo var isChecked: Boolean,
    @ColumnInfo var hasAlarm: Boolean,
    @ColumnInfo var widgetId: Int?
)
{
    // Looks up this note's nearest notification on a new background thread and reports its start
    // date joined with its alarm time. The result is delivered on the main thread. If `context` is
    // null, the thread ends without calling `callback` at all, so the caller gets neither success
    // nor failure.
    @Ignore
    fun getDisplayDateTime(context: Context?, callback: SuccessFailCallback<LocalDateTime>) {
        // The repository query runs off the main thread, so this method returns before the result
        // exists.
        Thread(Runnable {
            if (context != null) {
                val nearestNotification =
                    DataRepository(context).getNearestNotificationForNote(this@Note)
                val resultDateTime =
                    LocalDateTime.of(nearestNotification.eventStartDate, nearestNotification.alarmTime)
                val mainHandler = Handler(Looper.getMainLooper())
                // Posting to the main looper lets `callback.onSuccess` touch views safely, even
                // though the value was built on the worker thread.
                mainHandler.post { callback.onSuccess(resultDateTime) }
            }
        }).start()
    }

    // True only for notes whose `eventType` marks them as holidays, such as the notes
    // `getNoteFromGson` builds.
    val isHoliday: Boolean get()
    {
        return eventType == Constants.EVENT_TYPE_HOLIDAY
    }

    // Depends only on whether `googleEventId` is set, not on `eventType`.
    val isGoogleEvent: Boolean get()
    {
        return googleEventId != null
    }

    // Depends only on whether `birthdayEventId` is set.
    val isBirthday: Boolean get()
    {
        return birthdayEventId != null
    }

    // Title for display. A null title gives null, even for a locked note. A locked note shows
    // "***" instead of its real title. A checked, unlocked note has its whole title struck
    // through.
    val spannableTitle: SpannableString? get()
    {
        val spannable: SpannableString?
        if (title != null)
        {
            // The lock check comes first, so a locked note never exposes its title text, and the
            // strikethrough is never applied to the mask.
            if (isLocked)
            {
                spannable = SpannableString("***")
            }
            else
            {
                spannable = SpannableString(title!!)
                if (isChecked)
                {
                    spannable.setSpan(
                        StrikethroughSpan(), 0,
                        spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        else
            spannable = null
        return spannable
    }

    // Short preview of the note body for grid cells. Images are left out: text notes show only the
    // "text" string. To-do notes show one line per item, each with a box glyph. A locked note
    // shows "***", and JSON that does not parse shows a fixed error string rather than throwing.
    val spannableStringContentForGridItem: SpannableString? get()
    {
        val spannable: SpannableString?
        if (content != null)
        {
            // The branches below pair as follows. The first `else` belongs to the `isLocked` test,
            // and the later `else` belongs to this type test. So any type other than `NOTE_TEXT`
            // is read as a to-do list.
            if (type == Constants.NOTE_TEXT)
                if (isLocked)
                {
                    spannable = SpannableString("***")
                }
                else
                {
                    // Only the "text" field is read, and the "images" array is ignored. Image
                    // placeholders are never stored in this text, so the preview has no gaps.
                    spannable = try
                    {
                        val root = JSONObject(content!!)
                        val contentObject = root.getJSONObject("content")
                        val text = contentObject.getString("text")
                        SpannableString(text)
                    }
                    catch (e: JSONException)
                    {
                        e.printStackTrace()
                        SpannableString("Error: Cannot load note content")
                    }

                    // Strikethrough covers the whole text preview, and also the error message when
                    // parsing failed.
                    if (isChecked)
                    {
                        spannable.setSpan(
                            StrikethroughSpan(), 0,
                            spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            else
            {
                if (isLocked)
                {
                    spannable = SpannableString("***")
                }
                else
                {
                    spannable = try
                    {
                        val stringBuilder = SpannableStringBuilder()
                        val root = JSONObject(content!!)
                        val contentObject = root.getJSONObject("content")
                        val todosArr = contentObject.getJSONArray("todos")
                        for (i in 0 until todosArr.length())
                        {
                            val todo = todosArr.getJSONObject(i)
                            val checked = todo.getBoolean("isChecked")
                            val text = todo.getString("text")
                            //If not checked
                            stringBuilder.append(if (!checked) "☐︎" + "  " else "☑︎" + "  ")
                            // Only checked items get a strikethrough, and it covers just the
                            // item's text.
                            if (checked)
                            {
                                // `start` is taken after the glyph prefix is appended, so the
                                // glyph is never struck through. For example, if `start` is 10 and
                                // the text is "milk", the span covers 10 to 14, which leaves out
                                // the trailing "\n".
                                val start = stringBuilder.length
                                stringBuilder.append("$text\n")
                                stringBuilder.setSpan(
                                    StrikethroughSpan(), start,
                                    start + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            else
                                stringBuilder.append("$text\n")
                        }
                        // Copies the builder into an immutable `SpannableString` and keeps its
                        // strikethrough spans.
                        SpannableString.valueOf(stringBuilder)
                    }
                    catch (e: JSONException)
                    {
                        e.printStackTrace()
                        SpannableString("Error: Cannot load note content")
                    }
                }
            }
        }
        else
            spannable = null
        return spannable
    }

    // Full body for a text note, with each stored image shown as an `ImageSpan` at its position.
    // It works in two passes: the first inserts a placeholder at each image position, and the
    // second puts an image span over each placeholder. Any non-text type, or a null `content`,
    // returns null. A JSON error anywhere in the parse replaces the result with an error string.
    fun getSpannableContent(context: Context): Spannable?
    {
        var spannable: Spannable? = null
        if (content != null)
        {
            // To-do notes are not rendered here. `getShareContent` builds their spannable from the
            // individual items instead.
            if (type == Constants.NOTE_TEXT)
            {
                try
                {
                    val root = JSONObject(content!!)
                    val contentObject = root.getJSONObject("content")
                    val text = contentObject.getString("text")
                    spannable = SpannableStringBuilder(text)
                    val imagesArr = contentObject.getJSONArray("images")
                    for (i in (0 until imagesArr.length()).sortedBy { imagesArr.getJSONObject(it).getInt("position") })
                    {
                        val imageObject = imagesArr.getJSONObject(i)
                        val position = imageObject.getInt("position")
                        if (spannable != null)
                        {
                            try
                            {
                                // Each image position gets a "~" placeholder character inserted
                                // into the text, so the ImageSpan set in the second pass has
                                // exactly one character to cover. Positions are applied lowest
                                // first against the growing text, so each is taken as an index
                                // into the text after earlier placeholders were inserted. An
                                // out-of-range position is skipped silently and leaves no
                                // placeholder.
                                spannable = SpannableString.valueOf(spannable.replaceRange(position, position, Constants.IMG_TAG))
                            }
                            catch (ignore: Exception)
                            {
                            }
                        }
                    }
                    // The second pass uses the stored array order. Each span still lands on its
                    // placeholder, because the placeholders were inserted at the same absolute
                    // positions.
                    for (i in 0 until imagesArr.length())
                    {
                        val imageObject = imagesArr.getJSONObject(i)
                        val position = imageObject.getInt("position")
                        val uriStr = imageObject.getString("uri")
                        val uri = Uri.parse(uriStr)
                        // A URI the content resolver cannot resolve to a MIME type gets no
                        // ImageSpan, and its "~" stays in the text as plain text. A position the
                        // first pass skipped, beyond the text, gets no ImageSpan either.
                        val mimeType = context.contentResolver.getType(uri)
                        if (mimeType != null && spannable != null && position < spannable.length)
                        {
                            spannable.setSpan(
                                ImageSpan(context, uri), position, position + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
                catch (e: JSONException)
                {
                    e.printStackTrace()
                    // Any image spans built before the failure are dropped, because the error text
                    // replaces the whole result.
                    spannable = SpannableString("Error: Cannot load note content")
                }

                // The strikethrough spans the full length, so it also covers image placeholders
                // and the error message.
                if (isChecked && spannable != null)
                {
                    spannable.setSpan(
                        StrikethroughSpan(), 0, spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return spannable
    }

    // Image list of a text note, with each parsed URI paired with its position in the order
    // stored. Returns null for non-text notes, for a null `content`, or when the JSON does not
    // parse. Returns an empty list when the "images" array is empty.
    val attachments: java.util.ArrayList<UriWithPosition>? get()
    {
        return if (content != null && type == Constants.NOTE_TEXT)
        {
            try
            {
                val root = JSONObject(content!!)
                val contentObject = root.getJSONObject("content")
                val imagesArr = contentObject.getJSONArray("images")
                val list = java.util.ArrayList<UriWithPosition>()
                for (i in 0 until imagesArr.length())
                {
                    val imageObject = imagesArr.getJSONObject(i)
                    val position = imageObject.getInt("position")
                    val uriStr = imageObject.getString("uri")
                    val uri = Uri.parse(uriStr)
                    list.add(UriWithPosition(uri, position))
                }
                list
            }
            catch (e: JSONException)
            {
                e.printStackTrace()
                null
            }

        }
        else null
    }

    // Saves edited text for a text note; for any other type it does nothing. `newContent` is the
    // editor text with placeholders still in it, and `attachments` carries the positions that will
    // restore them when `getSpannableContent` reinserts placeholders.
    fun setNewContent(newContent: String, attachments: java.util.ArrayList<UriWithPosition>?)
    {
        if (type == Constants.NOTE_TEXT)
        {
            // Removing every `Constants.IMG_TAG` means the stored text never holds a placeholder.
            // This also removes any such character the user typed.
            val rawContent = newContent.replace(Constants.IMG_TAG, "")
            contentRaw = rawContent.trim()
            // The JSON keeps the untrimmed text, and only `contentRaw` is trimmed. Leading
            // whitespace therefore stays, and image positions counted against the full text keep
            // pointing at the same places.
            content = generateJsonStringForTextContent(rawContent, attachments)
        }
    }

    // Replaces the image list of a text note and keeps its stored text. Passing null writes an
    // empty "images" array. Unlike the other readers, a parse failure is not caught here and
    // reaches the caller as `JSONException`.
    @Throws(JSONException::class)
    fun updateAttachments(attachments: java.util.ArrayList<UriWithPosition>?)
    {
        if (type == Constants.NOTE_TEXT && content != null)
        {
            val root = JSONObject(content!!)
            val contentObject = root.getJSONObject("content")
            val oldContentStr = contentObject.getString("text")
            val newContentStr = oldContentStr.replace(Constants.IMG_TAG, "")
            contentRaw = newContentStr.trim()
            content = generateJsonStringForTextContent(newContentStr, attachments)
        }
    }

    // Replaces a to-do note's items and rewrites both `contentRaw` and `content` from them. For
    // any other type it does nothing.
    fun setNewContent(items: java.util.ArrayList<ToDoItem>)
    {
        if (type == Constants.NOTE_TODO)
        {
            contentRaw = generateUnformattedContentForToDos(items)
            content = generateJsonStringForToDoContent(items)
        }
    }

    // Parses the to-do items, including each item's image list. Returns an empty list for
    // non-to-do notes or a null `content`.
    fun getToDoItems(): java.util.ArrayList<ToDoItem>
    {
        val list = java.util.ArrayList<ToDoItem>()
        if (type == Constants.NOTE_TODO)
        {
            if (content != null)
            {
                // The list is filled while parsing. If an item fails, the items read before it
                // stay in the result and the rest are dropped.
                try
                {
                    val root = JSONObject(content!!)
                    val contentObj = root.getJSONObject("content")
                    val todosArr = contentObj.getJSONArray("todos")
                    for (i in 0 until todosArr.length())
                    {
                        val todoObject = todosArr.getJSONObject(i)
                        val isChecked = todoObject.getBoolean("isChecked")
                        val text = todoObject.getString("text")
                        val attachmentsArr = todoObject.getJSONArray("images")
                        val attachments = java.util.ArrayList<UriWithPosition>()
                        for (j in 0 until attachmentsArr.length())
                        {
                            val attachmentObject = attachmentsArr.getJSONObject(j)
                            val uri = Uri.parse(attachmentObject.getString("uri"))
                            val pos = attachmentObject.getInt("position")
                            attachments.add(UriWithPosition(uri, pos))
                        }

                        val item = ToDoItem(text, attachments)
                        item.isChecked = isChecked
                        list.add(item)
                    }
                }
                catch (e: JSONException)
                {
                    e.printStackTrace()
                }

            }
        }
        return list
    }

    // Plain-text form used for copying and sending. For a text note it is the title, then a
    // newline, then `contentRaw`, and an empty `contentRaw` adds nothing. For a to-do note, each
    // item is added on its own new line with a box glyph.
    val copySendContent: String get()
    {
        var result = ""

        if (title != null)
        {
            result += title
        }
        if (type == Constants.NOTE_TEXT)
        {
            if (contentRaw != "")
            {
                if (result != "")
                    result += "\n"
                result += contentRaw
            }
        }
        else if (type == Constants.NOTE_TODO)
        {
            val list = getToDoItems()
            for (item in list)
            {
                // Every item starts with "\n", even when there is no title. So a to-do note with a
                // null title gives a result that begins with a newline. For example, title "Shop"
                // with an unchecked "milk" gives "Shop\n☐︎  milk".
                result += "\n" + if (!item.isChecked) "☐︎" + "  " + item.text else "☑︎" + "  " + item.text
            }
        }
        return result
    }

    // Rich content for sharing. Text notes reuse `getSpannableContent`, including images. To-do
    // notes join each item's own spannable after a box glyph, one item per line. Any other type
    // returns null.
    fun getShareContent(context: Context): Spannable?
    {
        return if (type == Constants.NOTE_TEXT)
            getSpannableContent(context)
        else if (type == Constants.NOTE_TODO)
        {
            val list = getToDoItems()
            val stringBuilder = SpannableStringBuilder()
            for (item in list)
            {
                stringBuilder.append(if (!item.isChecked) "☐︎" + "  " else "☑︎" + "  ")
                // Each item's checked state appears only as the glyph here, because no
                // strikethrough is added at this level.
                stringBuilder.append(item.getSpannableContent(context))
                stringBuilder.append("\n")
            }
            SpannableString.valueOf(stringBuilder)
        }
        else
            null
    }

    // Space-separated words for a web search: the title, then the body (`contentRaw` for text
    // notes, each item's text for to-do notes). The result keeps a trailing space.
    val webSearchContent: String get()
    {
        var result = ""
        if (title != null)
        {
            result += title+" "
        }
        if (type == Constants.NOTE_TEXT)
        {
            result += contentRaw+" "
        }
        else if (type == Constants.NOTE_TODO)
        {
            val list = getToDoItems()
            for (item in list)
            {
                result += item.text + " "
            }
        }
        return result
    }

    // Exports the note for backup. `noteId` and `widgetId` are left out, so importing through
    // `parseJsonObject` always creates a new row. Times are written as the timestamps from
    // `DBConverter`. When `withImages` is false, `content` is rebuilt without any image
    // references.
    @Throws(org.json.JSONException::class)
    fun getJsonObject(withImages: Boolean): JSONObject
    {
        val result = JSONObject()
        // In org.json, putting a null value removes the key. So null fields such as
        // `birthdayEventId` or `passwordHash` are simply missing from the output, and
        // `parseJsonObject` maps missing keys back to null.
        result.put("bgColor", bgColor)
        result.put("birthdayEventId", birthdayEventId)
        result.put("googleEventId", googleEventId)
        result.put("categoryId", categoryId)
        result.put("eventType", eventType)
        result.put("hasAlarm", hasAlarm)
        result.put("isChecked", isChecked)
        result.put("isLocked", isLocked)
        result.put("isPinned", isPinned)
        result.put("isTrashed", isTrashed)
        result.put("passwordHash", passwordHash)
        result.put("title", title)
        result.put("type", type)
        result.put("lastUpdateTime", DBConverter().timestampFromLocalDateTime(lastUpdateTime))
        result.put("creationTime", DBConverter().timestampFromLocalDateTime(creationTime))
        // Export also works when `content` is null: with or without images, the "content" and
        // "contentRaw" keys are then missing, so only the title and other fields remain.
        if (withImages)
        {
            // With images, the stored content JSON is exported as it is, URIs included.
            result.put("contentRaw", contentRaw)
            result.put("content", content)
        }
        else
        {
            // For a text note, the stored text is rewritten with a null attachment list, which
            // gives an empty "images" array. Like `updateAttachments`, this removes placeholders
            // from the text and trims only the exported "contentRaw".
            if (type == Constants.NOTE_TEXT && content != null)
            {
                try
                {
                    val root = JSONObject(content!!)
                    val contentObject = root.getJSONObject("content")
                    val oldContentStr = contentObject.getString("text")
                    val newContentStr = oldContentStr.replace(Constants.IMG_TAG, "")
                    val uncompressedText = newContentStr.trim()
                    val content = generateJsonStringForTextContent(newContentStr, null)

                    result.put("contentRaw", uncompressedText)
                    result.put("content", content)
                }
                catch (e: JSONException)
                {
                    e.printStackTrace()
                    // A parse failure still yields a valid export, with an empty body, instead of
                    // aborting the whole object.
                    result.put("contentRaw", "")
                    result.put("content", "{}")
                }
            }
            else if (content != null)
            {
                try
                {
                    val list = ArrayList<ToDoItem>()
                    val root = JSONObject(content!!)
                    val contentObject = root.getJSONObject("content")
                    val todosArr = contentObject.getJSONArray("todos")
                    for (i in 0 until todosArr.length())
                    {
                        val todoObject = todosArr.getJSONObject(i)
                        val isChecked = todoObject.getBoolean("isChecked")
                        val text = todoObject.getString("text")
                        val item = ToDoItem(text, null)
                        item.isChecked = isChecked
                        list.add(item)
                    }
                    val content = generateJsonStringForToDoContent(list)
                    val uncompressedText = generateUnformattedContentForToDos(list)

                    result.put("contentRaw", uncompressedText)
                    result.put("content", content)
                }
                catch (e: JSONException)
                {
                    e.printStackTrace()
                    result.put("contentRaw", "")
                    result.put("content", "{}")
                }
            }
        }
        return result
    }

    // Column map for a direct database write. The keys match this entity's column names. "rowid"
    // and `widgetId` are not included, so an insert from this map gets a fresh generated id and no
    // widget link.
    fun getContentValues(): ContentValues
        {
            val values = ContentValues()
            values.put("bgColor", bgColor)
            values.put("birthdayEventId", birthdayEventId)
            values.put("googleEventId", googleEventId)
            values.put("categoryId", categoryId)
            values.put("content", content)
            values.put("contentRaw", contentRaw)
            values.put("eventType", eventType)
            values.put("hasAlarm", hasAlarm)
            values.put("isChecked", isChecked)
            values.put("isLocked", isLocked)
            values.put("isPinned", isPinned)
            values.put("isTrashed", isTrashed)
            values.put("passwordHash", passwordHash)
            values.put("title", title)
            values.put("type", type)
            values.put("lastUpdateTime", DBConverter().timestampFromLocalDateTime(lastUpdateTime))
            values.put("creationTime", DBConverter().timestampFromLocalDateTime(creationTime))
            return values
        }

    // Factories and JSON generators that are shared by the instance methods and are used without
    // an existing note.
    companion object
    {
        /**
         * This util function is used for parsing JsonObject into Note Entity.
         * Missing optional fields fall back to defaults, missing times fall back to now.
         * @param obj JsonObject of Note Entity
         * @return Parsed Note or null if imported JSON file is invalid
         */
        fun parseJsonObject(obj: JSONObject): Note?
        {
            var result: Note?
            try
            {
                // `&&` binds tighter than `||`, so this test passes for any object with "content",
                // or for one with both "title" and "type". If "content" is present without "type",
                // `getInt("type")` below throws, and the catch returns null.
                if (obj.has("content") || obj.has("title") && obj.has("type"))
                {
                    //Basic information
                    val bgColor = if (obj.has("bgColor")) obj.getInt("bgColor") else 0
                    val birthdayEventId = if (obj.has("birthdayEventId")) obj.getInt("birthdayEventId") else null
                    val googleEventId = if (obj.has("googleEventId")) obj.getInt("googleEventId") else null
                    val categoryId = if (obj.has("categoryId")) obj.getInt("categoryId") else null
                    val content = if (obj.has("content")) obj.getString("content") else null
                    val contentRaw = if (obj.has("contentRaw")) obj.getString("contentRaw") else null
                    val title = if (obj.has("title")) obj.getString("title") else null
                    val hasAlarm = if (obj.has("hasAlarm")) obj.getBoolean("hasAlarm") else false
                    val isChecked = if (obj.has("isChecked")) obj.getBoolean("isChecked") else false
                    val isLocked = if (obj.has("isLocked")) obj.getBoolean("isLocked") else false
                    val isPinned = if (obj.has("isPinned")) obj.getBoolean("isPinned") else false
                    val isTrashed = if (obj.has("isTrashed")) obj.getBoolean("isTrashed") else false
                    val passwordHash = if (obj.has("passwordHash")) obj.getString("passwordHash") else null
                    // "type" is the only required field. Every other field has a fallback above.
                    val type = obj.getInt("type")

                    //Handle time stuff
                    val converter = DBConverter()
                    val now = LocalDateTime.now()
                    var lastUpdateTimestamp = converter.timestampFromLocalDateTime(now)
                    var creationTimestamp = converter.timestampFromLocalDateTime(now)
                    if (obj.has("lastUpdateTime"))
                        lastUpdateTimestamp = obj.getLong("lastUpdateTime")
                    if (obj.has("creationTime"))
                        creationTimestamp = obj.getLong("creationTime")
                    // A timestamp that `DBConverter` cannot convert back also falls back to `now`,
                    // so both times are always non-null.
                    var lastUpdateTime = converter.localDateTimeFromTimestamp(lastUpdateTimestamp)
                    if (lastUpdateTime == null) lastUpdateTime = now
                    var creationTime = converter.localDateTimeFromTimestamp(creationTimestamp)
                    if (creationTime == null) creationTime = now

                    //Create note
                    if (content != null || title != null)
                    {
                        // Imported notes always get a null id, user event type and no widget,
                        // whatever the JSON says. `googleEventId` and `birthdayEventId` are kept.
                        result = Note(
                            null,
                            title,
                            content,
                            contentRaw,
                            type,
                            categoryId, creationTime, lastUpdateTime,
                            Constants.EVENT_TYPE_USER, googleEventId, birthdayEventId, bgColor,
                            isLocked, passwordHash, isTrashed, isPinned,
                            isChecked, hasAlarm, null
                        )
                    }
                    else
                        result = null
                }
                else
                    result = null
            }
            catch (e: Exception)
            {
                e.printStackTrace()
                result = null
            }

            return result
        }

        // New unsaved text note that is white, unlocked, unpinned and untrashed, with no category.
        // Unlike `setNewContent`, it stores `text` untrimmed as `contentRaw`.
        fun createDefaultTextNote(
            title: String?,
            text: String,
            attachments: java.util.ArrayList<UriWithPosition>?
        ): Note
        {
            val now = LocalDateTime.now()
            val content = generateJsonStringForTextContent(text, attachments)
            return Note(
                null,
                title,
                content,
                text,
                Constants.NOTE_TEXT,
                null, now, now, Constants.EVENT_TYPE_USER, null, null, Constants.NOTE_COLOR_WHITE,
                false, null, false, false, false,
                false, null
            )
        }

        // New unsaved to-do note with the same defaults, whose `contentRaw` is the items' texts
        // joined by spaces.
        fun createDefaultToDoNote(
            title: String?,
            todoItems: java.util.ArrayList<ToDoItem>
        ): Note
        {
            val now = LocalDateTime.now()
            val content = generateJsonStringForToDoContent(todoItems)
            val uncompressedText = generateUnformattedContentForToDos(todoItems)
            return Note(
                null,
                title,
                content,
                uncompressedText,
                Constants.NOTE_TODO,
                null, now, now, Constants.EVENT_TYPE_USER, null, null, Constants.NOTE_COLOR_WHITE,
                false, null, false, false, false,
                false, null
            )
        }

        /**
         * This function is used for
         * 1) get content Json string from raw content and list of attachments
         * 2) create a content json with no images by passing null attachments
         */
        private fun generateJsonStringForTextContent(text: String, attachments: java.util.ArrayList<UriWithPosition>?): String
        {
            // The "content" object is attached to `root` before "images" is added. This still
            // works, because `root` holds a reference to `contentObject`, so later puts show up in
            // the final string.
            val root = JSONObject()
            val contentObject = JSONObject()
            contentObject.put("text", text)
            root.put("content", contentObject)
            val imagesArr = JSONArray()
            if (attachments != null)
                for (attachment in attachments)
                {
                    //Get object
                    val imageObj = JSONObject()
                    //Add position along with uri
                    imageObj.put("position", attachment.position)
                    imageObj.put("uri", attachment.uri)
                    //Add object to array
                    imagesArr.put(imageObj)
                }
            // The "images" key is always written, even as an empty array, so readers can call
            // `getJSONArray("images")` without first checking for it.
            contentObject.put("images", imagesArr)
            return root.toString()
        }

        // Serializes the items in order, each as an object with "isChecked", "text" and its own
        // "images" array. `getToDoItems` reads this layout back.
        private fun generateJsonStringForToDoContent(todoItems: java.util.ArrayList<ToDoItem>): String
        {
            val root = JSONObject()
            val content = JSONObject()
            val todosArr = JSONArray()
            for (item in todoItems)
            {
                val todoObject = JSONObject()
                todoObject.put("isChecked", item.isChecked)
                // Placeholders are removed from each item's text, as they are for text notes, so
                // stored to-do text never holds `Constants.IMG_TAG`.
                todoObject.put("text", item.text?.replace(Constants.IMG_TAG, ""))
                //Images
                val imagesArr = JSONArray()
                if (item.attachments != null)
                {
                    for (attachment in item.attachments!!)
                    {
                        //Get object
                        val imageObj = JSONObject()
                        //Add position along with uri
                        imageObj.put("position", attachment.position)
                        imageObj.put("uri", attachment.uri)
                        //Add object to array
                        imagesArr.put(imageObj)
                    }
                }
                todoObject.put("images", imagesArr)
                //Add todo object to todos array
                todosArr.put(todoObject)
            }
            content.put("todos", todosArr)
            root.put("content", content)

            return root.toString()
        }

        // Joins item texts with single spaces and trims the ends, for example "milk" and "eggs"
        // give "milk eggs". An empty list gives an empty string.
        fun generateUnformattedContentForToDos(todoItems: java.util.ArrayList<ToDoItem>): String
        {
            var text = ""
            for (item in todoItems)
            {
                text += item.text + " "
            }
            text = text.trim()
            return text
        }

        // Builds a holiday note from a web event. It returns null unless the id, title, start date
        // and end date are all present. A missing description becomes an empty body.
        fun getNoteFromGson(gson: EventGsonModel): Note?
        {
            val newNote: Note?

            val id = gson.id?.toInt()
            val title = gson.title
            val description = gson.description ?: ""
            val startDate = gson.start_date
            val endDate = gson.end_date

            if (id != null && title != null && startDate != null && endDate != null)
            {
                val now = LocalDateTime.now()
                val initContent = generateJsonStringForTextContent(description, null)
                // The event id is stored in the `categoryId` slot. The note is marked as a holiday
                // with `hasAlarm` set to true, and its text content has no images.
                newNote =
                    Note(
                        null,
                        title,
                        initContent,
                        description,
                        Constants.NOTE_TEXT,
                        id,
                        now,
                        now,
                        Constants.EVENT_TYPE_HOLIDAY,
                        null,
                        null,
                        Constants.NOTE_COLOR_WHITE,
                        false,
                        null,
                        false,
                        false,
                        false,
                        true,
                        null
                    )
            }
            else
                newNote = null

            return newNote
        }
    }
}
