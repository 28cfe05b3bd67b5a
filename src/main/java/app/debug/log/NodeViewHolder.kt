/*
 * Binds a row according to the holder's fixed type. Type 0 shows a text node's text. Any other
 * type shows a switch node's label, checked state and listener.
 */
package app.debug.log

import android.view.View
import android.widget.Switch
import android.widget.TextView
import app.journey.ui.TreeAdapter

class NodeViewHolder(view: View, val type: Int) : TreeAdapter.NodeViewHolder(view) {

    override fun bind(node: TreeAdapter.TreeNode) {
        when(type) {
            0 -> {
                // If the node type does not match, the view keeps its previous content.
                if(node is TextNode)
                    (itemView as TextView).text = node.text
            }
            else -> {
                if(node is SwitchNode) {
                    (itemView as Switch).apply {
                        // detach the listener so restoring the state does not fire it
                        setOnCheckedChangeListener(null)
                        text = node.label.toString()
                        // Setting the state while no listener is attached keeps a recycled row
                        // from reporting a change the user never made.
                        isChecked = node.checked.get()
                        setOnCheckedChangeListener(node.listener)
                    }
                }
            }
        }
    }
}
