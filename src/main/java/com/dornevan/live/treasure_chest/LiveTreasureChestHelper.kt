/*
 * Opens and chains the live room's treasure-chest dialogs on the hosting activity's fragment
 * manager: the chest list, lucky-bag details, the winning list, the user's lucky-bag history and
 * the stock submission dialog. Each show method dismisses the dialog of the same kind that it
 * showed last, builds a new one through its newInstance factory, wires its click callbacks, shows
 * it under a fixed tag and keeps it in a field. The callbacks carry courseId, roomId and lottery
 * ids forward, so a click in one dialog opens the next one and often dismisses the current one.
 * When registered as a lifecycle observer, the helper dismisses every tracked dialog as the owner
 * is destroyed.
 */
package com.dornevan.live.treasure_chest

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.dornevan.live.review.VideoReviewActivity
import com.dornevan.live.treasure_chest.details.LuckyBagDetailsDialogFragment
import com.dornevan.live.treasure_chest.my.MyLuckyBagHistoryDialogFragment
import com.dornevan.live.treasure_chest.submit.SubmitDiagnosticStockDialogFragment
import com.dornevan.live.treasure_chest.winnings.WinningListDialogFragment
import com.zenvora.common.BuryService
import com.zenvora.http.bean.AnalysisBury
import com.zenvora.http.bean.CoursesLotteriesData
import com.zenvora.http.bean.LotteryBury

/**
 * livingActivity supplies the supportFragmentManager for every show call; apart from it, the only
 * state is the five dialog fields below.
 */
