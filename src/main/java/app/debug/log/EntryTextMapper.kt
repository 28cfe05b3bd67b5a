/*
 * Renders an entry node as "key = value" text; null or other node types throw.
 */
package app.debug.log

import app.journey.ui.TreeAdapter

class EntryTextMapper : (TreeAdapter.TreeNode?) -> CharSequence {

    override fun invoke(p1: TreeAdapter.TreeNode?): CharSequence {
        val node = p1 as EntryNode
        return node.key + " = " + node.value
    }
}
