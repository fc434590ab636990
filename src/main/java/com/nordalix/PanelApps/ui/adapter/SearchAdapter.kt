/*
 * Shows FaqModel search results, reusing the question_sub_faq row layout with the SearchViewHolder
 * from this package. The list stays empty until filterList supplies results, and attachListener
 * must run before any row is created because mListener is lateinit.
 */
package com.nordalix.PanelApps.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.FaqModel

class SearchAdapter : RecyclerView.Adapter<SearchViewHolder>() {
    private var mFaqList: List<FaqModel> = mutableListOf()
    private lateinit var mListener: ClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val itemLayout = LayoutInflater.from(parent.context).inflate(
            R.layout.question_sub_faq, parent, false
        )
        return SearchViewHolder(
            itemLayout,
            mListener
        )
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        holder.bind(mFaqList[position])
    }

    override fun getItemCount() = mFaqList.size

    fun attachListener(listener: ClickListener){
        mListener = listener
    }

    /**
     * Replaces the whole result list and redraws all rows; an empty list clears the results.
     */
    fun filterList(list: ArrayList<FaqModel>) {
        mFaqList = list
        notifyDataSetChanged()
    }
}
