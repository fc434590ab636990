/*
 * Binds one FAQ topic row: it sets the topic title and attaches a nested vertical RecyclerView
 * backed by a new, empty FaqSubQuestionsAdapter. Tapping the title passes the topic id, the row
 * view and that adapter to the listener, so the receiver can fill in and show the sub-questions
 * for that row.
 */
package com.nordalix.PanelApps.ui.adapter.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.Topics
import com.nordalix.PanelApps.ui.adapter.FaqSubQuestionsAdapter

class FaqViewHolder(itemView: View, private val listener: ClickListener, private val mContext: Context) : RecyclerView.ViewHolder(itemView) {

    fun bind(faq: Topics) {
        // A new adapter is created on every bind, so sub-questions loaded for an earlier topic do
        // not carry over when the holder is reused.
        var adapterSubQuestions = FaqSubQuestionsAdapter()
        itemView.findViewById<TextView>(R.id.question_faq).text = faq.title
        itemView.findViewById<ConstraintLayout>(R.id.question_container).setOnClickListener{ listener.onClick(faq.id, itemView,  adapterSubQuestions)}
        itemView.findViewById<RecyclerView>(R.id.recyclerDetails).layoutManager = LinearLayoutManager(mContext)
        // Keeps up to 100 off-screen sub-question views cached in the nested list.
        itemView.findViewById<RecyclerView>(R.id.recyclerDetails).setItemViewCacheSize(100)
        itemView.findViewById<RecyclerView>(R.id.recyclerDetails).adapter = adapterSubQuestions
    }
}
