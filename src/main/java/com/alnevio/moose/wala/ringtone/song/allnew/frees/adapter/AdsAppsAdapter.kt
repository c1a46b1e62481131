/*
 * Binds each cached ref app to a tile. Glide loads the app's icon from data.icon and shows the
 * launcher icon until it arrives. A tap passes the whole RData to MainActivity.onAdsItemclick, so
 * the context must be a MainActivity or the cast throws on click.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnevio.moose.wala.ringtone.song.allnew.frees.R
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.MainActivity
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.RData
import com.bumptech.glide.Glide

// The "our apps" list: each ref app's icon and name.
class AdsAppsAdapter(private val context: Context, private val list: ArrayList<RData>) :
    RecyclerView.Adapter<TileHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TileHolder(LayoutInflater.from(context).inflate(R.layout.item_tile, parent, false))

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val data = list[position]
        // name is nullable in TileHolder, so a layout without a name view simply gets no text.
        holder.name?.text = data.name
        Glide.with(context).load(data.icon).placeholder(R.mipmap.ic_launcher).into(holder.icon)
        holder.itemView.setOnClickListener { (context as MainActivity).onAdsItemclick(data) }
    }

    override fun getItemCount() = list.size
}
