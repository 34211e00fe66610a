/*
 * Shows a full-screen splash ad with a five-second skip countdown, then moves on through
 * SplashViewModel. The ad comes from the Hawk cache key "Splash_ad" when it has an image.
 * Otherwise it is fetched from the banner API and cached, so the next launch shows it without a
 * request. Tapping the ad routes its URL through /app/filter. For mini-program links the activity
 * stays alive and moves on later through onRestart or the WeChat EventBus events. Every exit path
 * goes through toMainActivity, which stops the timer and lets SplashViewModel choose the
 * destination.
 */
package com.zenvora.qmx.activity

import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.orhanobut.hawk.Hawk
import com.norroro.qaa.splash.SplashViewModel
import com.zenvora.base.BaseActivity
import com.zenvora.base.bean.Ad
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.R
import com.zenvora.qmx.user.WXMiniProgramFailEvent
import com.zenvora.qmx.user.WXMiniProgramSuccessEvent
import kotlinx.android.synthetic.main.activity_ad.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.net.Uri

class AdActivity : BaseActivity() {
    private var adTimer: CountDownTimer? = null
    /**
     * Set when the tapped ad URL contains "miniProgram"; onRestart reads it to continue once the
     * user returns.
     */
    var isSkip = false

    private val mSplashViewModel by lazy {
        SplashViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityFullScreen()
        setContentView(R.layout.activity_ad)
        EventBus.getDefault().register(this)
        val ads = Hawk.get<Ad>("Splash_ad")
        // A null cached ad or an empty image both trigger a network fetch; otherwise the cached ad
        // is shown with no request.
        if (ads?.img.isNullOrEmpty()) {
            getFrontPageAds()
        } else {
            setAdInfo(ads?.img, ads?.url)
        }


        tv_time_down.setOnClickListener {
            toMainActivity()
        }

        if (adTimer == null) {
            // 5100 ms with 1000 ms ticks makes the first tick read 5100/1000 = 5, so the label
            // counts "跳过 5S" down to "跳过 1S" before onFinish navigates.
            adTimer = object : CountDownTimer(5100, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    tv_time_down.text = "跳过 ${millisUntilFinished / 1000}S"
                }

                override fun onFinish() {
                    toMainActivity()
                }
            }
        }
        adTimer?.start()
        StatusBarCompat.setLightStatusBar(window, false)

    }

    private fun getFrontPageAds() {
        // The request is disposed when the activity is destroyed, so a late response cannot touch
        // destroyed views.
        RetrofitManager.model.getBanner("app_splash_ad")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val list = it.info.list
                // On an empty list nothing is cached or displayed, and the countdown still decides
                // when to leave.
                if (list.isNotEmpty()) {
                    val ad = list.first().ad
                    // Only the first banner entry is kept; caching it means later launches take
                    // the cached branch in onCreate.
                    Hawk.put("Splash_ad", ad)
                    setAdInfo(ad?.img, ad?.url)
                }

            }
    }

    private fun setAdInfo(adImg: String?, adUrl: String?) {
        iv_ad.setImageUrl(adImg, R.drawable.bg_splash)
        tv_to_url.setOnClickListener {
            // jump_to_main tells the filter route to continue to the main screen after handling
            // the ad link.
            ARouter.getInstance().build("/app/filter")
                .withParcelable("scheme_uri", Uri.parse(adUrl))
                .withBoolean("jump_to_main", true)
                .navigation(this, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        // For example, a URL containing "miniProgram" sets isSkip to true and
                        // keeps this activity open; any other URL finishes it 500 ms after the
                        // target arrives.
                        isSkip = adUrl?.contains("miniProgram") ?: false
                        if (!isSkip)
                            handler.postDelayed({
                                finish()
                            }, 500)
                    }
                })
        }
        tv_to_url.show()
        iv_ad.show()
    }

    override fun onRestart() {
        super.onRestart()
        // A restart after a mini-program jump means the user came back, so the splash flow
        // resumes.
        if (isSkip)
            toMainActivity()
    }

    /**
     * Success and failure of the mini-program launch both continue to the next screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxMiniProgramSuccess(event: WXMiniProgramSuccessEvent) {
        toMainActivity()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxMiniProgramFail(event: WXMiniProgramFailEvent) {
        toMainActivity()
    }

    private fun toMainActivity() {
        // Cancelling first stops a pending onFinish from starting a second navigation after a
        // button, event or restart path has already started one.
        adTimer?.cancel()
        adTimer = null

        // toMain gets two callbacks: one takes a URL and routes it through /app/filter, the other
        // opens /app/main; both finish this activity only after the route arrives.
        mSplashViewModel.toMain(this, { url ->
            ARouter.getInstance().build("/app/filter")
                .withParcelable("scheme_uri", Uri.parse(url)).navigation(
                    this@AdActivity, object : NavCallback() {
                        override fun onArrival(postcard: Postcard?) {
                            finish()
                        }
                    })
        }, {
            ARouter.getInstance().build("/app/main")
                .navigation(this@AdActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        finish()
                    }
                })
        })


    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks that would otherwise keep updating the view after destruction.
        adTimer?.cancel()
        adTimer = null
    }
}
