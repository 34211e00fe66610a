/*
 * Loads the route table generated for the stock group and checks that each entry leads to its
 * declared class. Activity routes go through the shared support's navigate, whose result carries
 * the started component. All other routes are built with ARouter, and the class of the object that
 * navigation returns is compared. setUp starts the support before each test and tearDown stops it
 * after, so every navigation runs against a started router.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$stock`
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Every route of the `stock` group, registered at start, resolves to its class. */
@RunWith(RobolectricTestRunner::class)
class StockRoutesTest {
    private val support = QuoteTestSupport()

    @Before
    fun setUp() = support.start()

    @After
    fun tearDown() = support.stop()

    @Test
    fun everyStockRouteResolvesToItsClass() {
        // loadInto fills this map keyed by path; HashMap order is arbitrary, so the values are
        // sorted below to make a failing run always report routes in the same order.
        val routes = HashMap<String, RouteMeta>()
        `ARouter$$Group$$stock`().loadInto(routes)
        // A floor on the count keeps an empty or cut-short table from passing the loop with
        // nothing checked.
        assertTrue(routes.size > 50)
        routes.values.sortedBy { it.path }.forEach { meta ->
            when (meta.type) {
                // The path is the assertion message, so a failure names the route that broke.
                RouteType.ACTIVITY ->
                    assertEquals(meta.path, meta.destination.name, support.navigate(meta.path).component!!.className)
                else ->
                    assertEquals(meta.path, meta.destination, ARouter.getInstance().build(meta.path).navigation()!!.javaClass)
            }
        }
    }
}
