/*
 * Checks how UpdateService.queryFullUpdate reacts to the latest version the config service
 * reports, using a MockWebServer on the configured port. Each test goes through check. check sets
 * the installed versionName, registers the checkUpgrade answer, opens a bare activity and starts
 * the query with a callback that sets finished. It then verifies the request path and its _version
 * parameter. The tests then poll the main looper for an UpdateDialog or for finished.
 */
package com.zenvora.appupdate

import android.app.Dialog
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.norroro.stock.RouterReset
import com.norroro.stock.answer
import com.norroro.stock.awaitMain
import com.norroro.stock.startOnConfiguredPort
import com.zenvora.base.BaseModule
import com.zenvora.common.R
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The update check the main screen runs (installed version 1.0.0) against the config service's answer. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val server = MockWebServer()
    /**
     * Every activity that check opens is kept here, so tearDown can destroy it.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    private var finished = false

    @Before
    fun setUp() {
        // The reset comes before BaseModule.install, so the router and activity tracker initialise
        // again with this test's application.
        RouterReset.reset()
        BaseModule.install(RuntimeEnvironment.getApplication(), "release")
        server.startOnConfiguredPort()
    }

    @After
    fun tearDown() {
        // The app's activity list outlives this test's Application: close what the test opened.
        screens.forEach { it.pause().stop().destroy() }
        server.shutdown()
    }

    private fun check(latest: String, installed: String = "1.0.0") {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = installed
        // needUpdate is true in every answer, so sameVersionShowsNothing expects the version
        // comparison alone to hold back the dialog.
        server.answer("configs/checkUpgrade" to """{"ret":0,"info":{"needUpdate":true,"latestVersion":"$latest",
            "downloadUrl":"http://127.0.0.1:18080/apk/app.apk","description":"Fixes","forceUpdate":false}}""")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { screens.add(it) }.get()
        UpdateService.queryFullUpdate(UpdateConfig().apply { this.activity = activity }) { finished = true }
        // takeRequest blocks until the query reaches the server, so the assertions see the request
        // the app actually sent.
        val request = server.takeRequest()
        assertEquals("/api/public/config-service/configs/checkUpgrade", request.requestUrl!!.encodedPath)
        assertEquals(installed, request.requestUrl!!.queryParameter("_version"))
    }

    @Test
    fun newerVersionShowsTheUpdateDialogAndGoesOnWhenItCloses() {
        check("1.0.1")
        awaitMain("the update dialog") { ShadowDialog.getLatestDialog() is UpdateDialog }

        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("1.0.1", dialog.findViewById<TextView>(R.id.tv_update_version).text)
        assertEquals("Fixes", dialog.findViewById<TextView>(R.id.tv_update_log).text)
        assertFalse(finished)
        dialog.findViewById<android.view.View>(R.id.iv_update_close).performClick()
        awaitMain("the check to finish") { finished }
    }

    @Test
    fun versionWhosePartGainsADigitIsStillNewer() {
        // Compared part by part as numbers, 10 beats 9 and 1.10.0 is newer. Compared as text,
        // 1.10.0 would sort before 1.9.0 and no dialog would show.
        check("1.10.0", installed = "1.9.0")
        awaitMain("the update dialog") { ShadowDialog.getLatestDialog() is UpdateDialog }
        assertEquals("1.10.0", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_update_version).text)
    }

    @Test
    fun sameVersionShowsNothing() {
        check("1.0.0")
        awaitMain("the check to finish") { finished }
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(finished)
    }
}
