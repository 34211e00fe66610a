package com.dornevan

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dornevan.alert.NewAlertDialog
import com.zenvora.base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.view.View

/** The app's alert dialog: its title and message, and its bottom button closing it. */
@RunWith(RobolectricTestRunner::class)
class AlertDialogTest {

    @Test
    fun showsTextAndBottomButtonRunsItsListener() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var clicked = false
        val dialog = NewAlertDialog.Builder(activity)
            .setTitle("Notice")
            .setMessage("Market closed")
            .setBottom("OK") {
                clicked = true
                it.dismiss()
            }
            .show()

        assertEquals("Notice", dialog.findViewById<TextView>(R.id.alert_dialog_title)!!.text.toString())
        assertEquals("Market closed", dialog.findViewById<TextView>(R.id.alert_message)!!.text.toString())
        dialog.findViewById<View>(R.id.alert_bottom)!!.performClick()
        assertTrue(clicked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun emptyTitleIsHidden() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = NewAlertDialog.Builder(activity).setTitle("").setMessage("Only a message").show()
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.alert_dialog_title)!!.visibility)
    }
}
