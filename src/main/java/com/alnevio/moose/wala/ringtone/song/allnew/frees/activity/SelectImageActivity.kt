/*
 * Opens the system content picker for any image as soon as the activity is created. It then copies
 * the chosen image into the folder from util.saveImagePath and shows the copy. The picker is
 * launched only when there is no saved state, so a recreated activity does not ask again. A
 * cancelled pick, another request code or a result without a URI closes the activity.
 */
package com.alnevio.moose.wala.ringtone.song.allnew.frees.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alnevio.moose.wala.ringtone.song.allnew.frees.R
import com.alnevio.moose.wala.ringtone.song.allnew.frees.util.util
import java.io.File

// The photo editor's entry: picks an image, shows it and saves a copy in util.saveImagePath.
class SelectImageActivity : AppCompatActivity() {
    private lateinit var image: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_image)
        image = findViewById(R.id.image)
        if (savedInstanceState == null)
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || uri == null) {
            finish()
            return
        }
        try {
            val dir = File(util.saveImagePath(this))
            dir.mkdirs()
            // The extension comes from the content's MIME type, so image/png gives png; it falls
            // back to jpg when the type or its mapping is unknown.
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) ?: "jpg"
            // The current time in milliseconds in the name keeps successive saves apart.
            val file = File(dir, "IMG_" + System.currentTimeMillis() + "." + ext)
            contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            // The bitmap is decoded from the saved copy, so the screen shows exactly what was
            // written.
            image.setImageBitmap(BitmapFactory.decodeFile(file.path))
            Toast.makeText(this, "Saved to " + file.path, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // A failed copy is only printed, and the activity stays open without an image.
            e.printStackTrace()
        }
    }

    companion object {
        private const val PICK_IMAGE = 1
    }
}
