package com.nordalix.PanelApps.utils

import java.io.IOException
import retrofit2.HttpException

/**
 * Maps a failure to the status the screens handle: the HTTP code of an HttpException
 * (401 and 403 refused, 404, 422, 5xx), no connection for an IOException, UNKNOWN otherwise.
 */
fun getError(error: Throwable?): OperationStatus = when (error) {
    is HttpException -> when (error.code()) {
        401, 403 -> OperationStatus.UNAUTHORIZED
        404 -> OperationStatus.NOT_FOUND
        422 -> OperationStatus.UNPROCESSABLE
        in 500..599 -> OperationStatus.SERVICE_UNAVAILABLE
        else -> OperationStatus.UNKNOWN
    }
    is IOException -> OperationStatus.BAD_CONNECTION
    else -> OperationStatus.UNKNOWN
}

@JvmName("toOperationStatus")
fun Throwable?.getError(): OperationStatus = getError(this)
