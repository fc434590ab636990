/*
 * Lists FaqModel sub-questions in question_sub_faq rows, each bound by a FaqSubViewHolder that
 * reports clicks to the shared ClickListener. attachListener must come before the first row is
 * created, since mListener is lateinit. The list starts empty, and updateFaqList replaces it
 * rather than merging into it.
 */
package com.nordalix.PanelApps.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.FaqModel
import com.nordalix.PanelApps.ui.adapter.viewholder.FaqSubViewHolder

class FaqSubQuestionsAdapter : RecyclerView.Adapter<FaqSubViewHolder>() {

    private var mFaqList: List<FaqModel> = mutableListOf()
    private lateinit var mListener: ClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqSubViewHolder {
        val itemLayout = LayoutInflater.from(parent.context).inflate(
            R.layout.question_sub_faq, parent, false
        )
        return FaqSubViewHolder(
            itemLayout,
            mListener
        )
    }

    override fun onBindViewHolder(holder: FaqSubViewHolder, position: Int) {
        holder.bind(mFaqList[position])
    }

    override fun getItemCount() = mFaqList.size

    fun attachListener(listener: ClickListener) {
        mListener = listener
    }

    fun updateFaqList(list: List<FaqModel>) {
        mFaqList = list
        notifyDataSetChanged()
    }
    /**
     * Swaps in a new empty list, so getItemCount returns 0 and the full refresh removes every row.
     */
    fun clearList(){
        mFaqList = mutableListOf()
        notifyDataSetChanged()
    }
}
