package com.nordalix.PanelApps.data.dto

import retrofit2.Response

/**
 * Holds one call outcome. message stays empty unless failure sets it, and response is a var, so it
 * can be replaced after construction.
 */
data class Resource<out T> constructor(
        val status: Status,
        val data: T?,
        val message: String = "",
        var response: Response<@UnsafeVariance T>? = null
) {
        enum class Status {
                SUCCESS, FAILURE, LOADING;

                companion object {
                        /** The classic screens' name for FAILURE. */
                        val ERROR = FAILURE
                }
        }

        companion object {
                fun <T> loading(data: T? = null) = Resource<T>(
                        status = Status.LOADING,
                        data = data
                )

                fun <T> success(data: T? = null, response: Response<T>? = null) =
                        Resource(
                                status = Status.SUCCESS,
                                data = data,
                                response = response
                        )

                /**
                 * message has no default here, so every failure carries text.
                 */
                fun <T> failure(message: String, data: T? = null, response: Response<T>? = null) =
                        Resource(
                                status = Status.FAILURE,
                                data = data,
                                message = message,
                                response = response
                        )

                /** failure with the arguments in the classic screens' order. */
                fun <T> error(data: T?, message: String) = failure(message, data)
        }
}
