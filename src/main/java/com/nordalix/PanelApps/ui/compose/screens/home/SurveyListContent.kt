/*
 * Fills a LazyListScope with one SurveyItem per survey, wiring each item's click to
 * onListItemClick with that survey. The refreshing flag and the surveysList getter are read each
 * time the content is invoked, so the items follow the current state.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.nordalix.PanelApps.ui.compose.screens.home.components.SurveyItem
import com.nordalix.PanelApps.ui.compose.screens.home.components.SurveyItemState

class SurveyListContent(
    private val surveysList: () -> SurveyListState,
    private val isRefreshingDelegate: MutableState<Boolean>,
    private val onListItemClick: (SurveyItemState) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // While refreshing, the list is shown empty
        val surveys = if (this.isRefreshingDelegate.value) listOf<SurveyItemState>() else surveysList().surveys
        // No key is passed, so items are identified by their position in the list.
        lazyColumn.items(surveys) { survey ->
            SurveyItem(
                survey,
                { this@SurveyListContent.onListItemClick.invoke(survey) }
            )
        }
    }
}
