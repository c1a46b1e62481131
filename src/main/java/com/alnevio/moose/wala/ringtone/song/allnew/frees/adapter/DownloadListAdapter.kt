/*
 * Holds the row holder that the ring and download lists share, and an adapter over a folder
 * listing. Each row shows a file name and a Delete button that passes the row's position to
 * DownloadListActivity.delete. A null array gives zero rows.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnevio.moose.wala.ringtone.song.allnew.frees.R
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.DownloadListActivity
import java.io.File

// A row with a name, a favourite mark and an action button; a view holder that the lists share.
class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: TextView = view.findViewById(R.id.name)
    val fav: ImageView = view.findViewById(R.id.fav)
    val action: Button = view.findViewById(R.id.action)

    /**
     * Inflates item_row with parent for its layout parameters but does not attach it; RecyclerView
     * attaches the row itself.
     */
    constructor(parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(R.layout.item_row, parent, false))
}

// The downloaded files, each with a delete button.
class DownloadListAdapter(private val files: Array<File?>?, private val activity: DownloadListActivity) :
    RecyclerView.Adapter<RowHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(parent)

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // A null entry sets null text, so the row shows no name.
        holder.name.text = files!![position]?.name
        holder.action.text = "Delete"
        holder.action.setOnClickListener { activity.delete(position) }
    }

    override fun getItemCount() = files?.size ?: 0
}
