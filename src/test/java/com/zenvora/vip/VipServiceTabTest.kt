package com.zenvora.vip

import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.flyco.tablayout.CommonTabLayout
import com.norroro.stock.signInOnLoginScreen
import com.zenvora.http.RetrofitManager
import com.zenvora.jsbridge.X5WebView
import com.zenvora.vip.fragment.VipServiceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 59: the VIP service tab, the H5 page the main screen shows through VipRouterImpl. */
@RunWith(RobolectricTestRunner::class)
class VipServiceTabTest : VipTestBase() {

    @After
    fun clearToken() {
        RetrofitManager.token = ""
    }

    private fun openTab(): Pair<com.zenvora.base.BaseFragment, () -> String> {
        val activity = launch(android.content.Intent(app, AppCompatActivity::class.java)) as AppCompatActivity
        val fragment = VipRouterImpl.newVipServiceFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val web = fragment.requireView().findViewById<X5WebView>(R.id.x5_web_view)
        return fragment to { shadowOf(web.view as WebView).lastLoadedUrl }
    }

    @Test
    fun aUserWithoutVipGetsTheServicesRootPage() {
        val (_, url) = openTab()
        // No membership page is chosen for a signed-out user without any VIP level.
        assertTrue(url(), url().matches(Regex("https://h5\\.service-portal\\.example/h5/app\\.html\\?_token=&t=\\d+#/services")))
    }

    @Test
    fun aUserWhoNeverSignedInStillGetsThePage() {
        // No token was ever stored, so the token is null rather than empty.
        RetrofitManager.token = null
        val (_, url) = openTab()
        val loaded: String? = url()
        assertTrue("$loaded", loaded?.contains("_token=&") == true)
    }

    @Test
    fun aMonitorRequestOpensItsPageOnceAndANewTokenReloadsTheRoot() {
        VipRouterImpl.setUrlParams("code=600000.SH")
        VipRouterImpl.showCLJK(true)
        val (fragment, url) = openTab()
        assertTrue(url(), url().endsWith("#/services/TGJX?code=600000.SH"))

        // The request is used up: the next visit with a new token goes back to the root page.
        RetrofitManager.token = "t-2"
        fragment.onHiddenChanged(false)
        assertTrue(url(), url().contains("_token=t-2&"))
        assertEquals("#/services", url().substring(url().indexOf('#')))
    }

    @Test
    fun aUserWithTwoOfTheThreeLevelsGetsTheServiceOfTheSubTabTapped() {
        signInOnLoginScreen("""{"userId":"u-1","nickname":"Li","phone":"13800000000","permissions":["QLVIP","JJBVIP"]}""") { path, json ->
            answers[path] = json
        }
        val activity = launch(android.content.Intent(app, AppCompatActivity::class.java)) as AppCompatActivity
        val page = VipServiceFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // The sub-tabs are the levels held, in order: the first is QL's.
        val tabs = page.requireView().findViewById<CommonTabLayout>(R.id.tab_service)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        idleUntil { wasRequested("service=QLVIP") }
    }
}
