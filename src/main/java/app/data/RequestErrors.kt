package app.data

import app.journey.ErrorMessages
import de.talnolor.data.request.RequestError

/** The RequestError a failed request reports (see ErrorMessages.fromThrowable). */
fun Throwable.toRequestError(): RequestError = ErrorMessages.fromThrowable(this)
