package com.nordalix.PanelApps.util

/** The classic screens' names for data.dto.Resource and its Status (ERROR is FAILURE). */
typealias Resource<T> = com.nordalix.PanelApps.data.dto.Resource<T>

typealias Status = com.nordalix.PanelApps.data.dto.Resource.Status
