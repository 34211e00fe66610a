package com.zenvora.qmx

import android.app.Activity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.*
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.http.bean.Category
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Every route of the groups other tests leave out, registered at start, reaches its class when
 * navigated by its path, and each screen they start opens against a server that answers 404.
 */
@RunWith(RobolectricTestRunner::class)
class AppRoutesTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()
    @After fun tearDown() = env.stop()

    private val groups: List<IRouteGroup> = listOf(
        `ARouter$$Group$$app`(), `ARouter$$Group$$bbx`(), `ARouter$$Group$$class`(), `ARouter$$Group$$course`(),
        `ARouter$$Group$$home`(), `ARouter$$Group$$live`(), `ARouter$$Group$$user`(),
    )

    /** The extras the program always sends with these routes. */
    private val extras = mapOf<String, Postcard.() -> Unit>(
        "/app/web" to { withString("url", ConfigCenter.getString("base") + "page") },
        "/home/notes_select_stock" to { withSerializable("CODE_CATEGORY_SEND", ArrayList<Category>()) },
    )

    @Test
    fun everyRouteReachesItsClassAndItsScreenOpens() {
        // Some routes (LoginIntercept's paths) need a login; a signed-in user reaches them all.
        env.signIn()
        val routes = HashMap<String, RouteMeta>().also { atlas -> groups.forEach { it.loadInto(atlas) } }
        assertEquals(43, routes.size)
        // The program navigates by a route's key (for /app/webFragment the meta's path differs).
        val started = routes.toSortedMap().mapNotNull { (path, meta) ->
            if (meta.type != RouteType.ACTIVITY) {
                assertEquals(path, meta.destination, ARouter.getInstance().build(path).navigation()?.javaClass)
                return@mapNotNull null
            }
            val intent = env.navigate(path, extras[path] ?: {})
            assertEquals(path, meta.destination.name, intent.component!!.className)
            Triple(path, meta.destination, intent)
        }
        // The main screen is reached through the launcher, which configures the quote feed.
        configureQuoteFeed(env.app)
        // Screens are opened after all routes are navigated: some start others as they open.
        val failures = mutableListOf<String>()
        started.forEach { (path, cls, intent) ->
            @Suppress("UNCHECKED_CAST")
            runCatching { env.show(cls as Class<Activity>, intent) }
                .onFailure { failures += "$path: ${it.stackTraceToString().take(1500)}" }
        }
        assertTrue(failures.joinToString("\n\n"), failures.isEmpty())
    }
}
