/*
 * Robolectric tests for the ring list and image picker screens and for util's ad helpers, run with
 * ad SDK stubs that never fill. ringList starts a RingListActivity whose isFav extra picks the
 * full list or only favourites, and rows waits until every adapter item has a child view.
 * Favourite marks must carry over to a new activity, and saved files are checked by reading util's
 * folders and comparing bytes with the app's resources.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.RingListActivity
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.SelectImageActivity
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.RewardCallBack
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.util
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.util.setHintTextColor
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.util.setTextColor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RingListEditorTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The expected ring titles, in resource order; rows must show exactly these.
     */
    private val names = app.resources.getStringArray(R.array.ring_name).toList()

    /**
     * setup() takes the activity through create, start and resume, so its list is already being
     * filled when this returns.
     */
    private fun ringList(isFav: Boolean) = Robolectric.buildActivity(
        RingListActivity::class.java, Intent(app, RingListActivity::class.java).putExtra("isFav", isFav)
    ).setup().get()

    /**
     * This needs an adapter to be set, or !! throws, and it needs every item to get a child view,
     * so it suits lists short enough to be laid out in full; an empty adapter matches at once.
     */
    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerview).let { list ->
        waitUntil { list.childCount == list.adapter!!.itemCount }
        list.kids
    }

    private fun View.name() = findViewById<TextView>(R.id.name).text.toString()

    @Test
    fun ringListShowsRingsAndFavouritesOnlyTheFavourite() {
        val all = rows(ringList(false))
        // The full list shows every ring title once, in the order of R.array.ring_name.
        assertEquals(names, all.map { it.name() })
        all[1].findViewById<ImageView>(R.id.fav).performClick()

        // A fresh activity in favourites mode must find the mark made above, so the mark outlives
        // the first activity.
        val favs = ringList(true)
        val favRows = rows(favs)
        assertEquals(listOf(names[1]), favRows.map { it.name() })
        assertEquals(1f, favRows[0].findViewById<ImageView>(R.id.fav).alpha)
        // Unmarking the only favourite must empty the list and show the no-records view.
        favRows[0].findViewById<ImageView>(R.id.fav).performClick()
        assertEquals(View.VISIBLE, favs.findViewById<View>(R.id.tv_norecords).visibility)
    }

    @Test
    fun downloadCopiesTheRingOnceThroughTheAdFallBack() {
        val activity = ringList(false)
        // The ad stubs never fill, so this click can only reach the download by the path the app
        // takes when no ad is shown.
        rows(activity)[0].findViewById<Button>(R.id.action).performClick()
        val files = File(util.downlpoadMusicPath(activity)).listFiles()!!
        // List equality demands exactly one file, named after the first ring plus .wav, so a
        // second copy fails here.
        assertEquals(listOf(names[0] + ".wav"), files.map { it.name })
        // The first row must map to R.raw.ring_1, byte for byte.
        assertArrayEquals(app.resources.openRawResource(R.raw.ring_1).readBytes(), files[0].readBytes())
    }

    @Test
    fun pickedImageIsSavedAndShown() {
        val picked = File(app.cacheDir, "picked.png")
        // The app's own drawable bytes serve as the image that the user picks.
        picked.writeBytes(app.resources.openRawResource(R.drawable.ringlist).readBytes())
        val activity = Robolectric.buildActivity(SelectImageActivity::class.java).setup().get()
        // Opening the screen must ask for an image at once; if nothing was started for a result,
        // request is null and the next line throws.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        assertEquals("image/*", request.intent.type)
        // Returns the file URI as a successful result to that same request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // single() also fails if more than one file or no file was saved.
        val saved = File(util.saveImagePath(activity)).listFiles()!!.single()
        assertArrayEquals(picked.readBytes(), saved.readBytes())
        assertNotNull(activity.findViewById<ImageView>(R.id.image).drawable)
    }

    @Test
    fun adHelpersCallBackOnceWhenNothingFillsAndSearchViewIsRecoloured() {
        val activity = ringList(false)
        var calls = 0
        val counter = object : RewardCallBack {
            override fun callback() {
                calls++
            }
        }
        // With no rewarded video ever available, each helper must call back exactly once; calls
        // accumulates, so it reads 2 after the second.
        util.ironVideo(activity, counter)
        assertEquals(1, calls)
        util.showStartAppVideo(activity, counter)
        assertEquals(2, calls)

        // search_src_text is the query field inside appcompat's SearchView, where both extension
        // functions must put their colours.
        val search = SearchView(activity)
        search.setTextColor(Color.RED)
        search.setHintTextColor(Color.BLUE)
        val query = search.findViewById<EditText>(R.id.search_src_text)
        assertEquals(Color.RED, query.currentTextColor)
        assertEquals(Color.BLUE, query.currentHintTextColor)
    }
}
