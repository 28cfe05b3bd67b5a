/*
 * Displays a list of strings in a RecyclerView, one inflated row per string, and hands the tapped
 * row's string to the constructor's onItemClick callback. Callers replace items as a whole; the
 * adapter calls no notify method itself, so refreshing after a change is up to the caller.
 */
package app.journey.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

class CameraResultAdapter(val onItemClick: (String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is read at bind time, so replacing it affects only rows bound afterwards.
     */
    var items: List<String> = ArrayList()

    class CameraViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val resultText: TextView = view.findViewById(de.talnolor.common.R.id.camera_result)!!
        val itemLayout: ConstraintLayout = view.findViewById(R.id.camera_item_layout)!!
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        (holder as CameraViewHolder).resultText.text = item
        // The click listener is set again on every bind, so a recycled row reports the string at
        // its current position, not one bound earlier.
        holder.itemLayout.setOnClickListener {
            onItemClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.haf_layout_row_camera_item, parent, false)
        return CameraViewHolder(itemView)
    }
}
