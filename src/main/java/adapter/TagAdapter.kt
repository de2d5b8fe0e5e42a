/*
 * An adapter that binds each UserFolderItem to a tag_item row and passes its taps to callbacks the
 * host registers. In manage mode, the edit and delete marks pass the row's position at tap time to
 * their callbacks. In the other mode, a row tap flips isBelong in the list, redraws that row and
 * only then calls checkFun. moveItem reorders the same list and tells the RecyclerView, so later
 * positions index the list as it now stands.
 */
package adapter

import ak.im.module.UserFolderItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.im.R

/**
 * The folders of the folder manager. chatType 2 manages them (edit, delete, drag to reorder);
 * chatType 1 ticks the folders a chat belongs to. The list is the host's, reordered in place.
 */
class TagAdapter(private val activity: FragmentActivity, val list: MutableList<UserFolderItem>, private val chatType: Int) :
    RecyclerView.Adapter<TagAdapter.Holder>() {
    /**
     * Each callback takes an adapter position, and its String result is ignored. Until a setter
     * has run, the matching tap does nothing.
     */
    private var deleteFunction: ((Int) -> String)? = null
    private var editFunction: ((Int) -> String)? = null
    private var checkFun: ((Int) -> String)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tag_name)
        val check: CheckBox = view.findViewById(R.id.tag_check)
        val edit: View = view.findViewById(R.id.tag_edit)
        val delete: View = view.findViewById(R.id.tag_delete)
    }

    fun setDeleteFunction(f: (Int) -> String) {
        deleteFunction = f
    }

    fun setToEditeFunction(f: (Int) -> String) {
        editFunction = f
    }

    fun setCheckFun(f: (Int) -> String) {
        checkFun = f
    }

    /**
     * No bounds check: an index outside the list throws IndexOutOfBoundsException.
     */
    fun getItemByPosition(position: Int): UserFolderItem = list[position]

    /** Moves a folder while it is dragged. */
    fun moveItem(from: Int, to: Int) {
        // Returns on a move to the same place or on any index outside the list, so a stale drag
        // position cannot throw.
        if (from == to || from !in list.indices || to !in list.indices) return
        // Removing first and then inserting at the target index gives the final order. For
        // example, [a, b, c] with from 0 and to 2 becomes [b, c] and then [b, c, a].
        list.add(to, list.removeAt(from))
        notifyItemMoved(from, to)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(activity).inflate(R.layout.tag_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.name.text = item.showName
        // Any chatType other than 2 gives the tick mode.
        val manage = chatType == 2
        holder.edit.visibility = if (manage) View.VISIBLE else View.GONE
        holder.delete.visibility = if (manage) View.VISIBLE else View.GONE
        holder.check.visibility = if (manage) View.GONE else View.VISIBLE
        // isChecked is set in both modes, even while the box is hidden.
        holder.check.isChecked = item.isBelong
        if (manage) {
            // bindingAdapterPosition is read at tap time, so a row moved by moveItem since this
            // bind still reports where it is now.
            holder.edit.setOnClickListener { editFunction?.invoke(holder.bindingAdapterPosition) }
            holder.delete.setOnClickListener { deleteFunction?.invoke(holder.bindingAdapterPosition) }
            holder.itemView.setOnClickListener(null)
        } else {
            holder.itemView.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                // NO_POSITION means the holder no longer maps to an item, for example while its
                // row is being removed.
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                // The flip happens before notifyItemChanged, so the rebind shows the new state,
                // and checkFun reads it already changed.
                list[pos].isBelong = !list[pos].isBelong
                notifyItemChanged(pos)
                checkFun?.invoke(pos)
            }
        }
    }
}
