/*
 * Keeps the ref apps in one SQLite table, reached through a single helper tied to the application
 * context. saveRefData inserts or replaces rows by id, and getRefData reads them back in rowid
 * order. addRefCount raises a per-app tap counter, getSendRefData returns only ids with taps, and
 * deleteRefData empties the table, counts included. Every call except addRefCount reaches the
 * database through App.mInstance, so the App must exist first.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.alnevio.moose.wala.ringtone.song.allnew.frees.activity.App
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.RData
import com.alnevio.moose.wala.ringtone.song.allnew.frees.model.SendRefData

// The cached ref apps, each with the count of taps not yet sent to the server.
object DBOperation {
    private const val TABLE = "refapp"
    private var helper: Helper? = null

    /**
     * vcount starts at 0 and is the one column that saveRefData never writes.
     */
    private class Helper(val app: Context) : SQLiteOpenHelper(app, "ringtone.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) = db.execSQL(
            "CREATE TABLE $TABLE (id TEXT PRIMARY KEY, name TEXT, icon TEXT, appurl TEXT, vcount INTEGER NOT NULL DEFAULT 0)"
        )

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    // One helper for the running App.
    @Synchronized
    private fun db(context: Context = App.mInstance!!): SQLiteDatabase {
        val app = context.applicationContext
        if (helper?.app !== app) {
            helper?.close()
            helper = Helper(app)
        }
        return helper!!.writableDatabase
    }

    fun saveRefData(list: List<RData>) {
        val db = db()
        // One transaction makes the batch all or nothing and avoids a disk sync for each row.
        db.beginTransaction()
        try {
            for (data in list) {
                val values = ContentValues()
                values.put("id", data.id)
                values.put("name", data.name)
                values.put("icon", data.icon)
                values.put("appurl", data.appurl)
                // CONFLICT_REPLACE deletes the old row and inserts a new one. A re-saved id
                // therefore gets vcount 0 and a new rowid: saving alpha, beta and then alpha again
                // reads back as beta, alpha.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun getRefData(): ArrayList<RData> {
        val list = ArrayList<RData>()
        // rowid order is the order of insertion, so the list comes back as it was saved.
        db().rawQuery("SELECT id, name, icon, appurl FROM $TABLE ORDER BY rowid", null).use {
            while (it.moveToNext()) list.add(RData(it.getString(0), it.getString(1), it.getString(2), it.getString(3)))
        }
        return list
    }

    fun deleteRefData() {
        db().delete(TABLE, null, null)
    }

    fun addRefCount(context: Context, data: RData) {
        // An id that is not in the table changes nothing. The count lasts until its row is deleted
        // or replaced.
        db(context).execSQL("UPDATE $TABLE SET vcount = vcount + 1 WHERE id = ?", arrayOf(data.id))
    }

    fun getSendRefData(): ArrayList<SendRefData> {
        val list = ArrayList<SendRefData>()
        // Taps on ids 7, 3, 7, with 3 inserted before 7, give [(3,1), (7,2)]; ids with no taps are
        // left out.
        db().rawQuery("SELECT id, vcount FROM $TABLE WHERE vcount > 0 ORDER BY rowid", null).use {
            while (it.moveToNext()) list.add(SendRefData(it.getString(0), it.getInt(1)))
        }
        return list
    }
}
