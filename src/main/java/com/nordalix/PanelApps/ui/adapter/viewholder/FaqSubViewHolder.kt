/*
 * Binds one FAQ sub-question row, showing its question text and passing the whole FaqModel to the
 * listener when the row is tapped.
 */
package com.nordalix.PanelApps.ui.adapter.viewholder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.FaqModel

class FaqSubViewHolder(itemView: View, private val listener: ClickListener) : RecyclerView.ViewHolder(itemView) {
    fun bind (faq: FaqModel) {
        itemView.findViewById<TextView>(R.id.titleSubQuestion).text = faq.question
        // The listener receives the model itself rather than an id, so the receiver has the full
        // entry to act on.
        itemView.findViewById<ConstraintLayout>(R.id.containerSubQuestion).setOnClickListener{ listener.onClick(faq) }
    }
}
