package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.activity

// Placeholders, see ../SplashActivity.kt.
class NoteEditorActivity : android.app.Activity()
class NoteToDoActivity : android.app.Activity()
