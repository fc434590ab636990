/*
 * Binds one survey row, filling in the incentive, the time as a formatted minutes string and a
 * name built from the survey id. Tapping the row sends the survey id to the listener.
 */
package com.nordalix.PanelApps.ui.adapter.viewholder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.Surveys

class SurveyViewHolder(itemView: View, private val listener: ClickListener) : RecyclerView.ViewHolder(itemView) {

    fun bind (survey: Surveys) {
        itemView.findViewById<TextView>(R.id.points_number).text = survey.incentives
        // survey.lois is passed as the format argument of the editText_Minutes string resource.
        itemView.findViewById<TextView>(R.id.survey_time).text = itemView.context.resources.getString(R.string.editText_Minutes, survey.lois)
        itemView.findViewById<TextView>(R.id.survey_name).text = itemView.context.resources.getString(R.string.text_survey_int, survey.id)
        itemView.findViewById<RelativeLayout>(R.id.survey).setOnClickListener{ listener.onClick(survey.id) }
    }
}
