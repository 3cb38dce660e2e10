/*
 * Stores reminder rows in the notifications table and reads them back, pairing each one with its
 * parent row from the notes table. Writes run inside their own transaction: a batch insert, a
 * delete by id and a delete by parent note. Reads build a query, bind dates and times through one
 * shared converter and walk the cursor twice. Parent notes are resolved by a batched IN lookup in
 * the private fetch helper. The two range reads return LiveData that re-runs whenever either table
 * changes, while the two nearest reads run synchronously on the caller's thread.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.database;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.Note;
import app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.model.NotificationEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

/**
 * Implements the NotificationsDao contract against a RoomDatabase; every field is final and set in
 * the constructor, and the adapters and prepared statement are reused across calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationsDao_Impl implements NotificationsDao {
  // Database handle used for transactions, queries and the invalidation tracker that drives the
  // LiveData results.
  private final RoomDatabase __db;

  // One converter instance is shared by every bind and read. Dates go to and from Long values and
  // alarm times to and from String values, so the date columns are bound as integers while
  // alarmTime is bound as text.
  private final DBConverter __dBConverter = new DBConverter();

  // Insert adapter whose SQL is fixed and which binds all five columns per entity; used only by
  // addNotifications.
  private final EntityInsertionAdapter<NotificationEvent> __insertionAdapterOfNotificationEvent;

  // Delete adapter keyed on id alone; every other field of the passed event is ignored.
  private final EntityDeletionOrUpdateAdapter<NotificationEvent> __deletionAdapterOfNotificationEvent;

  // Reusable DELETE-by-parent statement; each acquire must be paired with a release so the holder
  // can hand the statement out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNotificationsForNote;

  // Builds the three statement holders once; the column order in each createQuery string must
  // match the bind indexes used in the matching bind method.
  public NotificationsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationEvent = new EntityInsertionAdapter<NotificationEvent>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate id, fail the statement with an
        // exception. Inside addNotifications that exception skips setTransactionSuccessful, so the
        // whole batch is rolled back.
        return "INSERT OR ABORT INTO `notifications` (`id`,`parentNoteId`,`eventStartDate`,`eventEndDate`,`alarmTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final NotificationEvent entity) {
        // A null id is bound as NULL, which lets SQLite assign a key if id is the integer primary
        // key; a set id is written as given and aborts on a clash.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // parentNoteId is a primitive, so it is always bound as a number and never as NULL.
        statement.bindLong(2, entity.getParentNoteId());
        final Long _tmp;
        // Dates pass through the converter; whenever it yields null the column is written as NULL
        // instead of a number, here and for the end date below.
        _tmp = __dBConverter.timestampFromLocalDate(entity.getEventStartDate());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dBConverter.timestampFromLocalDate(entity.getEventEndDate());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        final String _tmp_2;
        // The alarm time is converted to a String and bound as text, so later comparisons and
        // sorting on alarmTime work on these strings. A null result stores NULL, which both
        // nearest-notification queries filter out.
        _tmp_2 = __dBConverter.timestampFromLocalTime(entity.getAlarmTime());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfNotificationEvent = new EntityDeletionOrUpdateAdapter<NotificationEvent>(__db) {
      @Override
      public String createQuery() {
        // Matches by id only. With a null id the bound NULL makes `id = ?` false for every row, so
        // nothing is deleted.
        return "DELETE FROM `notifications` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final NotificationEvent entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // Holder for the parent-note delete; it keeps one compiled statement and hands it out through
    // acquire and release.
    this.__preparedStmtOfDeleteNotificationsForNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every notification of one note in a single statement, whatever their dates or
        // alarm times.
        final String _query = "DELETE FROM notifications WHERE parentNoteId = ?";
        return _query;
      }
    };
  }

  // Inserts the list in one transaction: either every row is written or, on the first failure,
  // none are. An empty list simply opens and commits an empty transaction.
  @Override
  public void addNotifications(final List<NotificationEvent> notificationEvents) {
    // Fails fast when called from within a suspending transaction, where this blocking database
    // access is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationEvent.insert(notificationEvents);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran. Any exception thrown by
      // insert leaves the transaction unmarked, so it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotification(final NotificationEvent notificationEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and executes the DELETE; a row that no longer exists is not an error,
      // it simply deletes nothing.
      __deletionAdapterOfNotificationEvent.handle(notificationEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // noteId is an int and is widened to long for binding, so every int value is representable.
  @Override
  public void deleteNotificationsForNote(final int noteId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only in the finally block
    // after endTransaction, so it goes back to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotificationsForNote.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, noteId);
    // The delete runs in its own transaction, so a failure leaves no partial change committed.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotificationsForNote.release(_stmt);
    }
  }

  // Returns every notification paired with its note as LiveData. The callable runs on a background
  // executor whenever the LiveData is active and either table is invalidated.
  @Override
  public LiveData<List<NotificationsWithNote>> getAllNotificationsWithNote() {
    final String _sql = "SELECT * FROM notifications";
    // The statement takes no arguments and is acquired once here. Every re-run of the callable
    // reuses it, and it is released only when the callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observing both notes and notifications means an edit to a note also refreshes this list, not
    // just changes to notification rows; the true flag runs the callable inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notes",
        "notifications"}, true, new Callable<List<NotificationsWithNote>>() {
      @Override
      public List<NotificationsWithNote> call() throws Exception {
        // The transaction keeps the notification query and the follow-up notes lookup on one
        // consistent state of the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // getColumnIndexOrThrow throws if the SELECT * result lacks any expected column, so a
            // schema mismatch surfaces here rather than as wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfParentNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentNoteId");
            final int _cursorIndexOfEventStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDate");
            final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
            final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmTime");
            // Keys are the distinct parent note ids of this result, each mapped to null until the
            // fetch helper fills it. Duplicates collapse: rows with parents 3, 3 and 7 yield keys
            // 3 and 7.
            final LongSparseArray<Note> _collectionNotes = new LongSparseArray<Note>();
            // The first pass reads only parentNoteId; the remaining columns are read in the second
            // pass.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfParentNoteId);
              _collectionNotes.put(_tmpKey, null);
            }
            // The first loop leaves the cursor past its last row; moving to -1 lets the second
            // loop start again at the first row.
            _cursor.moveToPosition(-1);
            // Fills the map in place using one IN query, or several for very many keys. Ids with
            // no matching note row keep their null value.
            __fetchRelationshipnotesAsappAlviriaNotebookNotepadNotesTodoChecklistPlannerCalendarModelNote(_collectionNotes);
            // The capacity equals the row count because exactly one pair is added per cursor row.
            final List<NotificationsWithNote> _result = new ArrayList<NotificationsWithNote>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final NotificationsWithNote _item;
              final NotificationEvent _tmpNotificationEvent;
              // An event object is built unless all five columns are NULL, in which case the pair
              // carries a null event. Any row with at least one non-NULL column produces an event.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentNoteId) && _cursor.isNull(_cursorIndexOfEventStartDate) && _cursor.isNull(_cursorIndexOfEventEndDate) && _cursor.isNull(_cursorIndexOfAlarmTime))) {
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final int _tmpParentNoteId;
                // parentNoteId is read into a primitive int, so a NULL stored value cannot be
                // carried through as null here.
                _tmpParentNoteId = _cursor.getInt(_cursorIndexOfParentNoteId);
                final LocalDate _tmpEventStartDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfEventStartDate)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfEventStartDate);
                }
                _tmpEventStartDate = __dBConverter.localDateFromTimestamp(_tmp);
                final LocalDate _tmpEventEndDate;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfEventEndDate)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfEventEndDate);
                }
                _tmpEventEndDate = __dBConverter.localDateFromTimestamp(_tmp_1);
                final LocalTime _tmpAlarmTime;
                final String _tmp_2;
                // No isNull check is done for alarmTime; the value from getString goes straight to
                // the converter, which must accept null.
                _tmp_2 = _cursor.getString(_cursorIndexOfAlarmTime);
                _tmpAlarmTime = __dBConverter.localTimeFromTimestamp(_tmp_2);
                _tmpNotificationEvent = new NotificationEvent(_tmpId,_tmpParentNoteId,_tmpEventStartDate,_tmpEventEndDate,_tmpAlarmTime);
              } else  {
                _tmpNotificationEvent = null;
              }
              Note _tmpNote = null;
              final long _tmpParentNoteId_1;
              _tmpParentNoteId_1 = _cursor.getLong(_cursorIndexOfParentNoteId);
              // The note is looked up by the parent id read again from this row. get returns null
              // both for keys the helper left unfilled and for ids with no matching note.
              _tmpNote = _collectionNotes.get(_tmpParentNoteId_1);
              _item = new NotificationsWithNote(_tmpNotificationEvent,_tmpNote);
              _result.add(_item);
            }
            // Marking success commits the read-only transaction; the cursor is closed in the
            // finally block before the list reaches the caller.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releasing the pooled statement here ties its lifetime to the callable, which lives as long
      // as the LiveData that holds it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns, as LiveData, the notifications that lie wholly inside the given date range, each
  // paired with its note. The bounds are bound once, so a different range needs a new call.
  @Override
  public LiveData<List<NotificationsWithNote>> getAllNotificationsWithNoteForPeriod(
      final LocalDate start, final LocalDate end) {
    // Both ends are inclusive and the whole event must fit. An event that starts on start and ends
    // on end matches. One that starts inside the range but ends a day after end is excluded, as is
    // one that starts a day before start. Rows come earliest start first, with ties broken by
    // earlier end.
    final String _sql = "SELECT * FROM notifications WHERE eventStartDate >= ? AND eventEndDate <= ? ORDER BY eventStartDate ASC, eventEndDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    // The converted bounds are bound before the LiveData exists, so every re-run reuses the same
    // range. A null conversion binds NULL, and a comparison with NULL matches no row, giving an
    // empty list.
    _tmp = __dBConverter.timestampFromLocalDate(start);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = __dBConverter.timestampFromLocalDate(end);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // Same two tables are observed as in getAllNotificationsWithNote, so note edits also trigger a
    // re-query of this range.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notes",
        "notifications"}, true, new Callable<List<NotificationsWithNote>>() {
      @Override
      public List<NotificationsWithNote> call() throws Exception {
        // Same two-pass read as getAllNotificationsWithNote: collect parent ids, fetch their
        // notes, then build the pairs in ORDER BY order.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfParentNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentNoteId");
            final int _cursorIndexOfEventStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDate");
            final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
            final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmTime");
            final LongSparseArray<Note> _collectionNotes = new LongSparseArray<Note>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfParentNoteId);
              _collectionNotes.put(_tmpKey, null);
            }
            // Rewinds so the second pass visits the rows again in the query's sorted order.
            _cursor.moveToPosition(-1);
            __fetchRelationshipnotesAsappAlviriaNotebookNotepadNotesTodoChecklistPlannerCalendarModelNote(_collectionNotes);
            final List<NotificationsWithNote> _result = new ArrayList<NotificationsWithNote>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final NotificationsWithNote _item;
              final NotificationEvent _tmpNotificationEvent;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentNoteId) && _cursor.isNull(_cursorIndexOfEventStartDate) && _cursor.isNull(_cursorIndexOfEventEndDate) && _cursor.isNull(_cursorIndexOfAlarmTime))) {
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final int _tmpParentNoteId;
                _tmpParentNoteId = _cursor.getInt(_cursorIndexOfParentNoteId);
                final LocalDate _tmpEventStartDate;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfEventStartDate)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getLong(_cursorIndexOfEventStartDate);
                }
                _tmpEventStartDate = __dBConverter.localDateFromTimestamp(_tmp_2);
                final LocalDate _tmpEventEndDate;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfEventEndDate)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getLong(_cursorIndexOfEventEndDate);
                }
                _tmpEventEndDate = __dBConverter.localDateFromTimestamp(_tmp_3);
                final LocalTime _tmpAlarmTime;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfAlarmTime);
                _tmpAlarmTime = __dBConverter.localTimeFromTimestamp(_tmp_4);
                _tmpNotificationEvent = new NotificationEvent(_tmpId,_tmpParentNoteId,_tmpEventStartDate,_tmpEventEndDate,_tmpAlarmTime);
              } else  {
                _tmpNotificationEvent = null;
              }
              Note _tmpNote = null;
              final long _tmpParentNoteId_1;
              _tmpParentNoteId_1 = _cursor.getLong(_cursorIndexOfParentNoteId);
              _tmpNote = _collectionNotes.get(_tmpParentNoteId_1);
              _item = new NotificationsWithNote(_tmpNotificationEvent,_tmpNote);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Synchronous lookup of up to 30 upcoming alarms relative to the moment given by date and time,
  // each paired with its note. It blocks the calling thread for both the query and the note
  // lookup.
  @Override
  public List<NotificationsWithNote> getNearestNotifications(final LocalTime time,
      final LocalDate date) {
    // Let d be the date and t the time. A row qualifies when its alarm is set and one of these
    // holds. It is a one-day event on d with its alarm after t. It starts after d. It started
    // before d, ends on d and its alarm is after t. It starts on d and ends later, at any alarm
    // time. It started before d and ends after d. Results sort by start, then end, then alarm
    // text, and are capped at 30 rows.
    final String _sql = "SELECT * FROM notifications WHERE alarmTime IS NOT NULL AND ((eventStartDate = ? AND eventEndDate = ? AND alarmTime > ?) OR (eventStartDate > ?) OR (eventStartDate < ? AND eventEndDate = ? AND alarmTime > ?) OR (eventStartDate = ? AND eventEndDate > ?) OR (eventStartDate < ? AND eventEndDate > ?)) ORDER BY eventStartDate ASC, eventEndDate ASC, alarmTime ASC LIMIT 30";
    // Eleven placeholders: positions 3 and 7 take the time, and the other nine take the same date,
    // following the order of the ? marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
    // Each placeholder gets its own conversion of the same date. Binding is purely positional, so
    // the order here must follow the ? order in the SQL exactly.
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __dBConverter.timestampFromLocalDate(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // Position 3 is the alarm time for the one-day-event-on-d branch, bound as text to match how
    // alarmTime is stored.
    _argIndex = 3;
    final String _tmp_2;
    _tmp_2 = __dBConverter.timestampFromLocalTime(time);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    final Long _tmp_3;
    _tmp_3 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 5;
    final Long _tmp_4;
    _tmp_4 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_4 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_4);
    }
    _argIndex = 6;
    final Long _tmp_5;
    _tmp_5 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_5);
    }
    // Position 7 is the alarm time for events that started before d and end on d.
    _argIndex = 7;
    final String _tmp_6;
    _tmp_6 = __dBConverter.timestampFromLocalTime(time);
    if (_tmp_6 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_6);
    }
    _argIndex = 8;
    final Long _tmp_7;
    _tmp_7 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_7 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_7);
    }
    _argIndex = 9;
    final Long _tmp_8;
    _tmp_8 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_8 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_8);
    }
    _argIndex = 10;
    final Long _tmp_9;
    _tmp_9 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_9 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_9);
    }
    _argIndex = 11;
    final Long _tmp_10;
    _tmp_10 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_10 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_10);
    }
    // Checked before any database work so a call from a suspending transaction fails before the
    // statement is used.
    __db.assertNotSuspendingTransaction();
    // The read runs in a transaction so the notification rows and their notes come from one
    // consistent state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfParentNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentNoteId");
        final int _cursorIndexOfEventStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDate");
        final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
        final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmTime");
        // Same parent-id collection as the LiveData queries. With at most 30 rows there are at
        // most 30 keys, well under the bind limit, so the helper issues a single query.
        final LongSparseArray<Note> _collectionNotes = new LongSparseArray<Note>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfParentNoteId);
          _collectionNotes.put(_tmpKey, null);
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipnotesAsappAlviriaNotebookNotepadNotesTodoChecklistPlannerCalendarModelNote(_collectionNotes);
        final List<NotificationsWithNote> _result = new ArrayList<NotificationsWithNote>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final NotificationsWithNote _item;
          final NotificationEvent _tmpNotificationEvent;
          // Because the WHERE clause requires alarmTime IS NOT NULL, no row here can have all five
          // columns NULL, so every pair returned by this method carries an event.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentNoteId) && _cursor.isNull(_cursorIndexOfEventStartDate) && _cursor.isNull(_cursorIndexOfEventEndDate) && _cursor.isNull(_cursorIndexOfAlarmTime))) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final int _tmpParentNoteId;
            _tmpParentNoteId = _cursor.getInt(_cursorIndexOfParentNoteId);
            final LocalDate _tmpEventStartDate;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfEventStartDate)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfEventStartDate);
            }
            _tmpEventStartDate = __dBConverter.localDateFromTimestamp(_tmp_11);
            final LocalDate _tmpEventEndDate;
            final Long _tmp_12;
            if (_cursor.isNull(_cursorIndexOfEventEndDate)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getLong(_cursorIndexOfEventEndDate);
            }
            _tmpEventEndDate = __dBConverter.localDateFromTimestamp(_tmp_12);
            final LocalTime _tmpAlarmTime;
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfAlarmTime);
            _tmpAlarmTime = __dBConverter.localTimeFromTimestamp(_tmp_13);
            _tmpNotificationEvent = new NotificationEvent(_tmpId,_tmpParentNoteId,_tmpEventStartDate,_tmpEventEndDate,_tmpAlarmTime);
          } else  {
            _tmpNotificationEvent = null;
          }
          Note _tmpNote = null;
          final long _tmpParentNoteId_1;
          _tmpParentNoteId_1 = _cursor.getLong(_cursorIndexOfParentNoteId);
          // Reads the parent id as a long to match the map's key type; the note may still be null
          // if no notes row has that rowid.
          _tmpNote = _collectionNotes.get(_tmpParentNoteId_1);
          _item = new NotificationsWithNote(_tmpNotificationEvent,_tmpNote);
          _result.add(_item);
        }
        // Marks the read transaction successful so endTransaction commits rather than rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Unlike in the LiveData queries, the statement is used just once, so it is released right
        // after the cursor closes.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Same upcoming-alarm search as getNearestNotifications, restricted to one parent note and still
  // capped at 30 rows.
  @Override
  public List<NotificationsWithNote> getNearestNotificationForNote(final LocalTime time,
      final LocalDate date, final int parentNoteId) {
    final String _sql = "SELECT * FROM notifications WHERE parentNoteId = ? AND alarmTime IS NOT NULL AND ((eventStartDate = ? AND eventEndDate = ? AND alarmTime > ?) OR (eventStartDate > ?) OR (eventStartDate < ? AND eventEndDate = ? AND alarmTime > ?) OR (eventStartDate = ? AND eventEndDate > ?) OR (eventStartDate < ? AND eventEndDate > ?)) ORDER BY eventStartDate ASC, eventEndDate ASC, alarmTime ASC LIMIT 30";
    // Twelve placeholders: position 1 is the note id, positions 4 and 8 are the time, and the
    // remaining nine are the date. Every position is one higher than in getNearestNotifications.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 12);
    int _argIndex = 1;
    // The note id comes first because parentNoteId = ? is the first placeholder in the SQL.
    _statement.bindLong(_argIndex, parentNoteId);
    _argIndex = 2;
    final Long _tmp;
    _tmp = __dBConverter.timestampFromLocalDate(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Long _tmp_1;
    _tmp_1 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 4;
    final String _tmp_2;
    _tmp_2 = __dBConverter.timestampFromLocalTime(time);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 5;
    final Long _tmp_3;
    _tmp_3 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 6;
    final Long _tmp_4;
    _tmp_4 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_4 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_4);
    }
    _argIndex = 7;
    final Long _tmp_5;
    _tmp_5 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_5);
    }
    _argIndex = 8;
    final String _tmp_6;
    _tmp_6 = __dBConverter.timestampFromLocalTime(time);
    if (_tmp_6 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_6);
    }
    _argIndex = 9;
    final Long _tmp_7;
    _tmp_7 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_7 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_7);
    }
    _argIndex = 10;
    final Long _tmp_8;
    _tmp_8 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_8 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_8);
    }
    _argIndex = 11;
    final Long _tmp_9;
    _tmp_9 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_9 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_9);
    }
    _argIndex = 12;
    final Long _tmp_10;
    _tmp_10 = __dBConverter.timestampFromLocalDate(date);
    if (_tmp_10 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_10);
    }
    // Unlike the other reads, no transaction wraps this method, so the notification query and the
    // notes lookup in the helper are two separate reads.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParentNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentNoteId");
      final int _cursorIndexOfEventStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDate");
      final int _cursorIndexOfEventEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDate");
      final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmTime");
      final LongSparseArray<Note> _collectionNotes = new LongSparseArray<Note>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfParentNoteId);
        _collectionNotes.put(_tmpKey, null);
      }
      _cursor.moveToPosition(-1);
      // The WHERE clause fixes parentNoteId, so the map holds at most one key. The helper runs a
      // single one-placeholder query when any row matched and returns at once when none did.
      __fetchRelationshipnotesAsappAlviriaNotebookNotepadNotesTodoChecklistPlannerCalendarModelNote(_collectionNotes);
      final List<NotificationsWithNote> _result = new ArrayList<NotificationsWithNote>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificationsWithNote _item;
        final NotificationEvent _tmpNotificationEvent;
        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentNoteId) && _cursor.isNull(_cursorIndexOfEventStartDate) && _cursor.isNull(_cursorIndexOfEventEndDate) && _cursor.isNull(_cursorIndexOfAlarmTime))) {
          final Integer _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final int _tmpParentNoteId;
          _tmpParentNoteId = _cursor.getInt(_cursorIndexOfParentNoteId);
          final LocalDate _tmpEventStartDate;
          final Long _tmp_11;
          if (_cursor.isNull(_cursorIndexOfEventStartDate)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getLong(_cursorIndexOfEventStartDate);
          }
          _tmpEventStartDate = __dBConverter.localDateFromTimestamp(_tmp_11);
          final LocalDate _tmpEventEndDate;
          final Long _tmp_12;
          if (_cursor.isNull(_cursorIndexOfEventEndDate)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getLong(_cursorIndexOfEventEndDate);
          }
          _tmpEventEndDate = __dBConverter.localDateFromTimestamp(_tmp_12);
          final LocalTime _tmpAlarmTime;
          final String _tmp_13;
          _tmp_13 = _cursor.getString(_cursorIndexOfAlarmTime);
          _tmpAlarmTime = __dBConverter.localTimeFromTimestamp(_tmp_13);
          _tmpNotificationEvent = new NotificationEvent(_tmpId,_tmpParentNoteId,_tmpEventStartDate,_tmpEventEndDate,_tmpAlarmTime);
        } else  {
          _tmpNotificationEvent = null;
        }
        Note _tmpNote = null;
        final long _tmpParentNoteId_1;
        _tmpParentNoteId_1 = _cursor.getLong(_cursorIndexOfParentNoteId);
        _tmpNote = _collectionNotes.get(_tmpParentNoteId_1);
        _item = new NotificationsWithNote(_tmpNotificationEvent,_tmpNote);
        _result.add(_item);
      }
      // When no alarm matches, the list is empty; the finally block still closes the cursor and
      // releases the statement.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fills the values of _map in place with Note objects whose rowid equals each key; keys with no
  // match stay mapped to null. It never adds keys, so callers seed every wanted id with null
  // first.
  private void __fetchRelationshipnotesAsappAlviriaNotebookNotepadNotesTodoChecklistPlannerCalendarModelNote(
      final LongSparseArray<Note> _map) {
    // An empty map returns at once, so an empty IN () list is never built or run.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite caps the number of ? markers per statement, so larger key sets are split into chunks
    // no bigger than the limit, and each chunk is resolved by a recursive call. With a limit of
    // 999 and 2100 keys, the chunks are 999, 999 and 102.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<Note> _tmpInnerMap = new LongSparseArray<Note>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Chunk keys are copied with null values, the same seed form the top-level callers use.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        // When a chunk is full, it is resolved, and its notes are copied back over the matching
        // null placeholders in _map before a fresh chunk starts.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipnotesAsappAlviriaNotebookNotepadNotesTodoChecklistPlannerCalendarModelNote(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Note>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Resolves the final partial chunk. A key count that is an exact multiple of the limit
      // leaves _tmpIndex at 0, so this step is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipnotesAsappAlviriaNotebookNotepadNotesTodoChecklistPlannerCalendarModelNote(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      // The chunked path ends here; the single-query code below runs only for key sets within the
      // limit.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects rowid explicitly and later reads it as the note id, so the IN list is matched
    // against rowid.
    _stringBuilder.append("SELECT `rowid`,`title`,`content`,`contentRaw`,`type`,`categoryId`,`creationTime`,`lastUpdateTime`,`eventType`,`googleEventId`,`birthdayEventId`,`bgColor`,`isLocked`,`passwordHash`,`isTrashed`,`isPinned`,`isChecked`,`hasAlarm`,`widgetId` FROM `notes` WHERE `rowid` IN (");
    final int _inputSize = _map.size();
    // Appends one ? per key, separated by commas, so two keys give IN (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count because the IN list is the only source of
    // parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in the map's iteration order, which for a LongSparseArray is ascending key order;
    // the IN clause does not depend on that order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 rather than throwing. If rowid is absent, the method returns
      // with every value still null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "rowid");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each column index may be -1. The reads below then fall back to null for objects, 0 for
      // ints and false for flags instead of failing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "rowid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndex(_cursor, "content");
      final int _cursorIndexOfContentRaw = CursorUtil.getColumnIndex(_cursor, "contentRaw");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(_cursor, "categoryId");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndex(_cursor, "creationTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndex(_cursor, "lastUpdateTime");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndex(_cursor, "eventType");
      final int _cursorIndexOfGoogleEventId = CursorUtil.getColumnIndex(_cursor, "googleEventId");
      final int _cursorIndexOfBirthdayEventId = CursorUtil.getColumnIndex(_cursor, "birthdayEventId");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndex(_cursor, "bgColor");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndex(_cursor, "isLocked");
      final int _cursorIndexOfPasswordHash = CursorUtil.getColumnIndex(_cursor, "passwordHash");
      final int _cursorIndexOfIsTrashed = CursorUtil.getColumnIndex(_cursor, "isTrashed");
      final int _cursorIndexOfPinned = CursorUtil.getColumnIndex(_cursor, "isPinned");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndex(_cursor, "isChecked");
      final int _cursorIndexOfHasAlarm = CursorUtil.getColumnIndex(_cursor, "hasAlarm");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndex(_cursor, "widgetId");
      // Result rows can arrive in any order; each one is matched to its key by its rowid, not by
      // its position.
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose rowid is not a requested key are skipped, so the map never grows beyond the
        // keys it was given.
        if (_map.containsKey(_tmpKey)) {
          final Note _item_1;
          final Integer _tmpId;
          // The id comes from the rowid column; a NULL or absent column gives a null Integer.
          if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final String _tmpTitle;
          if (_cursorIndexOfTitle == -1) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final String _tmpContent;
          if (_cursorIndexOfContent == -1) {
            _tmpContent = null;
          } else {
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
          }
          final String _tmpContentRaw;
          if (_cursorIndexOfContentRaw == -1) {
            _tmpContentRaw = null;
          } else {
            _tmpContentRaw = _cursor.getString(_cursorIndexOfContentRaw);
          }
          // Primitive int columns such as type fall back to 0 only when the column is missing; a
          // present NULL is read through getInt directly.
          final int _tmpType;
          if (_cursorIndexOfType == -1) {
            _tmpType = 0;
          } else {
            _tmpType = _cursor.getInt(_cursorIndexOfType);
          }
          final Integer _tmpCategoryId;
          if (_cursorIndexOfCategoryId == -1 || _cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
          }
          // Timestamps are read as nullable Long values and turned into LocalDateTime by the
          // converter, which receives null when the stored value is NULL.
          final LocalDateTime _tmpCreationTime;
          if (_cursorIndexOfCreationTime == -1) {
            _tmpCreationTime = null;
          } else {
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreationTime);
            }
            _tmpCreationTime = __dBConverter.localDateTimeFromTimestamp(_tmp);
          }
          final LocalDateTime _tmpLastUpdateTime;
          if (_cursorIndexOfLastUpdateTime == -1) {
            _tmpLastUpdateTime = null;
          } else {
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            }
            _tmpLastUpdateTime = __dBConverter.localDateTimeFromTimestamp(_tmp_1);
          }
          final int _tmpEventType;
          if (_cursorIndexOfEventType == -1) {
            _tmpEventType = 0;
          } else {
            _tmpEventType = _cursor.getInt(_cursorIndexOfEventType);
          }
          final Integer _tmpGoogleEventId;
          if (_cursorIndexOfGoogleEventId == -1 || _cursor.isNull(_cursorIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
            _tmpGoogleEventId = _cursor.getInt(_cursorIndexOfGoogleEventId);
          }
          final Integer _tmpBirthdayEventId;
          if (_cursorIndexOfBirthdayEventId == -1 || _cursor.isNull(_cursorIndexOfBirthdayEventId)) {
            _tmpBirthdayEventId = null;
          } else {
            _tmpBirthdayEventId = _cursor.getInt(_cursorIndexOfBirthdayEventId);
          }
          final int _tmpBgColor;
          if (_cursorIndexOfBgColor == -1) {
            _tmpBgColor = 0;
          } else {
            _tmpBgColor = _cursor.getInt(_cursorIndexOfBgColor);
          }
          // Flags are stored as integers: any non-zero value reads as true, so stored values 1 and
          // 2 both give true and only 0 gives false.
          final boolean _tmpIsLocked;
          if (_cursorIndexOfLocked == -1) {
            _tmpIsLocked = false;
          } else {
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpIsLocked = _tmp_2 != 0;
          }
          final String _tmpPasswordHash;
          if (_cursorIndexOfPasswordHash == -1) {
            _tmpPasswordHash = null;
          } else {
            _tmpPasswordHash = _cursor.getString(_cursorIndexOfPasswordHash);
          }
          final boolean _tmpIsTrashed;
          if (_cursorIndexOfIsTrashed == -1) {
            _tmpIsTrashed = false;
          } else {
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsTrashed);
            _tmpIsTrashed = _tmp_3 != 0;
          }
          final boolean _tmpPinned;
          if (_cursorIndexOfPinned == -1) {
            _tmpPinned = false;
          } else {
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPinned);
            _tmpPinned = _tmp_4 != 0;
          }
          final boolean _tmpChecked;
          if (_cursorIndexOfChecked == -1) {
            _tmpChecked = false;
          } else {
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp_5 != 0;
          }
          final boolean _tmpHasAlarm;
          if (_cursorIndexOfHasAlarm == -1) {
            _tmpHasAlarm = false;
          } else {
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasAlarm);
            _tmpHasAlarm = _tmp_6 != 0;
          }
          final Integer _tmpWidgetId;
          if (_cursorIndexOfWidgetId == -1 || _cursor.isNull(_cursorIndexOfWidgetId)) {
            _tmpWidgetId = null;
          } else {
            _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
          }
          // Arguments are passed in the SELECT column order and must line up with the parameter
          // order of the Note constructor.
          _item_1 = new Note(_tmpId,_tmpTitle,_tmpContent,_tmpContentRaw,_tmpType,_tmpCategoryId,_tmpCreationTime,_tmpLastUpdateTime,_tmpEventType,_tmpGoogleEventId,_tmpBirthdayEventId,_tmpBgColor,_tmpIsLocked,_tmpPasswordHash,_tmpIsTrashed,_tmpPinned,_tmpChecked,_tmpHasAlarm,_tmpWidgetId);
          // Overwrites this key's null placeholder; rowid is unique within the table, so each key
          // is set at most once.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when rowid is missing.
      _cursor.close();
    }
  }
}
