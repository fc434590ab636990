package com.nordalix.PanelApps.data.dto

/**
 * The kinds of failure the screens tell the user about (RSProvider gives each its text).
 */
enum class ErrorEntity {
    UNKNOWN,
    BAD_CONNECTION,
    UNAUTHORIZED,
    WRONG_COUNTRY,
    ALREADY_REGISTERED,
    DIFF_EMAILS,
    VALID_EMAIL,
    INVALID_EMAIL,
    EMAIL_NOT_FOUND,
    WRONG_EMAIL_PASSWORD,
    COUNTRIES_NOT_LOADED,
}
