/*
 * Wraps a value of type T with a Status tag, an optional message or exception and an integer
 * response code, so one object can describe success, failure, loading, progress or a node add,
 * change or remove event. The companion factories fix the status and fill only the fields that
 * status needs, leaving the rest null. Callers read the public m-prefixed vars, which stay mutable
 * after construction.
 */
package app.alviria.notebook.notepad.notes.todo.checklist.planner.calendar.util

class Resource<T>(
    status: Status,
    data: T?,
    message: String?,
    exception: Exception?
) {
    var mStatus: Status? = null
    var mData: T? = null
    var mMessage: String? = null
    var mException: Exception? = null
    /**
     * Stays 0 unless the five-argument constructor is used, as success(data, responseCode) does.
     */
    var mResponseCode = 0

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING,
        NODE_ADDED,
        NODE_CHANGED,
        NODE_REMOVED,
        COMPLETED,
        PROGRESS
    }

    enum class ERR_CODE {
        NO_DATA
    }

    /**
     * Runs before the secondary constructor body, so the response code set there is not
     * overwritten by this block.
     */
    init {
        this.mStatus = status
        this.mData = data
        this.mMessage = message
        this.mException = exception
    }

    constructor(status: Status, data: T, message: String?, exception: Exception?, code: Int) : this(
        status,
        data,
        message,
        exception
    ) {
        this.mResponseCode = code
    }

    companion object {
        fun <T> success(data: T): Resource<T> {
            return Resource<T>(Status.SUCCESS, data, null, null)
        }
     fun <T> success(data: T,responseCode: Int): Resource<T> {
            return Resource<T>(Status.SUCCESS, data, null, null,responseCode)
        }

        /**
         * The two error overloads store either the message or the exception and leave the other
         * null, so readers must check both.
         */
        fun <T> error(msg: String?, data: T): Resource<T> {
            return Resource<T>(Status.ERROR, data, msg, null)
        }

        fun <T> error(exception: Exception?, data: T): Resource<T> {
            return Resource<T>(Status.ERROR, data, null, exception)
        }

        fun <T> loading(data: T): Resource<T> {
            return Resource<T>(
                Status.LOADING, data,
                null, null
            )
        }
        /**
         * Keeps the LOADING status rather than PROGRESS and puts the progress in mMessage as a
         * decimal string, so 42 becomes "42".
         */
        fun <T> loading(data: T,progress:Int): Resource<T> {
            return Resource<T>(
                Status.LOADING, data,
                progress.toString(), null
            )
        }

        fun <T> nodeAdded(data: T): Resource<T> {
            return Resource<T>(
                Status.NODE_ADDED, data,
                null, null
            )
        }

        fun <T> nodeRemoved(data: T): Resource<T> {
            return Resource<T>(
                Status.NODE_REMOVED, data, null,
                null
            )
        }

        fun <T> nodeChanged(data: T): Resource<T> {
            return Resource<T>(
                Status.NODE_CHANGED, data,
                null, null
            )
        }
        fun <T> completed(data: T): Resource<T> {
            return Resource<T>(
                Status.COMPLETED, data,
                null, null
            )
        }
        fun <T>  progress(data: T): Resource<T> {
            return Resource<T>(
                Status.PROGRESS, data,
                null, null
            )
        }
    }
}
