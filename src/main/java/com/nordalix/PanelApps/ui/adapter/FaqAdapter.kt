/*
 * Lists FAQ Topics in a RecyclerView using question_faq rows, and each row gets the shared
 * ClickListener and a Context. Both attachListener and attachContext must be called before the
 * first row is created, because both fields are lateinit.
 */
package com.nordalix.PanelApps.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.Topics
import com.nordalix.PanelApps.ui.adapter.viewholder.FaqViewHolder

class FaqAdapter : RecyclerView.Adapter<FaqViewHolder>() {
    private var mFaqList: List<Topics> = mutableListOf()
    private lateinit var mListener: ClickListener
    private lateinit var mContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val itemLayout = LayoutInflater.from(parent.context).inflate(
            R.layout.question_faq,
            parent,
            false
        )
        return FaqViewHolder(
            itemLayout,
            mListener,
            mContext
        )
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        holder.bind(mFaqList[position])
    }

    override fun getItemCount() = mFaqList.size

    fun attachListener(listener: ClickListener) {
        mListener = listener
    }

    fun attachContext(context: Context) {
        mContext = context
    }

    /**
     * Keeps the given list itself and redraws every row. filterList does the same with a filtered
     * list, so the two differ only in the list type they accept.
     */
    fun updateFaqList(list: List<Topics>) {
        mFaqList = list
        notifyDataSetChanged()
    }

    fun filterList(list: ArrayList<Topics>) {
        mFaqList = list
        notifyDataSetChanged()
    }


}
