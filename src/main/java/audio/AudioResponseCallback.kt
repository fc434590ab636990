/*
 * Handles the Retrofit reply to one audio comparison request and routes the outcome to the owner's
 * current listener. A successful HTTP status sends the body to the listener, while an error status
 * or a transport failure sends a failure notice, and each path also sends a finished notice. An
 * Activity listener gets each notice as a runnable posted to its UI thread. Any other listener is
 * treated as the audio service, which takes the body directly and gets status text through its
 * static notifier. The listener is read again before each notice, so one cleared in between gets
 * nothing more.
 */
package audio

import android.app.Activity
import android.util.Log

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.smartme.monitor.audio.soundfingerprinter.model.AudioResponseBody
import com.smartme.monitor.audio.soundfingerprinter.model.Request
import com.smartme.monitor.services.AudioSmartmeAcrService

import di.AppContainer

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * requestId tags every notice sent back to the listener; logPrefix, mapper and request are used
 * only for the debug log.
 */
class AudioResponseCallback(
    val owner:AudioMatchController,
    val requestId:Int,
    val logPrefix:String,
    val mapper:ObjectMapper,
    val request: Request
): Callback<AudioResponseBody> {
    override fun onResponse(
        call: Call<AudioResponseBody>,
        response: Response<AudioResponseBody>
    ):Unit {
        // isSuccessful covers HTTP 200-299, so a 404 or 500 takes the error branch; network errors
        // never reach this method and go to onFailure.
        if (response.isSuccessful) {
            Log.d("response comparer", "Response success")
            // body() can be null even on success, and is passed on unchanged.
            val body = response.body()
            val listener = owner.listener
            if (listener != null) {
                // A listener must be an Activity or an AudioSmartmeAcrService, because any
                // non-Activity listener is cast to the service.
                if (listener is Activity) {
                    listener.runOnUiThread(ComparisonResultRunnable(owner, requestId, body))
                } else {
                    (listener as AudioSmartmeAcrService).handleAudioResponse(requestId, body)
                }
            }
        } else {
            Log.d("response comparer", "Response error")
            val listener = owner.listener
            if (listener != null) {
                if (listener is Activity) {
                    listener.runOnUiThread(ComparisonFailedRunnable(owner, requestId))
                } else {
                    // The service path gets only this status text on an error status, with no
                    // separate failure handler call.
                    AudioSmartmeAcrService.notifyStatus(requestId, "Fallo la comparacion del audio")
                }
            }
        }

        // Debug log of the request
        try {
            // Runs after both success and error statuses; the container must be an AppContainer or
            // this cast throws.
            val appContainer =owner.containerSource.container as AppContainer
            appContainer.mediaStoreFileHandler.value.saveDebugLogMessageToDirectory(
                logPrefix+"\nResponse: "+mapper.writeValueAsString(request))
        }
        catch(ex: JsonProcessingException) {
            // A serialization failure escapes onResponse as an unchecked exception, after the
            // outcome notice and before the finished notice.
            throw RuntimeException(ex)
        }

        // On this path, finished is always reported after the success or failure notice.
        val listener = owner.listener
        if (listener != null) {
            if (listener is Activity) {
                listener.runOnUiThread(ComparisonFinishedRunnable(owner, requestId))
            } else {
                AudioSmartmeAcrService.notifyStatus(requestId, "Termino la comparacion del audio")
            }
        }
    }

    /**
     * A transport failure reports finished first and failed second, the reverse of onResponse's
     * order, and writes no debug log.
     */
    override fun onFailure(call: Call<AudioResponseBody>, t: Throwable)
    {
        Log.d("response comparer","Response error exception" + t.message)
        val listener = owner.listener
        if (listener != null) {
            if (listener is Activity) {
                listener.runOnUiThread(ComparisonFinishedRunnable(owner, requestId))
            } else {
                AudioSmartmeAcrService.notifyStatus(requestId, "Termino la comparacion del audio")
            }
        }
        // The listener is read again, so it can differ from the one notified just above.
        val failedListener = owner.listener
        if (failedListener != null) {
            if (failedListener is Activity) {
                failedListener.runOnUiThread(ComparisonFailedRunnable(owner, requestId))
            } else {
                AudioSmartmeAcrService.notifyStatus(requestId, "Fallo la comparacion del audio")
            }
        }
    }
}
