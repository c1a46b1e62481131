/*
 * Wraps one SharedPreferences file named sp. It stores the two last-refresh dates, the cached
 * wallpaper list as Gson JSON and the set of favourite ring names. A single instance is shared and
 * holds no state of its own, since every call goes through the context it is given. Writes use
 * apply, so they show up in reads at once and reach disk later.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.util

import android.content.Context
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.Data
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// The app's saved settings and caches, in the SharedPreferences of the context each call is given.
class SP private constructor() {
    private fun prefs(context: Context) = context.getSharedPreferences("sp", Context.MODE_PRIVATE)

    fun saveRefApiCallDate(context: Context, date: String) =
        prefs(context).edit().putString(REF_DATE, date).apply()

    fun getlastRefApicallDate(context: Context): String? = prefs(context).getString(REF_DATE, null)

    fun saveApiCallDateImg(context: Context, date: String) =
        prefs(context).edit().putString(IMG_DATE, date).apply()

    fun getLastApiDateImg(context: Context): String? = prefs(context).getString(IMG_DATE, null)

    fun saveImg(context: Context, list: ArrayList<Data>?) =
        prefs(context).edit().putString(IMG, Gson().toJson(list)).apply()

    // Empty when no list was saved.
    fun getImg(context: Context): ArrayList<Data> {
        val json = prefs(context).getString(IMG, null) ?: return ArrayList()
        // saveImg writes the JSON null for a null list, which Gson reads back as null; that case
        // also becomes an empty list.
        return Gson().fromJson(json, object : TypeToken<ArrayList<Data>>() {}.type) ?: ArrayList()
    }

    fun getFavRings(context: Context): Set<String> = prefs(context).getStringSet(FAV, null) ?: emptySet()

    fun setFavRing(context: Context, name: String, fav: Boolean) {
        // Copied because the set from getStringSet must not be changed in place, and only a new
        // set is stored by the edit.
        val favs = HashSet(getFavRings(context))
        if (fav) favs.add(name) else favs.remove(name)
        prefs(context).edit().putStringSet(FAV, favs).apply()
    }

    companion object {
        private const val REF_DATE = "ref_api_date"
        private const val IMG_DATE = "img_api_date"
        private const val IMG = "img_list"
        private const val FAV = "fav_rings"
        private val instance = SP()

        /**
         * Every context gets the same instance, and the result is never null.
         */
        operator fun get(context: Context): SP? = instance
    }
}
