/*
 * Shows search results in a RecyclerView, one row per SearchItem, with the part of each row's text
 * that matches the current query set in bold. The query is read from the shared ObservableField at
 * bind time, so rows show a new query only when they are rebound, for example after updateList
 * swaps the list and calls notifyDataSetChanged. Taps are forwarded through onClickListener.
 */
package com.valdano.pv.core.widget.fullScreenSearchWidget

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import com.valdano.pv.R

class FullScreenSearchListAdapter(mList: List<SearchItem>?, private val searchedText: ObservableField<String>)
    : RecyclerView.Adapter<FullScreenSearchListAdapter.ViewHolder>() {
        /**
         * Replaced wholesale by updateList; a null list is counted as empty by getItemCount.
         */
        private var mList = mList

        /**
         * Must be assigned before any row is tapped; reading it while unset throws
         * UninitializedPropertyAccessException.
         */
        lateinit var onClickListener: ((SearchItem?) -> Unit)

        // create new views
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.full_page_search_item, parent, false)

            return ViewHolder(view)
        }

        // binds the list items to a view
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            if (getItemCount() > 0) {
                val item = mList?.get(position)
                holder.textView.text = updateText(
                    searchedText.get()?.trim().orEmpty(),
                    item?.displayCodeName.orEmpty(),
                    item?.manualInputText
                )
                holder.textView.setOnClickListener {
                    onClickListener(item)
                }

                // The item is compared by equality with the list's last element, so the final row
                // shows no divider.
                if (item == mList?.last()) {
                    holder.divider.visibility = View.GONE
                } else {
                    holder.divider.visibility = View.VISIBLE
                }
            }
        }

        private fun updateText(small: String, big: String, manualInputText: String?): Spannable {
            // When manualInputText is present it is used as a format string with the trimmed name
            // as its argument; otherwise the trimmed name is shown as it is.
            val bigString = manualInputText?.format(big.trim()) ?: big.trim()
            // Finds the first case-insensitive match: query "ab" in "Cabin" gives start 1, so
            // characters 1 to 3 are bolded.
            val start = bigString.indexOf(small, 0, true)
            if (start < 0) {
                return SpannableStringBuilder(bigString)
            } else {
                val spannable: Spannable = SpannableStringBuilder(bigString)
                val boldSpan = StyleSpan(Typeface.BOLD)
                spannable.setSpan(
                    boldSpan,
                    start,
                    start + small.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                return spannable
            }
        }

        // return the number of the items in the list
        override fun getItemCount(): Int {
            return mList?.size ?: 0
        }

        fun updateList(it: List<SearchItem>?) {
            mList = it
            notifyDataSetChanged()
        }

        // Holds the text and divider views of a search item
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById<TextView>(R.id.search_text_item)!!
            val divider: View = itemView.findViewById<View>(R.id.divider)!!
        }
    }
