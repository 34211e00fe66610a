/*
 * Registers the three load-state callbacks with LoadSir and walks one registered view through the
 * loading, empty, error and success states. register wraps the content in a LoadSir layout that
 * starts on the default loading callback. showEmpty, showError and showSuccess then change what
 * that layout shows, and a tap on the error view runs the reload lambda given at registration.
 */
package com.zenvora.design

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.kingja.loadsir.core.LoadSir
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.view.View

/** The loading, empty and error views that the screens swap over their content. */
@RunWith(RobolectricTestRunner::class)
class LoadStateViewsTest {

    @Test
    fun statesSwapOverTheTargetAndReloadOnTap() {
        // Registered as the app registers them at start.
        LoadSir.beginBuilder()
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .addCallback(LoadingCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .commit()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = FrameLayout(activity)
        val content = TextView(activity)
        root.addView(content)
        activity.setContentView(root)
        var reloads = 0

        // The lambda counts reloads, and one tap on the error view must add exactly one.
        val service = LoadSir.getDefault().register(content) { reloads++ }
        val layout = service.loadLayout
        // The default callback shows first, over the content, which is hidden but keeps its size.
        assertEquals(View.INVISIBLE, content.visibility)
        assertEquals(LoadingCallback::class.java, service.currentCallback)

        // The text and image are changed before showEmpty, so the empty view shows them when it
        // appears.
        service.modifyEmptyUI("no quotes", R.drawable.bg_no_data)
        service.showEmpty()
        assertEquals("no quotes", layout.findViewById<TextView>(R.id.tv_empty).text.toString())
        assertEquals(View.VISIBLE, layout.findViewById<ImageView>(R.id.iv_empty).visibility)

        service.showError()
        // The error view is found as the layout's only visible child, not by id.
        val error = (0 until layout.childCount).map { layout.getChildAt(it) }.single { it.visibility == View.VISIBLE }
        // Unlike performClick, checkedPerformClick refuses a view that is not shown or not
        // enabled, so this also checks that the error view can be tapped.
        shadowOf(error).checkedPerformClick()
        assertEquals(1, reloads)

        service.showSuccess()
        // After showSuccess the content is visible again.
        assertEquals(View.VISIBLE, content.visibility)
    }
}
