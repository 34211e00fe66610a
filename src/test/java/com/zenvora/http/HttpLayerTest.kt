/*
 * Drives RetrofitManager's shared service against a local MockWebServer and checks both the
 * requests it builds and how it reports API errors. setUp resets routing, installs the base module
 * as a release build, makes the main-thread scheduler run inline, and starts the server on the
 * fixed port that the configured base URLs use. tearDown stops the server and undoes the shared
 * token and the Rx hook. Each test enqueues one response and makes one call, then inspects the
 * single recorded request or the resulting error.
 */
package com.zenvora.http

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.norroro.stock.RouterReset
import com.norroro.stock.awaitNextStartedActivity
import com.zenvora.qmx.user.WxLoginActivity
import com.zenvora.base.BaseModule
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** RetrofitManager's service as the app calls it: routing by scope, interceptors, API errors. */
@RunWith(RobolectricTestRunner::class)
class HttpLayerTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server.
     */
    private val server = MockWebServer()
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        RouterReset.reset()
        BaseModule.install(app, "release")
        // The trampoline scheduler runs work posted to the main scheduler on the calling thread,
        // so it completes within the blocking calls below.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // env-config.json points every base URL at this port.
        server.start(InetAddress.getByName("127.0.0.1"), 18080)
    }

    @After
    fun tearDown() {
        server.shutdown()
        // The token lives on the shared RetrofitManager object, so resetting it here keeps one
        // test's value from reaching the next test.
        RetrofitManager.token = ""
        RxAndroidPlugins.reset()
    }

    @Test
    fun defaultScopeGoesToBaseApiWithQueryAndToken() {
        RetrofitManager.token = "token-1"
        server.enqueue(MockResponse().setBody("""{"ret":"0","info":{}}"""))

        RetrofitManager.model.getCommonConfig().blockingFirst()

        val request = server.takeRequest()
        // The path is passed as the assertion message, so a failure shows the whole path and
        // query.
        assertTrue(request.path!!, request.path!!.startsWith("/api/public/config-service/configs?"))
        val url = request.requestUrl!!
        assertEquals("android", url.queryParameter("_platform"))
        assertEquals("qmx", url.queryParameter("_appId"))
        assertEquals("token-1", request.getHeader("X-Token"))
        assertTrue(request.getHeader("User-Agent")!!.contains(" QMX/ANDROID/"))
    }

    @Test
    fun scopedMethodGoesToItsHostWithoutTokenWhenLoggedOut() {
        RetrofitManager.token = ""
        server.enqueue(MockResponse().setBody("""{"ret":"0","info":{"status":"ok"}}"""))

        val body = RetrofitManager.model.cancelAccountPreCheck().blockingFirst()

        val request = server.takeRequest()
        assertEquals("/base/user/private/unregister/pre-check", request.requestUrl!!.encodedPath)
        assertNull(request.getHeader("X-Token"))
        assertEquals("ok", body.optJSONObject("info")!!.optString("status"))
    }

    @Test
    fun diagnosisRecordsAreAskedForTheCallersPageOnly() {
        server.enqueue(MockResponse().setBody("""{"ret":"0","info":{"list":[]}}"""))

        RetrofitManager.model.getDigGoldDiagnose(2).blockingFirst()

        val url = server.takeRequest().requestUrl!!
        // Pairing the two value lists checks in one assertion that each parameter appears exactly
        // once, with page 2 and size 20.
        assertEquals(listOf("2") to listOf("20"), url.queryParameterValues("pageNum") to url.queryParameterValues("pageSize"))
    }

    @Test
    fun apiErrorIsRaisedAndRet401OpensLoginForALoggedOutUser() {
        // 201 is still a successful HTTP status, so the error has to come from the body's ret
        // field through filterApiError rather than from the transport.
        server.enqueue(MockResponse().setResponseCode(201).setBody("""{"ret":401,"msg":"login first"}"""))

        val observer = RetrofitManager.model.getWxToken("code-1").filterApiError().test()
        // Waits for the stream to end before errors() is read.
        observer.awaitTerminalEvent()

        val error = observer.errors().single()
        assertTrue(error.toString(), error is ApiException && error.message == "login first")
        // A logged-out user is sent to the WeChat login page by the login guard.
        assertEquals(WxLoginActivity::class.java.name, awaitNextStartedActivity(app).component!!.className)
    }
}
