package com.nordalix.PanelApps.utils

/**
 * Outcome of a repository call as the screens show it. OK means nothing to report.
 */
enum class OperationStatus {
    OK,
    IO,
    BAD_CONNECTION,
    UNAUTHORIZED,
    NOT_FOUND,
    UNPROCESSABLE,
    SERVICE_UNAVAILABLE,
    UNKNOWN
}
