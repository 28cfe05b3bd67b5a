/*
 * Holds the event search for one chosen date and exposes its results, errors and loading state as
 * LiveData. setDate records the date and launches a coroutine that passes update to
 * updateMutex.run. update clears the previous state, calls loadEvents, and then publishes either
 * the result with a one-shot trigger or a converted error. loadEvents builds an event-location
 * request covering the whole globe for that date and executes it. eventList and combinedRequest
 * are derived from these values, so views can observe them without extra calls.
 */
package app.events

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.api.DateTime
import app.journey.EventSearchResult
import app.api.StopInfo
import app.converter.LocationConverter
import callbacks.CallbackQueue
import app.data.toRequestError
import app.util.CursorColumns
import app.format.RequestResult
import app.livedata.ConsumableEvent
import app.livedata.combine
import app.loader.RequestConfig
import app.request.RequestExecutor
import app.request.createRequestBuilder
import de.talnolor.data.request.RequestError
import de.talnolor.hci.model.HCICoord
import de.talnolor.hci.model.HCIGeoRect
import de.talnolor.hci.model.HCIServiceRequest_EventLocGeoPos
import kotlinx.coroutines.launch

class EventViewModel(application: Application) : AndroidViewModel(application) {
    val updateMutex = CallbackQueue<Unit>()
    val eventsData = MutableLiveData<EventSearchResult?>()
    /**
     * A null search result maps to a null list, which combinedRequest treats the same as an empty
     * one.
     */
    val eventList: LiveData<List<StopInfo>?> = Transformations.map(eventsData) { it?.stops }
    val eventTrigger = MutableLiveData<ConsumableEvent<Unit>>()

    val loading = MutableLiveData(true)
    val requestData = MutableLiveData<RequestError?>()
    /**
     * A request error takes precedence; otherwise a null or empty stop list becomes RESPONSE_EMPTY
     * with an empty message. For example, a success with zero stops reports RESPONSE_EMPTY, and a
     * success with stops reports null.
     */
    val combinedRequest: LiveData<RequestError?> = requestData.combine(eventList) { error, stops ->
        error ?: if (stops.isNullOrEmpty()) RequestError(RequestError.ErrorType.RESPONSE_EMPTY, "") else null
    }

    @JvmField
    val dateInput = MutableLiveData<DateTime?>()
    /**
     * Nothing in this class assigns it; loadEvents copies it into each converted result's
     * filterGroup.
     */
    var lastDate: String? = null

    @JvmField
    var event: StopInfo? = null

    fun setDate(date: DateTime) {
        dateInput.value = date
        // dateInput is set synchronously, so observers see the new date before the coroutine
        // starts loading.
        viewModelScope.launch { updateMutex.run(true) { update(date) } }
    }

    suspend fun update(date: DateTime) {
        loading.value = true
        try {
            // Both values are cleared first so results or errors from the previous date are not
            // shown while the new request runs.
            eventsData.value = null
            requestData.value = null
            val eventsResult = loadEvents(date)
            when (eventsResult) {
                is RequestResult.Success -> {
                    eventsData.value = eventsResult.value
                    // A fresh ConsumableEvent is posted only on success, giving observers a
                    // one-shot signal for each loaded result.
                    eventTrigger.value = ConsumableEvent(Unit)
                }
                is RequestResult.Failure -> requestData.value = eventsResult.error.toRequestError()
            }
        } finally {
            // Runs on success, failure, exception or cancellation, so the loading flag cannot stay
            // true.
            loading.value = false
        }
    }

    suspend fun loadEvents(date: DateTime): RequestResult<EventSearchResult> {
        val json = createRequestBuilder(getApplication())
        // Bounding box spanning the whole globe
        val rect = HCIGeoRect().apply {
            llCrd = HCICoord().apply {
                x = -180000000
                y = -90000000
            }
            urCrd = HCICoord().apply {
                x = 180000000
                y = 90000000
            }
        }
        val hciDate = CursorColumns.toHciDate(date)
        val request = json.buildRequest(
            HCIServiceRequest_EventLocGeoPos().apply {
                setRect(rect)
                setDate(hciDate)
            },
            LocationConverter.DEFAULT_CONFIG
        )
        val requestConfig = RequestConfig(getApplication())
        // Conversion of the response and the filterGroup assignment happen only in the mapCatching
        // step on the returned result.
        val requestsResult = RequestExecutor.create(getApplication()).execute(requestConfig, request)
        // filterGroup takes lastDate as it is when the response arrives.
        return requestsResult.mapCatching { e ->
            json.converter.convert(e).also { it.filterGroup = lastDate }
        }
    }
}