class LiveTreasureChestHelper(private val livingActivity: AppCompatActivity) :
    DefaultLifecycleObserver {

    /**
     * Each field holds the last dialog of its kind that was shown and is never reset to null, so
     * it may still point to a dialog that is already closed.
     */
    private var mLiveTreasureChestDialogFragment: LiveTreasureChestDialogFragment? = null
    private var mLuckyBagDetailsDialogFragment: LuckyBagDetailsDialogFragment? = null
    private var mWinningListDialogFragment: WinningListDialogFragment? = null
    private var mMyLuckyBagHistoryDialogFragment: MyLuckyBagHistoryDialogFragment? = null
    private var mSubmitDiagnosticStockDialogFragment: SubmitDiagnosticStockDialogFragment? = null

    /**
     * This runs only if this observer was added to a lifecycle; it dismisses whatever each field
     * still references and skips the null ones.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mLiveTreasureChestDialogFragment?.dismiss()
        mLuckyBagDetailsDialogFragment?.dismiss()
        mWinningListDialogFragment?.dismiss()
        mMyLuckyBagHistoryDialogFragment?.dismiss()
        mSubmitDiagnosticStockDialogFragment?.dismiss()
    }

    fun showLiveTreasureChestDialog(courseId: Int, lessonId: String?, roomId: Int) {
        // Dismissing the old chest dialog first stops a repeat call from stacking two of them;
        // every show method below starts the same way.
        mLiveTreasureChestDialogFragment?.dismiss()
        val fragment = LiveTreasureChestDialogFragment.newInstance(courseId).apply {
            // The single argument is the chest dialog itself; the history dialog is shown before
            // the chest is dismissed. lessonId is used only in this event.
            onMyLuckyBagClickListener = {
                BuryService.bury("live-my-lottery-btn", LotteryBury(courseId.toString(), lessonId, null))
                showMyLuckyBagHistoryDialog(courseId, roomId)
                it.dismiss()
            }
            // The clicked item's coursesLotteriesData.id becomes the lotteryId of the details
            // dialog; no onCoursesLotteriesListener is passed, so it stays null there.
            onLuckyBagClickListener = { dialogFragment, it ->
                showLuckyBagDetailsDialog(courseId, it.coursesLotteriesData.id, roomId)
                dialogFragment.dismiss()
            }
            // This routes by item.body.contentType. "file/url" opens the pdf route with the
            // content as url, and "video/url" opens the article detail route with the body id. Any
            // other type, or a null content or id, does nothing, and the chest stays open.
            onCheckedClickListener = { _, item ->
                if ("file/url" == item.body?.contentType) {
                    item.body?.content?.let {
                        // A fixed fallback title is used when the body has no title.
                        ARouter.getInstance().build("/app/pdf").withString("url", it)
                            .withString("title", item.body?.title ?: "内参文件")
                            .navigation()
                    }
                } else if ("video/url" == item.body?.contentType) {
                    item.body?.id?.let {
                        ARouter.getInstance().build("/vip/article_detail")
                            .withString("id", it).withString("from", "Living").withInt("type", 2)
                            .navigation()
                    }
                }
            }
            // Here requireContext() belongs to the chest fragment, the receiver of apply; the
            // chest is not dismissed after playback starts.
            onLookingBackOnClickListener = { _, coursesAnalysesData ->
                BuryService.bury("live-treasure-box-analysis", AnalysisBury(courseId.toString(),null,
                    coursesAnalysesData.id.toString(), coursesAnalysesData.liveSliceId.toString()))
                coursesAnalysesData.videos?.let { videos ->
                    when {
                        // Vertical wins over horizontal: with both lists non-empty, only vertical
                        // is passed; with both empty or null, nothing is started.
                        !videos.vertical.isNullOrEmpty() -> {
                            VideoReviewActivity.startVideoReviewActivity(requireContext(),
                                videos.vertical)
                        }
                        !videos.horizontal.isNullOrEmpty() -> {
                            VideoReviewActivity.startVideoReviewActivity(
                                requireContext(),
                                videos.horizontal
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
        // The field is set after show, so the next call to this method dismisses this instance.
        fragment.show(livingActivity.supportFragmentManager, "LiveTreasureChestDialogFragment")
        mLiveTreasureChestDialogFragment = fragment
    }

    fun showLuckyBagDetailsDialog(
        courseId: Int,
        lotteryId: Long,
        roomId: Int,
        onCoursesLotteriesListener: ((item: CoursesLotteriesData) -> Unit)? = null
    ) {
        mLuckyBagDetailsDialogFragment?.dismiss()
        val fragment =
            LuckyBagDetailsDialogFragment.newInstance(lotteryId, roomId).apply {
                // The details dialog is dismissed before the winning list opens for the same
                // lotteryId.
                onViewTheWinningListClickListener = {
                    it.dismiss()
                    showWinningListDialog(lotteryId)
                }
                // The lambda's second argument becomes the lotteryId of the submit dialog,
                // together with the courseId and roomId this method received.
                onSubmitStocksClickListener = { dialog, it ->
                    showSubmitDiagnosticStockDialogFragment(courseId, roomId, it)
                    dialog.dismiss()
                }
                // This forwards the caller's optional callback, which is null by default.
                this.onCoursesLotteriesListener = onCoursesLotteriesListener
            }
        fragment.show(livingActivity.supportFragmentManager, "LuckyBagDetailsDialogFragment")
        mLuckyBagDetailsDialogFragment = fragment
    }

    fun showWinningListDialog(lotteryId: Long) {
        mWinningListDialogFragment?.dismiss()
        val fragment = WinningListDialogFragment.newInstance(lotteryId)
        fragment.show(livingActivity.supportFragmentManager, "WinningListDialogFragment")
        mWinningListDialogFragment = fragment
    }

    fun showMyLuckyBagHistoryDialog(courseId: Int, roomId: Int) {
        mMyLuckyBagHistoryDialogFragment?.dismiss()
        val fragment = MyLuckyBagHistoryDialogFragment.newInstance(courseId).apply {
            // it is the lottery id, passed to the submit dialog and also sent as the fourth
            // LotteryBury field in string form.
            onMyLotteryWinningToUseClickListener = { dialogFragment, it ->
                BuryService.bury("live-my-lottery-item", LotteryBury(courseId.toString(), null,null, it.toString()))
                showSubmitDiagnosticStockDialogFragment(courseId, roomId, it)
                dialogFragment.dismiss()
            }
            // Unlike the chest flow, this closes the history dialog after a video starts, and also
            // when both video lists are empty. If data or videos is null, the let block is skipped
            // and the dialog stays open.
            onLookingBackOnClickListener = { dialog, it ->
                BuryService.bury("my-lotteries-analysis", AnalysisBury(courseId.toString(), it.id.toString(),
                    it.data?.id.toString(),it.data?.liveSliceId.toString()))
                it.data?.videos?.let { videos ->
                    when {
                        !videos.vertical.isNullOrEmpty() -> {
                            VideoReviewActivity.startVideoReviewActivity(dialog.requireContext(),
                                videos.vertical)
                            dialog.dismiss()
                        }
                        !videos.horizontal.isNullOrEmpty() -> {
                            VideoReviewActivity.startVideoReviewActivity(
                                dialog.requireContext(),
                                videos.horizontal
                            )
                            dialog.dismiss()
                        }
                        else -> dialog.dismiss()
                    }
                }
            }
        }
        fragment.show(livingActivity.supportFragmentManager, "MyLuckyBagHistoryDialogFragment")
        mMyLuckyBagHistoryDialogFragment = fragment
    }

    /**
     * This is private and reached only from the details dialog's submit click and the history
     * dialog's use click; each of those dismisses its own dialog after this call.
     */
    private fun showSubmitDiagnosticStockDialogFragment(
        courseId: Int,
        roomId: Int,
        lotteryId: Long
    ) {
        mSubmitDiagnosticStockDialogFragment?.dismiss()
        val fragment =
            SubmitDiagnosticStockDialogFragment.newInstance(courseId, roomId, lotteryId).apply {
                // it is the dialog handed to the listener, while requireContext() resolves on the
                // submit fragment through apply. The captured lotteryId fills the second
                // AnalysisBury field.
                onLookingBackOnClickListener = { it, coursesAnalysesData ->
                    BuryService.bury("live-consult-analysis", AnalysisBury(courseId.toString(),lotteryId.toString(),
                        coursesAnalysesData.id.toString(), coursesAnalysesData.liveSliceId.toString()))
                    coursesAnalysesData.videos?.let { videos ->
                        when {
                            !videos.vertical.isNullOrEmpty() -> {
                                VideoReviewActivity.startVideoReviewActivity(requireContext(),
                                    videos.vertical)
                                it.dismiss()
                            }
                            !videos.horizontal.isNullOrEmpty() -> {
                                VideoReviewActivity.startVideoReviewActivity(
                                    requireContext(),
                                    videos.horizontal)
                                it.dismiss()
                            }
                            else -> it.dismiss()
                        }
                    }
                }
            }
        // As in the other methods, the fragment is stored only after show, so the next call
        // dismisses it.
        fragment.show(livingActivity.supportFragmentManager, "SubmitDiagnosticStockDialogFragment")
        mSubmitDiagnosticStockDialogFragment = fragment
    }
}
