package com.nordalix.PanelApps.ui.compose.screens.pointsboosttutorial

/**
 * The tutorial's two views: the explained steps, then the question whether to take part.
 */
enum class TutorialPage {
    Steps,
    Finish,
}
