/*
 * A RecyclerView that hides itself and shows an optional placeholder view when its adapter has no
 * items, and the reverse when it has items, with an optional progress bar shown while loading. One
 * observer follows the current adapter; setAdapter moves it to the new adapter and runs the check
 * once. setEmptyView hides the placeholder, and it is checked again only at the next onChanged or
 * hideInProgress.
 */
package com.calnolix.lockenkeyring.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.visible

class RecyclerViewEmptySupport : RecyclerView {

    private var emptyView: View? = null
    private var progressBar: ProgressBar? = null

    /**
     * Only onChanged is overridden, so item-range notifications such as notifyItemInserted do not
     * re-run this check, and nothing happens while no empty view is set.
     */
    private val emptyObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            val adapter = adapter
            if (adapter != null && emptyView != null) {
                if (adapter.itemCount == 0) {
                    emptyView!!.visibility = View.VISIBLE
                    this@RecyclerViewEmptySupport.gone()
                } else {
                    emptyView!!.visibility = View.GONE
                    this@RecyclerViewEmptySupport.visible()
                }
            }
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun setAdapter(adapter: Adapter<*>?) {
        // Unregistering from the old adapter first keeps it from toggling this view after it has
        // been replaced.
        this.adapter?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)

        adapter?.registerAdapterDataObserver(emptyObserver)

        emptyObserver.onChanged()
    }

    fun setEmptyView(emptyView: View) {
        this.emptyView = emptyView
        emptyView.gone()
    }

    fun setProgressBarView(progressBar: ProgressBar) {
        this.progressBar = progressBar
    }

    fun showInProgress() {
        progressBar?.visible()
        emptyView?.gone()
    }

    /**
     * With no adapter the count is taken as 0, and this method never changes the RecyclerView's
     * own visibility.
     */
    fun hideInProgress() {
        progressBar?.gone()
        // Shows emptyView only when there are no items.
        if ((adapter?.itemCount ?: 0) == 0) emptyView?.visible()
    }
}
