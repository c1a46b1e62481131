/*
 * Runs the app's home screen: a navigation drawer, a two-column grid of four feature tiles, an ad
 * banner and a section of promoted apps read from the local database. On every resume, a
 * background coroutine decides whether to contact the server. It uploads whenever
 * DBOperation.getSendRefData returns entries. When there are none, it uploads only if the stored
 * date of the last successful call differs from util.getcurrentDate(). A response clears the
 * stored promoted list, saves any returned list and then calls setAdsAdapter. That method reads
 * the database on the IO dispatcher and shows or hides the promoted section on the UI thread.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.alnevio.moose.wala.ringtone.song.allnew.frees.R
import com.alnevio.moose.wala.ringtone.song.allnew.frees.adapter.AdsAppsAdapter
import com.alnevio.moose.wala.ringtone.song.allnew.frees.adapter.DashBoardAdapter
import com.alnevio.moose.wala.ringtone.song.allnew.frees.api.APIClient
import com.alnevio.moose.wala.ringtone.song.allnew.frees.api.APIInterface
import com.alnevio.moose.wala.ringtone.song.allnew.frees.database.DBOperation
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.RData
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.RefData
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.SendRefData
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.SP
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.util
import com.startapp.sdk.adsbase.StartAppSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    private lateinit var mContext: Context
    /**
     * Replaced as a whole by each setAdsAdapter run on an IO thread, then read inside the
     * runOnUiThread block that the same run posts.
     */
    private var arr_reflist: ArrayList<RData> = ArrayList()
    /**
     * Stays null until util.ironBanner returns at the end of onCreate. It is handed to
     * util.destroy in onDestroy, null or not.
     */
    private var banner: IronSourceBannerLayout? = null
    /**
     * Assigned in onCreate just before the first setAdsAdapter call. setAdsAdapter reads it on
     * every later call, including those started from onResume and from the upload callback.
     */
    private lateinit var adsrecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_main)
            mContext = this
            // Both ad SDKs are initialised before the banner is requested at the end of this try
            // block.
            StartAppSDK.init(this, "STARTAPP_APP_ID", false)
            IronSource.init(
                this, "IRONSOURCE_APP_KEY",
                IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER
            )

            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.title = getString(R.string.app_name)
            setSupportActionBar(toolbar)

            val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
            val toggle = ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
            )
            // With the drawer indicator disabled, the toolbar shows the custom icon set below and
            // no longer toggles the drawer by itself. The click listener opens the drawer
            // explicitly. Closing happens through back or through selecting an item.
            toggle.isDrawerIndicatorEnabled = false
            toggle.setToolbarNavigationClickListener { drawer.openDrawer(GravityCompat.START) }
            toggle.setHomeAsUpIndicator(R.drawable.ic_baseline_sort_24)

            drawer.addDrawerListener(toggle)
            // Aligns the toolbar icon with the drawer's current open or closed state.
            toggle.syncState()

            val navigationView = findViewById<NavigationView>(R.id.nav_view)
            navigationView.setNavigationItemSelectedListener(this)

            val menu_list = resources.getStringArray(R.array.menu_name)

            val menu_name_list: ArrayList<String> = ArrayList(menu_list.toList())
            val recyclerview_dashboard = findViewById<RecyclerView>(R.id.recyclerview_dashboard)
            // Icons pair by index with the menu_name string array: ring list, photo editor,
            // wallpaper, favourites. Positions 0 to 3 here match the cases handled by onItemclick.
            val menu_icon_resource_id = ArrayList<Int>()
            menu_icon_resource_id.add(R.drawable.ringlist)
            menu_icon_resource_id.add(R.drawable.photoedit)
            menu_icon_resource_id.add(R.drawable.wallpaper)
            menu_icon_resource_id.add(R.drawable.ic_baseline_favorite_24)

            val dashAdapter = DashBoardAdapter(mContext, menu_name_list, menu_icon_resource_id)
            // Two columns, so the four tiles form a two-by-two grid.
            recyclerview_dashboard.layoutManager = GridLayoutManager(this, 2)
            recyclerview_dashboard.adapter = dashAdapter

            adsrecyclerView = findViewById(R.id.ads_app_rcview)
            // Shows whatever promoted list is already stored. onResume may replace it after a
            // server call.
            setAdsAdapter()
            banner = util.ironBanner(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            util.destroy(banner)
        } catch (e: Exception) {
        }
    }

    /**
     * The database read runs off the main thread. Any exception, from the read or from building
     * the UI task, is swallowed, and the section keeps its current state.
     */
    fun setAdsAdapter() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                arr_reflist = DBOperation.getRefData()
                runOnUiThread {
                    // An empty list hides the whole adslayout section. A non-empty list makes it
                    // visible and installs a fresh adapter on every call.
                    if (arr_reflist.isNotEmpty()) {
                        findViewById<View>(R.id.adslayout).visibility = View.VISIBLE
                        val adapter = AdsAppsAdapter(mContext, arr_reflist)
                        adsrecyclerView.adapter = adapter
                    } else {
                        findViewById<View>(R.id.adslayout).visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Three drawer items reuse onItemclick positions 0 to 2, and the others open the share,
     * privacy policy, more-apps and download screens. The drawer closes after any item, including
     * unmatched ids. The method returns true, or false only if something throws.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        try {
            // Handle navigation view item clicks here.
            when (item.itemId) {
                R.id.nav_ring -> {
                    onItemclick(0)
                }
                R.id.nav_editor -> {
                    onItemclick(1)
                }
                R.id.nav_gallery -> {
                    onItemclick(2)
                }
                R.id.nav_share -> {
                    shareApp()
                }
                R.id.nav_send -> {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://developer.example/policy/privacy_policy.html")
                        )
                    )
                }
                R.id.nav_more -> {
                    moreApp()
                }
                R.id.nav_down -> {
                    downloadlist()
                }
            }
            val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
            drawer.closeDrawer(GravityCompat.START)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // go to Download List
    private fun downloadlist() {
        try {
            startActivity(Intent(this, DownloadListActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // To share the App
    private fun shareApp() {
        // Builds a plain-text share whose body is a recommendation line followed by the store link
        // for this package. The chooser lets the user pick any app that accepts text/plain.
        try {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            share.putExtra(
                Intent.EXTRA_TEXT,
                ("\n                " + "\nLet me recommend you this application\n\n"
                        + "https://play.google.com/store/apps/details?id=com.alnevio.moose.wala.ringtone.song.allnew.frees" + "\n                \n" +
                        "                \n" +
                        "                ").trimIndent()
            )
            startActivity(Intent.createChooser(share, "choose one"))
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    // More App
    private fun moreApp() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Public entry point taking a dashboard position. Positions 0 and 3 both open RingListActivity
     * and differ only in their extras: "fromactivity"="main" versus "isFav"=true. Position 2
     * passes "fromactivity"="gallery". Any other position does nothing.
     */
    fun onItemclick(position: Int) {
        try {
            when (position) {
                0 -> {
                    // open ring list to select from listmake ringtone
                    startActivity(Intent(this, RingListActivity::class.java).putExtra("fromactivity", "main"))
                }
                3 -> {
                    // open ringtone list to select fav ringtone
                    startActivity(Intent(this, RingListActivity::class.java).putExtra("isFav", true))
                }
                1 -> {
                    startActivity(
                        Intent(
                            this,
                            SelectImageActivity::class.java
                        )
                    )
                }
                2 -> {
                    startActivity(
                        Intent(
                            this,
                            GalleryActivity::class.java
                        ).putExtra("fromactivity", "gallery")
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun rateApp(isbackpressed: Boolean) {
        try {
            val builder = AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage("Please, Rate and Review " + getString(R.string.app_name) + " app at PlayStore")
                .setPositiveButton("RATE & REVIEW") { dialog, which ->
                    mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
                }
                .setNegativeButton(
                    "LATER"
                ) { dialog, which ->
                    if (isbackpressed)
                        finish()
                }
                .setIcon(R.mipmap.ic_launcher)
            val alert = builder.create()
            alert.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back first closes an open drawer. With the drawer closed, it shows the rating dialog instead
     * of leaving, so the screen finishes only through that dialog's LATER button.
     */
    override fun onBackPressed() {
        try {
            val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START)
            } else {
                rateApp(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends pending counts as indexed form fields. For example, two entries give data[0][id],
     * data[0][vcount], data[1][id] and data[1][vcount]. A null or empty list sends only the two
     * fixed fields added after the loop.
     */
    private fun UploadRefAppData(refList: List<SendRefData>?) {
        try {
            val body = HashMap<String, String?>()
            refList?.forEachIndexed { index, refdata ->
                body["data[" + index + "][id]"] = refdata.id
                body["data[" + index + "][vcount]"] = refdata.vcount.toString()
            }
            body[App.mInstance?.stringFromJNIeobj3().toString()] = App.mInstance?.stringFromJNIeobj11().toString()
            body[App.mInstance?.stringFromJNIeobj5().toString()] = App.mInstance?.stringFromJNIeobj12().toString()

            val retrofit = APIClient.getClient()
            // When APIClient.getClient() returns null, call is null and the enqueue below is
            // skipped. Nothing is cleared and no date is saved.
            val call: Call<RefData>? = retrofit?.create(APIInterface::class.java)?.getreflistData(
                util.AddAppHeader(util.setHeaders(App.mInstance?.stringFromJNIeobj8().toString().trim(), App.mInstance?.stringFromJNIeobj9().toString().trim())),
                App.mInstance?.stringFromJNIeobj15().toString().trim(), body
            )

            // Runs asynchronously. Retrofit on Android delivers these callbacks on the main
            // thread, so the database work is moved back onto the IO dispatcher.
            call?.enqueue(object : Callback<RefData> {
                override fun onResponse(call: Call<RefData>, response: Response<RefData>) {
                    // The stored list is cleared on any response, including unsuccessful HTTP
                    // statuses. In those cases, nothing new is saved afterwards.
                    val cleared = lifecycleScope.launch(Dispatchers.IO) {
                        DBOperation.deleteRefData()
                    }
                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            val data = response.body()!!.data
                            if (data != null) {
                                // Saving waits for the clear above, and refreshing runs in the
                                // same coroutine, so setAdsAdapter reads the list only after it is stored.
                                lifecycleScope.launch(Dispatchers.IO) {
                                    cleared.join()
                                    DBOperation.saveRefData(data)
                                    setAdsAdapter()
                                }
                            }
                        }
                        // The date is saved for any successful status, even when the body or its
                        // data is null. With no pending counts, the next resume on the same date
                        // only redisplays the stored list.
                        SP[this@MainActivity]!!.saveRefApiCallDate(this@MainActivity, util.getcurrentDate())
                    }
                }

                // A network failure also clears the stored list but saves no date. The next resume
                // therefore calls the server again.
                override fun onFailure(call: Call<RefData>, t: Throwable) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        DBOperation.deleteRefData()
                    }
                    call.cancel()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Runs on the IO dispatcher. UploadRefAppData only builds and enqueues the request,
            // and setAdsAdapter starts its own coroutine, so both can be called from here.
            lifecycleScope.launch(Dispatchers.IO) {
                val sendData = DBOperation.getSendRefData()
                // Null and empty pending data are handled alike. The server is called only when no
                // successful call is recorded for the current date. In that case, UploadRefAppData
                // receives the same null or empty list and sends just the fixed fields.
                if (sendData == null || sendData.isEmpty()) {
                    val last_api_today = SP[this@MainActivity]?.getlastRefApicallDate(this@MainActivity)
                    val lDate = util.getcurrentDate()
                    if (last_api_today == lDate) {
                        setAdsAdapter()
                    } else {
                        UploadRefAppData(sendData)
                    }
                } else {
                    // Pending counts are uploaded on every resume, whatever date was stored.
                    UploadRefAppData(sendData)
                }
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Records the click through DBOperation.addRefCount before opening the promoted app's URL. The
     * count update runs on the calling thread.
     */
    fun onAdsItemclick(data: RData) {
        try {
            DBOperation.addRefCount(this, data)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.appurl)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
