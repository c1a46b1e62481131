/*
 * Test helpers: a polling wait for background work and a list of a ViewGroup's child views.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees

import android.os.Looper
import android.view.ViewGroup
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Runs the main looper until the condition holds, for work that the app hands to Dispatchers.IO.
fun waitUntil(condition: () -> Boolean) {
    // Gives at most 500 rounds of 10 ms looper time and a 10 ms sleep each.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        Thread.sleep(10)
    }
    assertTrue("condition not met in time", condition())
}

val ViewGroup.kids get() = (0 until childCount).map { getChildAt(it) }
