/*
 * Shows a wallpaper image list with a once-per-day fetch. In onCreate, when connected, generateArr
 * either starts getData because the stored fetch date differs from today, or reads the cached
 * list; setAdapterData then shows the list or the no-records label. getData sends an asynchronous
 * Retrofit request, stores the returned data through SP, rereads and displays it, and stamps
 * today's date, falling back to the cached list on failure. Because the request is asynchronous,
 * generateArr returns the list as it stood before the call, so the first setAdapterData may show
 * the empty label until a callback redraws the screen.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.activity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.alnevio.moose.wala.ringtone.song.allnew.frees.R
import com.alnevio.moose.wala.ringtone.song.allnew.frees.adapter.GalleryAdapter
import com.alnevio.moose.wala.ringtone.song.allnew.frees.api.APIClient
import com.alnevio.moose.wala.ringtone.song.allnew.frees.api.APIInterface
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.Data
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.ImgDataVO
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.SP
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.util

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GalleryActivity : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvnorecords: TextView
    /**
     * This is read from the "fromactivity" extra. Only the value "gallery", in any letter case,
     * changes the toolbar title.
     */
    private var fromclass: String? = ""
    /**
     * generateArr and both request callbacks write this list, which starts empty rather than null.
     */
    private var arr_imglist: ArrayList<Data>? = ArrayList()
    private var banner: IronSourceBannerLayout? = null
    private lateinit var progressBar: ProgressBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.gallery)
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            fromclass = intent.getStringExtra("fromactivity")
            if ("gallery".equals(fromclass, ignoreCase = true))
                toolbar.title = getString(R.string.wallpapper)
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            recyclerView = findViewById(R.id.recyclerview)
            tvnorecords = findViewById(R.id.tv_norecords)
            progressBar = findViewById(R.id.progressbar)
            if (util.isConnected(this)) {
                arr_imglist =generateArr()
                setAdapterData(arr_imglist)
            }else{
                // When offline, only the dialog appears; no adapter is set and no request is sent.
                util.showNetworkDialog(this)
            }
            banner = util.ironBanner(this)
        }catch (ignored: Exception){

        }
    }
    override fun onDestroy() {
        try {
            super.onDestroy()
            util.destroy(banner)
        } catch (e: Exception) {
        }
    }
    private fun generateArr(): ArrayList<Data>? {
        try{
            if (util.isConnected(this)){
                // For example, if the stored date is yesterday, a fetch starts; if it is already
                // today, the cached list is used without a network call.
                if (!SP.get(this)?.getLastApiDateImg(this).equals(util.getcurrentDate())) {
                    getData()
                } else {
                    // If either call returns null, the !! throws, the catch prints the trace, and
                    // the earlier list is returned unchanged.
                    arr_imglist = SP.get(this)?.getImg(this)!!
                }

            }else{
                // generateArr runs only after onCreate's connectivity check has passed, so this
                // toast appears only if the connection drops between the two checks.
                Toast.makeText(this,"Please check your internet connection",Toast.LENGTH_SHORT).show()
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
        return arr_imglist
    }

    private fun setAdapterData(arr_imglist: ArrayList<Data>?) {
        try {
            // Both null and empty lists take the else branch, so one label covers a failed read as
            // well as a fetch that returned no images.
            if (arr_imglist!=null && arr_imglist.size>0){
                recyclerView.adapter = GalleryAdapter(this,arr_imglist)
                recyclerView.visibility = View.VISIBLE
                tvnorecords.visibility = View.GONE
            }else{
                recyclerView.visibility = View.GONE
                tvnorecords.visibility = View.VISIBLE
            }
        }catch (e: Exception){
         e.printStackTrace()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
    /**
     * Shows the progress bar, builds the request from App's accessor values, and enqueues it. The
     * callbacks run later and update arr_imglist and the screen.
     */
    fun getData() {
        try {
            progressBar.visibility = View.VISIBLE
            val apiInterface:APIInterface?
            var call: Call<ImgDataVO>? = null
            val map = HashMap<String, String>()
            // This is a single-entry body map whose key and value both come from App's accessors.
            map[App.mInstance?.stringFromJNIeobj3().toString()] =App.mInstance?.stringFromJNIeobj11().toString()
            val retrofit = APIClient.getClient()
            // If the client or the interface is null, call stays null, nothing is sent, and the
            // progress bar shown above stays visible.
            if (retrofit != null) {
                apiInterface = retrofit.create(APIInterface::class.java)
                if (apiInterface != null) {
                 call = apiInterface.getImgData(util.AddAppHeader(util.setHeaders(App.mInstance?.stringFromJNIeobj13().toString().trim(), App.mInstance?.stringFromJNIeobj14().toString().trim())),App.mInstance?.stringFromJNIeobj2().toString(), map)
                }
            }
            if (call != null) {
                call.enqueue(object : Callback<ImgDataVO?> {
                    override fun onResponse(call: Call<ImgDataVO?>, response: Response<ImgDataVO?>) {
                        if (response.isSuccessful && response.body() != null) {
                            val vo: ImgDataVO = response.body()!!
                            // When the body carries no data, the existing cache is reread, so the
                            // screen still gets the last saved list.
                            if (vo.getData() != null) {
                                SP.get(this@GalleryActivity)!!.saveImg(this@GalleryActivity,vo.getData())
                                arr_imglist = SP.get(this@GalleryActivity)!!.getImg(this@GalleryActivity)
                            }else{
                                arr_imglist = SP.get(this@GalleryActivity)!!.getImg(this@GalleryActivity)
                            }
                            if (arr_imglist!=null){
                                setAdapterData(arr_imglist)
                            }
                            // The date is stamped only after a successful response with a body. An
                            // unsuccessful response or a network failure leaves the old date, so
                            // the next generateArr tries the fetch again.
                            SP.get(this@GalleryActivity)!!.saveApiCallDateImg(this@GalleryActivity,util.getcurrentDate())
                        }
                        progressBar.visibility = View.GONE
                    }

                    // On a network failure, the progress bar is hidden and the cached list is
                    // shown. The fetch date is not updated.
                    override fun onFailure(call: Call<ImgDataVO?>, t: Throwable) {
                        call.cancel()
                        progressBar.visibility = View.GONE
                        arr_imglist = SP.get(this@GalleryActivity)!!.getImg(this@GalleryActivity)
                        if (arr_imglist!=null){
                            setAdapterData(arr_imglist)
                        }

                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
