package com.nordalix.PanelApps.data.listener

import com.nordalix.PanelApps.data.dto.Result
import retrofit2.HttpException

/**
 * The answer of a classic repository call: onSuccess with the status code and the payload, or
 * onFailure with the status code (999: no answer from the server).
 */
interface APIListener {
    fun <T> onSuccess(code: Int, data: T)

    fun onFailure(code: Int) {}
}

/**
 * Gives a repository Result to a classic listener: Success as 200 with its data, a refusal as its
 * HTTP status, anything else (no connection) as 999.
 */
fun <T> Result<T>.answer(listener: APIListener) = when (this) {
    is Result.Success -> listener.onSuccess(200, data)
    is Result.Failure -> listener.onFailure((error as? HttpException)?.code() ?: 999)
}
