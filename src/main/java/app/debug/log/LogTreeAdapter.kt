/*
 * Builds a two-level tree of log files grouped by day and hands it to the tree adapter. Whenever
 * the file log manager publishes a new file list, the observer parses each name's leading
 * timestamp, sorts the entries, groups them under one node per formatted date and replaces the
 * root. Only the first day starts expanded. Day rows and file rows get different layouts by view
 * type. Tapping a file row opens the details screen, while tapping a day row toggles it open or
 * closed.
 */
package app.debug.log

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.api.DateTime
import app.format.TextFormat
import app.journey.ui.TreeAdapter
import app.log.FileLogManager
import app.log.LogManager
import de.talnolor.app.debug.LogDetailsActivity
import de.talnolor.common.R
import java.text.SimpleDateFormat
import java.util.Date

class LogTreeAdapter(val context: Context, val lifecycleOwner: LifecycleOwner) : TreeAdapter<TreeAdapter.NodeViewHolder>() {

    init {
        // The manager is attached before its file list is observed; the cast below throws during
        // construction if the shared instance is not a FileLogManager.
        LogManager.instance.attach(context)
        (LogManager.instance as FileLogManager).logFiles.observe(lifecycleOwner, object : Observer<Array<String>?> {
            override fun onChanged(o: Array<String>?) {
                // A null list leaves the current tree unchanged.
                val logFiles = o ?: return
                val root = LogTreeNode()

                val logFileEntries = logFiles.map { LogFileEntry(it) }
                // The sorted order fixes both the order of day nodes and the order of files inside
                // each day, since both are appended at the end.
                val sortedLogFiles = logFileEntries.sortedWith(LogFileComparator())

                for(logFile in sortedLogFiles) {
                    val date = DateTime().apply { localMillis = logFile.timestamp }
                    val dateString = TextFormat.formatDate(context, date, true, 1)
                    // find the node of this day, or add a collapsed one at the end
                    var dayNode: LogTreeNode? = null
                    for(node in root.getChildren()) {
                        if(node !is LogTreeNode) continue
                        if((node.data as String) == dateString) {
                            dayNode = node
                            break
                        }
                    }
                    if(dayNode == null) {
                        // View type 1 selects the day layout in onCreateViewHolder; file nodes use
                        // 0.
                        dayNode = LogTreeNode(1, dateString)
                        dayNode.expanded = false
                        root.addChild(dayNode, root.getChildren().size, null)
                    }
                    // File rows are labelled with the file's timestamp formatted by the resource
                    // pattern in the configuration locale; the formatter is rebuilt for every
                    // file.
                    val dateFormat = SimpleDateFormat(context.getString(R.string.haf_timestamp_format), context.resources.configuration.locale)
                    dayNode.addChild(LogTreeNode(0, dateFormat.format(Date(date.localMillis)), logFile), dayNode.getChildren().size, null)
                }
                if(root.getChildren().isNotEmpty()) {
                    // Day nodes were created collapsed, so only the first day in sorted order is
                    // shown open.
                    root.getChildren()[0].expanded = true
                }
                setRoot(root, false)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreeAdapter.NodeViewHolder {
        // Type 1 is the day row; every other type gets the file row layout.
        val layoutId = when(viewType) {
            1 -> de.talnolor.android.R.layout.haf_view_log_day
            else -> de.talnolor.android.R.layout.haf_view_log_entry
        }
        return TreeNodeViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
    }

    inner class TreeNodeViewHolder(view: View) : TreeAdapter.NodeViewHolder(view) {
        override fun bind(node: TreeNode) {
            // A node that is not a LogTreeNode gets null text and behaves like a day row when
            // tapped.
            val logNode = node as? LogTreeNode
            val logFileEntry = logNode?.entry
            val textView = itemView as TextView
            textView.text = logNode?.let { it.data as String }
            textView.setOnClickListener {
                // Only file rows carry an entry, so they open the details screen; day rows have
                // none and toggle their expansion instead.
                if (logFileEntry != null) {
                    val intent = Intent(context, LogDetailsActivity::class.java)
                    // The extra keyed logEntryTimestamp carries the whole file name, not the
                    // parsed timestamp.
                    intent.putExtra("logEntryTimestamp", logFileEntry.fileName)
                    context.startActivity(intent)
                }
                else {
                    node?.let {
                        it.expanded = !it.expanded
                        updateExpandIcon(textView, it)
                    }
                }
            }
            updateExpandIcon(textView, node)
        }

        private fun updateExpandIcon(textView: TextView, node: TreeNode) {
            // Nodes without children, such as file rows, get no expand or collapse icon set here.
            if(node.getChildren().isEmpty())
                return
            val expandIconId = if(node.expanded) de.talnolor.android.R.drawable.haf_ic_collapse else R.drawable.haf_ic_expand
            textView.setCompoundDrawablesWithIntrinsicBounds(expandIconId, 0, 0, 0)
        }
    }

    class LogFileEntry(val fileName: String) {
        // the file name starts with the timestamp, followed by '_'
        val timestamp: Long = fileName.split('_').getOrNull(0)?.toLong() ?: 0
    }

    /**
     * The defaults let an empty node with view type 0 serve as the root; only file nodes carry an
     * entry.
     */
    class LogTreeNode(viewType: Int = 0, text: String = "", val entry: LogFileEntry? = null) : TreeAdapter.TreeNode(viewType, text)
}
