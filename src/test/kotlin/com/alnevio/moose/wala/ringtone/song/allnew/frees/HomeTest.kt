/*
 * Robolectric tests for the home screen: the title, the two-column grid of tiles, the navigation
 * drawer, the intents that tiles and drawer items start, and the back key. JUnit creates a new
 * instance of the class for each test, so every test gets a fresh MainActivity. Drawer movement
 * happens only through idle, so every check on the drawer's state must come after a call to it.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.DownloadListActivity
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.GalleryActivity
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.MainActivity
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.RingListActivity
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.SelectImageActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * setup creates, starts and resumes the activity before any test body runs.
     */
    private val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)

    // Robolectric draws no frames, so the drawer's slide is stepped here as frames would.
    private fun idle() = repeat(50) {
        // computeScroll advances the drawer's scroller and idleFor moves the clock 20 ms, so 50
        // steps cover one second.
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    @Test
    fun homeShowsTitleTilesAndOpensDrawerFromToolbarIcon() {
        idle()
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(home.getString(R.string.app_name), toolbar.title)
        val tiles = home.findViewById<RecyclerView>(R.id.recyclerview_dashboard)
        // The grid has two columns and one tile per entry of R.array.menu_name, in the same order.
        assertEquals(2, (tiles.layoutManager as GridLayoutManager).spanCount)
        assertEquals(
            home.resources.getStringArray(R.array.menu_name).toList(),
            tiles.kids.map { it.findViewById<TextView>(R.id.name).text.toString() }
        )
        // The toolbar's only ImageButton is the drawer toggle.
        toolbar.kids.filterIsInstance<ImageButton>().single().performClick()
        idle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun tilesStartTheirScreens() {
        idle()
        val tiles = home.findViewById<RecyclerView>(R.id.recyclerview_dashboard)
        // nextStartedActivity also consumes the intent, so reading it right after each click makes
        // started[i] belong to tile i.
        val started = (0 until 4).map {
            tiles.getChildAt(it).performClick()
            shadowOf(home).nextStartedActivity
        }
        // Tiles 0 and 3 both open RingListActivity, and only tile 3 sets isFav; tiles 0 and 2 pass
        // their origin in fromactivity.
        assertEquals(RingListActivity::class.java.name, started[0].component!!.className)
        assertEquals("main", started[0].getStringExtra("fromactivity"))
        assertEquals(SelectImageActivity::class.java.name, started[1].component!!.className)
        assertEquals(GalleryActivity::class.java.name, started[2].component!!.className)
        assertEquals("gallery", started[2].getStringExtra("fromactivity"))
        assertEquals(RingListActivity::class.java.name, started[3].component!!.className)
        assertTrue(started[3].getBooleanExtra("isFav", false))
    }

    @Test
    fun drawerItemsStartTheirScreensAndCloseTheDrawer() {
        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        // started follows this order: four screens, then share, then two web pages.
        val started = listOf(R.id.nav_ring, R.id.nav_editor, R.id.nav_gallery, R.id.nav_down, R.id.nav_share, R.id.nav_send, R.id.nav_more).map {
            // Opened without animation, so each item starts from a fully open drawer.
            drawer.openDrawer(GravityCompat.START, false)
            menu.performIdentifierAction(it, 0)
            idle()
            assertFalse(drawer.isDrawerVisible(GravityCompat.START))
            shadowOf(home).nextStartedActivity
        }
        assertEquals(
            listOf(RingListActivity::class.java, SelectImageActivity::class.java, GalleryActivity::class.java, DownloadListActivity::class.java).map { it.name },
            started.take(4).map { it.component!!.className }
        )
        // Share goes through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, started[4].action)
        assertEquals(Intent.ACTION_SEND, (started[4].getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        assertEquals(listOf(Intent.ACTION_VIEW, Intent.ACTION_VIEW), started.drop(5).map { it.action })
        // The last two items open https pages with ACTION_VIEW.
        assertTrue(started.drop(5).all { it.data.toString().startsWith("https://") })
    }

    @Test
    fun backClosesDrawerElseRateDialogWhoseLaterFinishes() {
        // With the drawer open, back only closes it and no dialog appears.
        drawer.openDrawer(GravityCompat.START, false)
        home.onBackPressed()
        idle()
        assertFalse(drawer.isDrawerVisible(GravityCompat.START))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // With the drawer closed, back shows the rate dialog.
        home.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // The positive button opens the app's store page and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("market://details?id=" + home.packageName, shadowOf(home).nextStartedActivity.data.toString())
        assertFalse(home.isFinishing)
        // A second back shows the dialog again, and its negative button finishes the activity.
        home.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(home.isFinishing)
    }
}
