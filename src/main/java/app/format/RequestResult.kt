package app.format

/**
 * The outcome of a request: its value, or the error it failed with.
 */
sealed class RequestResult<out T> {
    class Success<T>(val value: T) : RequestResult<T>()

    class Failure(val error: Throwable) : RequestResult<Nothing>()

    /** Converts the value; an exception of the conversion becomes a failure. */
    inline fun <R> mapCatching(transform: (T) -> R): RequestResult<R> = when (this) {
        is Success -> try {
            Success(transform(value))
        } catch (e: Exception) {
            Failure(e)
        }
        is Failure -> this
    }
}
