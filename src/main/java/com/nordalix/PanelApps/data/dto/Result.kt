/*
 * Outcome of an operation: Success with optional data, or Failure with optional error.
 */
package com.nordalix.PanelApps.data.dto

sealed class Result<out T> {
    data class Success<out T>(val data: T? = null) : Result<T>()
    data class Failure<out T>(val error: Throwable? = null) : Result<T>()
}
