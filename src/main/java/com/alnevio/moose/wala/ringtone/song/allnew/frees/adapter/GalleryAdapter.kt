/*
 * Shows one image tile per wallpaper, using the shared tile holder over the item_image layout.
 * Glide loads each Data.image and shows R.drawable.wallpaper until it arrives. Rows have no click
 * handling here.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnevio.moose.wala.ringtone.song.allnew.frees.R
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.Data
import com.bumptech.glide.Glide

// The wallpapers, each image loaded from its URL.
class GalleryAdapter(private val context: Context, private val list: ArrayList<Data>) :
    RecyclerView.Adapter<TileHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TileHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false))

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        Glide.with(context).load(list[position].image).placeholder(R.drawable.wallpaper).into(holder.icon)
    }

    override fun getItemCount() = list.size
}
