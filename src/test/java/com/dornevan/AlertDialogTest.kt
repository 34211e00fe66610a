/*
 * Builds the app's alert dialogs in a bare AppCompatActivity under Robolectric and reads their
 * views back by id. Each test configures a builder and shows the dialog. It then checks text,
 * visibility or width. The width test must idle the main looper first, so that both dialogs have
 * been laid out.
 */
package com.dornevan

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dornevan.alert.NewAlertDialog
import com.dornevan.alert.edit.EditAlertDialog
import com.zenvora.base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.view.View

/** The app's alert dialogs: their title and message, their width, and the bottom button closing them. */
@RunWith(RobolectricTestRunner::class)
class AlertDialogTest {

    @Test
    fun showsTextAndBottomButtonRunsItsListener() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var clicked = false
        // The bottom button's listener receives the dialog as it. Dismissing it there is what
        // makes isShowing false below, so the last assertion checks the listener's work, not the
        // button alone.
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
        // performClick runs the listener at once, so clicked is already true on the next line.
        dialog.findViewById<View>(R.id.alert_bottom)!!.performClick()
        assertTrue(clicked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun emptyTitleIsHidden() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // An empty title, not only a missing one, must collapse the title view to GONE.
        val dialog = NewAlertDialog.Builder(activity).setTitle("").setMessage("Only a message").show()
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.alert_dialog_title)!!.visibility)
    }

    @Test
    fun alertAndEditDialogsStand300dpWideWithTheirButtonsSideBySide() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val alert = NewAlertDialog.Builder(activity).setTitle("Notice").setMessage("Market closed")
            .setLeftButton("No").setRightButton("Yes").show()
        // Unlike the alert, the edit dialog is built with create() and shown separately. Both
        // paths must give the same layout.
        val edit = EditAlertDialog.Builder(activity).setTitle("Name").setLeftButton("No").setRightButton("Yes").create()
        edit.show()
        // Layout runs on the main looper, so widths stay zero until it is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Widths are in pixels, so the expectations scale by density. At 2.0 the title must be 520
        // px and each button 300 px, and the two 150 dp buttons together span 300 dp.
        val dp = activity.resources.displayMetrics.density
        for (dialog in listOf(alert, edit)) {
            assertEquals((260 * dp).toInt(), dialog.findViewById<View>(R.id.alert_dialog_title)!!.width)
            assertEquals((150 * dp).toInt(), dialog.findViewById<View>(R.id.alert_bottom_left)!!.width)
            assertEquals((150 * dp).toInt(), dialog.findViewById<View>(R.id.alert_bottom_right)!!.width)
        }
    }
}
