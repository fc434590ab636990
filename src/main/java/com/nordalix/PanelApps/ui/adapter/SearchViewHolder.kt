/*
 * Binds one FaqModel search result to a row by showing its question and reporting a tap on the row
 * container to the listener.
 */
package com.nordalix.PanelApps.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.listener.ClickListener
import com.nordalix.PanelApps.data.model.FaqModel

class SearchViewHolder (itemView: View,private val listener: ClickListener):RecyclerView.ViewHolder(itemView){

    fun bind(faq: FaqModel){
        itemView.findViewById<TextView>(R.id.titleSubQuestion).text = faq.question

        // Set again on every bind, so a recycled row reports the item it currently shows.
        itemView.findViewById<ConstraintLayout>(R.id.containerSubQuestion).setOnClickListener {
            listener.onClick(faq)
        }
    }
}
