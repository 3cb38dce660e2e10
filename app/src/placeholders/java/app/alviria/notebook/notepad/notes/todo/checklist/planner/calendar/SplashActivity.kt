package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar

// Placeholder so util/Utils.kt compiles while the UI sources are out of the build; the UI
// developer drops src/placeholders from app/pom.xml when the real activities compile.
class SplashActivity : android.app.Activity()
