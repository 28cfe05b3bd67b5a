package app.request

import android.content.Context
import app.format.RequestResult
import app.hci.HciRequestExecutor
import app.journey.EventSearchResult
import app.loader.RequestConfig
import app.talnolor.hci.HciConfig
import app.talnolor.request.BaseRequestBuilder
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_EventLocGeoPos
import de.talnolor.hci.model.HCIServiceResult_EventSearch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends HCI requests from coroutines, off the main thread, and hands back the result or the error.
 */
class RequestExecutor(private val client: HciRequestExecutor) {
    suspend fun execute(config: RequestConfig, request: HCIRequest): RequestResult<HCIResult> = withContext(Dispatchers.IO) {
        try {
            RequestResult.Success(client.execute(config, request))
        } catch (e: Exception) {
            RequestResult.Failure(e)
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context) = RequestExecutor(HciRequestExecutor(context))
    }
}

/** The builder of an event search request and the converter of its result. */
fun createRequestBuilder(context: Context) = EventRequestBuilder(HciConfig.createRequestBuilder(context))

class EventRequestBuilder(private val builder: BaseRequestBuilder) {
    val converter = EventResultConverter()

    /** The request of one EVENT_LOC_GEO_POS frame; locationConfig is LocationConverter's. */
    fun buildRequest(request: HCIServiceRequest_EventLocGeoPos, locationConfig: Int): HCIRequest =
        builder.wrapInRequest(request, HCIServiceMethod.EVENT_LOC_GEO_POS)
}

class EventResultConverter {
    fun convert(result: HCIResult): EventSearchResult =
        EventSearchResult(result.svcResL[0].res as HCIServiceResult_EventSearch)
}
