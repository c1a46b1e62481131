/*
 * One-method listener handed to the reward video flow, so the caller runs its reward action from
 * callback.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.util

// Called once the user has earned the reward, or no ad could be shown.
interface RewardCallBack {
    fun callback()
}
