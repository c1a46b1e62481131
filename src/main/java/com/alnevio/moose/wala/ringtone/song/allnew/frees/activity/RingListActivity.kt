/*
 * Lists the ringtones bundled as raw resources: all of them, or only those whose names are in the
 * saved favourite set when the isFav extra is true. setdata reads the favourites from SP, works
 * out which indexes to show and builds a new adapter. A heart tap writes the new state to SP and
 * calls setdata again, so the rows and hearts match what is stored. A download tap stores the
 * index in selected, then asks util.ironVideo for the reward video; callback reads selected later,
 * so it must be set before the request.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.alnevio.moose.wala.ringtone.song.allnew.frees.R
import com.alnevio.moose.wala.ringtone.song.allnew.frees.adapter.RowHolder
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.RewardCallBack
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.SP
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.util
import com.ironsource.mediationsdk.IronSourceBannerLayout
import java.io.File

/**
 * The rings the app ships, each with a favourite toggle and a download behind the reward ad.
 * With isFav only the favourites show.
 */
class RingListActivity : AppCompatActivity(), RewardCallBack {
    // Paired with R.array.ring_name by index.
    private val rings = intArrayOf(R.raw.ring_1, R.raw.ring_2, R.raw.ring_3)
    /**
     * Set in onCreate before setdata runs, because the adapter and callback read it by the same
     * index as rings.
     */
    private lateinit var names: Array<String>
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvnorecords: TextView
    private var isFav = false
    /**
     * Index of the ring waiting for its reward; it stays -1 until the first download tap.
     */
    private var selected = -1
    /**
     * Kept only so onDestroy can hand the banner to util.destroy.
     */
    private var banner: IronSourceBannerLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A failure while building the screen is printed and swallowed, and the activity stays
        // open with whatever views were set up so far.
        try {
            setContentView(R.layout.activity_download_list)
            isFav = intent.getBooleanExtra("isFav", false)
            names = resources.getStringArray(R.array.ring_name)
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            // Entry 3 of R.array.menu_name titles the favourites view and entry 0 titles the full
            // list.
            toolbar.title = resources.getStringArray(R.array.menu_name)[if (isFav) 3 else 0]
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            recyclerView = findViewById(R.id.recyclerview)
            tvnorecords = findViewById(R.id.tv_norecords)
            // setdata runs before the banner request, so the list is in place even if
            // util.ironBanner throws.
            setdata()
            banner = util.ironBanner(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            util.destroy(banner)
        } catch (ignored: Exception) {
        }
    }

    /**
     * With isFav false every index of names is shown. With isFav true and only names[2] saved as a
     * favourite, shown is [2]. A new adapter on each call is what refreshes the hearts after a
     * toggle. An empty shown hides the list and shows tv_norecords.
     */
    private fun setdata() {
        val favs = SP[this]!!.getFavRings(this)
        val shown = names.indices.filter { !isFav || names[it] in favs }
        recyclerView.adapter = RingAdapter(shown, favs)
        recyclerView.visibility = if (shown.isEmpty()) View.GONE else View.VISIBLE
        tvnorecords.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The toolbar's up arrow acts like the back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun download(index: Int) {
        // Stored because callback takes no argument and must still know which ring was chosen.
        selected = index
        util.ironVideo(this, this)
    }

    // The reward is earned: the selected ring is copied into the download folder.
    override fun callback() {
        // Writes names[selected] plus .wav into the folder from util.downlpoadMusicPath, creating
        // the folder first. Any error, such as selected still being -1, is printed and no toast
        // appears.
        try {
            val dir = File(util.downlpoadMusicPath(this))
            dir.mkdirs()
            val file = File(dir, names[selected] + ".wav")
            // use closes both streams even when copyTo throws, and opening the output stream
            // replaces a file that already has this name.
            resources.openRawResource(rings[selected]).use { input -> file.outputStream().use { input.copyTo(it) } }
            Toast.makeText(this, "Saved to " + file.path, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * shown holds indexes into names, not row positions. favs is the favourite set read when
     * setdata built this adapter.
     */
    private inner class RingAdapter(val shown: List<Int>, val favs: Set<String>) : RecyclerView.Adapter<RowHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(parent)

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val name = names[shown[position]]
            holder.name.text = name
            holder.fav.visibility = View.VISIBLE
            // A favourite's heart is solid, the others' faded.
            holder.fav.alpha = if (name in favs) 1f else 0.25f
            // Toggles against this adapter's favs snapshot, then setdata rebuilds everything from
            // the stored set; in the favourites view an unmarked row drops out.
            holder.fav.setOnClickListener {
                SP[this@RingListActivity]!!.setFavRing(this@RingListActivity, name, name !in favs)
                setdata()
            }
            holder.action.text = "Download"
            // Passes the index into names and rings, not the row position.
            holder.action.setOnClickListener { download(shown[position]) }
        }

        override fun getItemCount() = shown.size
    }
}
