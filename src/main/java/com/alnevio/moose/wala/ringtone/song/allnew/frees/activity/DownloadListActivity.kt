/*
 * Lists the files in the app's download folder, with a no-records label when the folder is empty,
 * and lets the adapter delete an entry by position. setdata lists the folder into files and builds
 * a fresh adapter. delete removes one element of that same array and calls setdata again, so the
 * positions the adapter reports must follow the array order from the latest listing.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.alnevio.moose.wala.ringtone.song.allnew.frees.R
import com.alnevio.moose.wala.ringtone.song.allnew.frees.adapter.DownloadListAdapter
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.util
import com.startapp.sdk.adsbase.StartAppAd

import java.io.File

class DownloadListActivity : AppCompatActivity() {
    private lateinit var adapter: DownloadListAdapter
    var recyclerView: RecyclerView? = null
    /**
     * This is the snapshot from the most recent setdata call, and the positions given to delete
     * index into it.
     */
    private var files: Array<File?>? = null
    private lateinit var tvnorecords: TextView
    private var banner: IronSourceBannerLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    try {
        setContentView(R.layout.activity_download_list)
        tvnorecords = findViewById(R.id.tv_norecords)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        recyclerView = findViewById(R.id.recyclerview)
        toolbar.title = getString(R.string.download_list)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        setdata()
        banner = util.ironBanner(this)
    }catch (e:Exception){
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

    private fun setdata() {
        val path = util.downlpoadMusicPath(this)
        val f = File(path)
        // Creating the folder first means listFiles runs on an existing directory even on first
        // launch, before anything has been downloaded.
        f.mkdirs()
        files = f.listFiles()
        // A null or empty listing hides the list and shows the label instead. A non-empty one
        // replaces the adapter so the list reflects the current folder contents.
        if (!files.isNullOrEmpty()) {
            adapter = DownloadListAdapter(files, this)
            recyclerView!!.adapter = adapter
        } else {
            tvnorecords.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * An ad is shown before the file is removed. Any exception, such as a position past the end of
     * the array, is caught and discarded, and in that case the list is not refreshed.
     */
    fun delete(position: Int) {
        try {
            StartAppAd.showAd(this)
            if (files != null) {
                files!![position]!!.delete()
                setdata()
            }
        } catch (e: Exception) {

        }
    }
}
