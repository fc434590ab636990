package com.nordalix.PanelApps.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.Surveys
import com.nordalix.PanelApps.ui.adapter.viewholder.SurveyViewHolder

class SurveyAdapter : RecyclerView.Adapter<SurveyViewHolder>() {

    private var mSurveyList: List<Surveys> = mutableListOf()
    private lateinit var mListener: ClickListener
    private var mHasBonus = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurveyViewHolder {
        val itemLayout = LayoutInflater.from(parent.context).inflate(
            R.layout.survey_item, parent, false
        )

        return SurveyViewHolder(
            itemLayout,
            mListener
        )
    }

    override fun onBindViewHolder(holder: SurveyViewHolder, position: Int) {
        holder.bind(mSurveyList[position])
        // Set on every bind, so a changed flag also reaches rows inflated before it.
        holder.itemView.findViewById<RelativeLayout>(R.id.halfblue).visibility =
            if (mHasBonus) View.VISIBLE else View.GONE
    }

    override fun getItemCount() = mSurveyList.size

    fun attachListener(listener: ClickListener) {
        mListener = listener
    }

    /**
     * List and bonus flag change together; the rebind that follows applies the flag to every
     * row, including already inflated ones.
     */
    fun updateSurveyList(list: List<Surveys>, hasBonus: Boolean) {
        mSurveyList = list
        mHasBonus = hasBonus
        notifyDataSetChanged()
    }
}
