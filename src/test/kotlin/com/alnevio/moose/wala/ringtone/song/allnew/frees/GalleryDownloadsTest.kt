/*
 * Robolectric tests for the wallpaper screen and the downloads list. The wallpaper cases either
 * seed SP with a list and today's date, or seed nothing and wait for the screen's request to
 * finish. The offline case removes the active network and follows the dialog's OK. The download
 * cases put files in the music folder before the activity is created and press each row's Delete,
 * or occupy the folder's path with a plain file.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.DownloadListActivity
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.GalleryActivity
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.MainActivity
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.Data
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.SP
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.util
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryDownloadsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Sends the same fromactivity extra as the home tile, and setup runs the activity through
     * create, start and resume.
     */
    private fun gallery() = Robolectric.buildActivity(
        GalleryActivity::class.java, Intent(app, GalleryActivity::class.java).putExtra("fromactivity", "gallery")
    ).setup().get()

    @Test
    fun wallpapersFromTodaysCache() {
        // Two wallpapers and today's date are stored before the activity is built, so they are in
        // SP when it is created.
        SP[app]!!.saveImg(app, arrayListOf(Data("https://example.org/1.jpg"), Data("https://example.org/2.jpg")))
        SP[app]!!.saveApiCallDateImg(app, util.getcurrentDate())
        val activity = gallery()
        // The adapter count shows both cached entries arrived, the title shows the wallpaper
        // string, and tv_norecords being gone shows the list isn't empty.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
        assertEquals(activity.getString(R.string.wallpapper), activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_norecords).visibility)
    }

    @Test
    fun wallpapersWithoutCacheEndInFailureAndNoRecords() {
        val activity = gallery()
        // With nothing cached, the test waits for the progress bar to go away before it expects
        // the empty message.
        waitUntil { activity.findViewById<View>(R.id.progressbar).visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_norecords).visibility)
    }

    @Test
    fun offlineShowsNetworkDialogWhoseOkGoesHome() {
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val activity = gallery()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun downloadsListFilesAndDeleteRemovesThem() {
        // The controller is built but not yet created, so files can be placed before the activity
        // lists the folder.
        val controller = Robolectric.buildActivity(DownloadListActivity::class.java)
        val dir = File(util.downlpoadMusicPath(controller.get()))
        dir.mkdirs()
        File(dir, "a.wav").writeText("a")
        File(dir, "b.wav").writeText("b")
        val activity = controller.setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // Rows are laid out later, so the test waits for both before clicking.
        waitUntil { list.childCount == 2 }
        list.getChildAt(0).findViewById<Button>(R.id.action).performClick()
        // Delete removes the file at once, and the list then shrinks to one row.
        assertEquals(1, dir.list()!!.size)
        waitUntil { list.childCount == 1 }
        list.getChildAt(0).findViewById<Button>(R.id.action).performClick()
        assertEquals(0, dir.list()!!.size)
        // Once the last file is gone, the empty message shows.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_norecords).visibility)
    }

    @Test
    fun downloadsFolderThatCannotBeMadeShowsNoRecords() {
        val controller = Robolectric.buildActivity(DownloadListActivity::class.java)
        // A plain file sitting at the folder's own path means the folder can be neither created
        // nor listed.
        File(util.downlpoadMusicPath(controller.get())).apply { parentFile!!.mkdirs() }.writeText("not a folder")
        val activity = controller.setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_norecords).visibility)
    }
}
