/*
 * Shows an entry node's key and value as "key = value" in a text row.
 */
package app.debug.log

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import app.journey.ui.TreeAdapter

class EntryTextViewHolder(view: View) : TreeAdapter.NodeViewHolder(view) {
    override fun bind(node: TreeAdapter.TreeNode) {
        // Other node types are skipped, leaving the row's previous text in place.
        if(node is EntryNode)
            (itemView as TextView).text = SpannableStringBuilder(node.key).append(" = ").append(node.value)
    }
}
