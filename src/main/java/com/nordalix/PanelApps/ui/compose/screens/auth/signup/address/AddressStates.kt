package com.nordalix.PanelApps.ui.compose.screens.auth.signup.address

/** A state: its name, and its id when it comes from the server's list (a typed one has none). */
data class StateInfo(
    val name: String = "",
    val id: Int? = null
)

/** A city: its name, and its id when it comes from the server's list (a typed one has none). */
data class CityInfo(
    val name: String = "",
    val id: Int? = null
)

/** The chosen state, the error shown under it and the callback for a new choice. */
data class StateFieldState(
    val stateInfo: StateInfo = StateInfo(),
    val errorMessage: String = "",
    val onStateChange: (StateInfo) -> Unit = {}
)

/** The chosen city, the error shown under it and the callback for a new choice. */
data class CityFieldState(
    val cityInfo: CityInfo = CityInfo(),
    val errorMessage: String = "",
    val onStateChange: (CityInfo) -> Unit = {}
)

/** The country's states from the server; isLoaded once the answer came (an empty list: type it). */
data class StatesListState(
    val states: List<StateInfo> = emptyList(),
    val isLoaded: Boolean = false
)

/** The chosen state's cities from the server; isLoaded once the answer came. */
data class CitiesListState(
    val cities: List<CityInfo> = emptyList(),
    val isLoaded: Boolean = false
)
