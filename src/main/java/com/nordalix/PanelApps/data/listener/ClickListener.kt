package com.nordalix.PanelApps.data.listener

import android.view.View
import com.nordalix.PanelApps.data.model.FaqModel
import com.nordalix.PanelApps.ui.adapter.FaqSubQuestionsAdapter

/**
 * Clicks on the rows of the classic lists: a question, a row by position or id, and a FAQ topic
 * with its row view and the adapter of its questions.
 */
interface ClickListener {
    fun onClick(faq: FaqModel)

    fun onClick(position: Int)

    fun onClick(position: Int, dynamicView: View, adapter: FaqSubQuestionsAdapter)
}
