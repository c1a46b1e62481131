/*
 * Holds the tile holder that several grids share, and the home-grid adapter that pairs each name
 * with the icon at the same index. The row count comes from names alone, so icons needs an entry
 * for every name. A click reports the tapped position to MainActivity.onItemclick, which means the
 * context must be a MainActivity.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnevio.moose.wala.ringtone.song.allnew.frees.R
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.MainActivity

// A tile with an icon and a name; a view holder that several adapters share.
class TileHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.icon)
    /**
     * Nullable and only read through ?., so a layout without R.id.name can share this holder;
     * GalleryAdapter never reads it.
     */
    val name: TextView? = view.findViewById(R.id.name)
}

// The home screen's tiles, each name with the icon of the same index.
class DashBoardAdapter(
    private val context: Context, private val names: ArrayList<String>, private val icons: ArrayList<Int>
) : RecyclerView.Adapter<TileHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TileHolder(LayoutInflater.from(context).inflate(R.layout.item_tile, parent, false))

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        holder.name?.text = names[position]
        holder.icon.setImageResource(icons[position])
        // MainActivity receives the position captured when the row was bound.
        holder.itemView.setOnClickListener { (context as MainActivity).onItemclick(position) }
    }

    override fun getItemCount() = names.size
}
