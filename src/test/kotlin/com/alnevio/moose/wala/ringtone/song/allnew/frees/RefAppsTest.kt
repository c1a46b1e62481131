/*
 * Robolectric tests for the ref app section of the home screen and for DBOperation. Most cases
 * seed the table and store today's date as the last refresh before launching MainActivity, so the
 * screen works from the cache. One case leaves the date unset to go down the refresh path. The
 * database case checks order, per-id counts and that a delete also clears counts.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.MainActivity
import com.alnevio.moose.wala.ringtone.song.allnew.frees.database.DBOperation
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.RData
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.SendRefData
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.SP
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RefAppsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Fixed ids 7 and 9 let the tests match them in SendRefData; the icons are empty.
     */
    private val alpha = RData("7", "Alpha", "", "https://example.org/alpha")
    private val beta = RData("9", "Beta", "", "https://example.org/beta")

    // Today's refresh already done, so resuming shows the cache as it is.
    private fun launchRefreshedToday(): MainActivity {
        SP[app]!!.saveRefApiCallDate(app, util.getcurrentDate())
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    // Alpha and Beta cached: the home screen and its shown list.
    private fun homeWithTwoRefApps(): Pair<MainActivity, RecyclerView> {
        // Saved before the launch, so the first resume reads both rows.
        DBOperation.saveRefData(listOf(alpha, beta))
        val home = launchRefreshedToday()
        val list = home.findViewById<RecyclerView>(R.id.ads_app_rcview)
        waitUntil { list.childCount == 2 }
        return Pair(home, list)
    }

    @Test
    fun cachedRefAppsShowAndNoneHidesTheSection() {
        val (home, list) = homeWithTwoRefApps()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.adslayout).visibility)
        // Names appear in the order they were inserted.
        assertEquals(listOf("Alpha", "Beta"), list.kids.map { it.findViewById<TextView>(R.id.name).text.toString() })

        // Once the table is empty, a new home screen must hide adslayout.
        DBOperation.deleteRefData()
        val empty = launchRefreshedToday()
        waitUntil { empty.findViewById<View>(R.id.adslayout).visibility == View.GONE }
    }

    @Test
    fun tappingRefAppCountsItAndOpensItsLink() {
        val (home, list) = homeWithTwoRefApps()
        // Row 1 is Beta: one tap counts once and starts ACTION_VIEW on its appurl.
        list.getChildAt(1).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(beta.appurl, started.dataString)
        assertEquals(listOf(SendRefData("9", 1)), DBOperation.getSendRefData())
        // A second tap raises the same entry to 2 instead of adding another.
        list.getChildAt(1).performClick()
        assertEquals(listOf(SendRefData("9", 2)), DBOperation.getSendRefData())
    }

    @Test
    fun resumeWithoutTodaysRefreshUploadsAndItsFailureClearsTheCache() {
        // With no saved date, resume takes the refresh path; the test expects the failing request
        // to empty the table and leave the date unset.
        DBOperation.saveRefData(listOf(alpha, beta))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { DBOperation.getRefData().isEmpty() }
        assertNull(SP[app]!!.getlastRefApicallDate(app))
    }

    @Test
    fun dbKeepsOrderCountsPerIdAndDeleteClearsCounts() {
        val gamma = RData("3", "Gamma", "", "https://example.org/gamma")
        // Saved as beta, gamma, alpha, they read back in that rowid order rather than by id.
        DBOperation.saveRefData(listOf(beta, gamma, alpha))
        assertEquals(listOf(beta, gamma, alpha), DBOperation.getRefData())
        assertEquals(emptyList<SendRefData>(), DBOperation.getSendRefData())
        DBOperation.addRefCount(app, alpha)
        DBOperation.addRefCount(app, gamma)
        DBOperation.addRefCount(app, alpha)
        // Gamma (3) was saved before alpha (7), so (3,1) comes first; alpha's two taps add up to
        // 2.
        assertEquals(listOf(SendRefData("3", 1), SendRefData("7", 2)), DBOperation.getSendRefData())
        DBOperation.deleteRefData()
        assertEquals(emptyList<RData>(), DBOperation.getRefData())
        // Re-saving alpha after the delete starts its count at zero.
        DBOperation.saveRefData(listOf(alpha))
        assertEquals(emptyList<SendRefData>(), DBOperation.getSendRefData())
    }
}
