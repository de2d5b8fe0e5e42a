/*
 * Binds each SessionModelForTag to a tag_session_item row, showing or hiding its parts by mode,
 * and passes taps to callbacks the host registers. A tap on the close mark gives closeFunction the
 * row's position. A row tap in mode 2 gives checkFunction the position, the opposite of isCheck
 * and the sessionId, then redraws that row.
 */
package adapter

import ak.im.module.SessionModelForTag
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.im.R

/**
 * Sessions and filters of a folder. mode 0: a plain list; 1: chips of the chosen ones, each with
 * a close mark; 2: rows to tick, headed by their section (showTitle).
 */
class TagSessionAdapter(private val context: Context, private val list: List<SessionModelForTag>, private val mode: Int) :
    RecyclerView.Adapter<TagSessionAdapter.Holder>() {
    /**
     * The String results of both callbacks are ignored. While a callback is unset, its taps do
     * nothing.
     */
    private var checkFunction: ((Int, Boolean, String) -> String)? = null
    private var closeFunction: ((Int) -> String)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val header: TextView = view.findViewById(R.id.tag_header)
        val name: TextView = view.findViewById(R.id.tag_name)
        val check: CheckBox = view.findViewById(R.id.tag_check)
        val close: View = view.findViewById(R.id.tag_close)
    }

    fun setCheckFunction(f: (Int, Boolean, String) -> String) {
        checkFunction = f
    }

    fun setCloseFunction(f: (Int) -> String) {
        closeFunction = f
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.tag_session_item, parent, false)
        // In mode 1, a row takes the width of its content rather than the width the layout file
        // sets.
        if (mode == 1) view.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        // Modes other than 2 always hide the header. A showTitle of 1 picks the filter header, and
        // any other non-zero value picks the recent header; for example, 2 shows the recent one.
        val header = if (mode == 2) item.showTitle else 0
        holder.header.visibility = if (header == 0) View.GONE else View.VISIBLE
        holder.header.setText(if (header == 1) R.string.lng_session_folder_filter_header else R.string.lng_session_folder_recent_header)
        holder.check.visibility = if (mode == 2) View.VISIBLE else View.GONE
        holder.check.isChecked = item.isCheck
        holder.close.visibility = if (mode == 1) View.VISIBLE else View.GONE
        // The listener is attached in every mode, but the close mark is visible only in mode 1.
        holder.close.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) closeFunction?.invoke(pos)
        }
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            // The adapter never changes isCheck itself. checkFunction receives the wanted state
            // and has to update the item, because the row is then redrawn from whatever list
            // holds.
            if (mode != 2 || pos == RecyclerView.NO_POSITION) return@setOnClickListener
            checkFunction?.invoke(pos, !list[pos].isCheck, list[pos].sessionId)
            notifyItemChanged(pos)
        }
    }
}
