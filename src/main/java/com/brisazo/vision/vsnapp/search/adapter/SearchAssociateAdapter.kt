/*
 * Shows search suggestions and colours the first occurrence of the typed keyword in each one blue.
 * A tapped suggestion goes to an OnAssociateClickListener. The adapter passes the keyword, the
 * word and the listener to each holder on bind; the holder keeps the word and listener for a click
 * handler that it sets once.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_search_associate.*

class SearchAssociateAdapter : RecyclerView.Adapter<SearchAssociateAdapter.SearchAssociateHolder>() {
    private var keyword: String = ""
    private var associateWords: List<String> = emptyList()
    // Read on every bind, so a new listener reaches each row as it is next bound.
    var listener: OnAssociateClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAssociateHolder {
        return SearchAssociateHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_search_associate, parent, false))
    }

    override fun onBindViewHolder(holder: SearchAssociateHolder, position: Int) {
        holder.bind(keyword, associateWords[position], listener)
    }

    override fun getItemCount(): Int {
        return associateWords.size
    }

    class SearchAssociateHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {
        private var associateWord: String? = null
        private var listener: OnAssociateClickListener? = null

        /**
         * Set once per holder, but it reads the fields from the latest bind, so a recycled row
         * reports its current word. Before the first bind the word is null and a tap does nothing.
         */
        init {
            containerView.setOnClickListener { v ->
                associateWord?.let { listener?.onAssociateClick(it) }
            }
        }

        fun bind(searchKey: String, searchAssociate: String, listener: OnAssociateClickListener?) {
            associateWord = searchAssociate
            this.listener = listener
            val builder = SpannableStringBuilder()
            builder.append(searchAssociate)
            // indexOf is case-sensitive and finds only the first match. For example, key "ab" in
            // "xaby" gives start 1 and colours characters 1 to 3. An empty key gives 0 and a
            // zero-length span.
            val start = searchAssociate.indexOf(searchKey)
            if (start != -1) {
                builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(VisionApplication.getInstance(), R.color.blue)),
                        start, start + searchKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            tv_associate_word.text = builder
        }

    }

    interface OnAssociateClickListener {
        fun onAssociateClick(word: String)
    }
}
