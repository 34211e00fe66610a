/*
 * Binds a mixed news feed in a multi-type RecyclerView adapter. Each News item's view type picks
 * one of six layouts registered in init, and convert fills in the time, title, media, PDF button
 * and stock tags, then routes taps to the article, image viewer or PDF screens. Audio rows share
 * one ListItemAudioPlayer set through setListItemAudioPlayer. The adapter creates player views for
 * it in generateAudioItemWrapper and moves the wrapper's view into each bound row. Payload binds
 * only redraw stock tags, and tourists never get them.
 */
package com.zenvora.qmx.home.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.SuperButton
import com.blankj.utilcode.util.SpannableStringUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.getNewsTime
import com.zenvora.common.gotoArticle
import com.zenvora.common.widget.StockTagView
import com.zenvora.http.bean.News
import com.zenvora.http.bean.NewsBody
import com.zenvora.http.bean.User
import com.zenvora.mediaplayer.AudioItemWrapper
import com.zenvora.mediaplayer.AudioItemWrapperProvider
import com.zenvora.mediaplayer.AudioPlayerLayout
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.mediaplayer.LiveVideoPlayer
import com.zenvora.qmx.home.R
import com.zenvora.qmx.user.getCurrentUser

class HomeNewsAdapter(
    datas: ArrayList<News>? = null
) : BaseMultiItemQuickAdapter<News, BaseViewHolder>(datas),
    AudioItemWrapperProvider<AudioPlayerLayout> {

    /**
     * When true, stock tags are skipped in both full and payload binds, and the flag is passed on
     * to gotoArticle.
     */
    var isTourist = false

    /**
     * Loaded once on first access, from the adapter's context; setIconByPermission uses it for the
     * "profession" level key.
     */
    private val profession by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_professional)
    }

    /**
     * Lazy badge drawable that setIconByPermission uses for the "exclusive" level key.
     */
    private val exclusive by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_honour)
    }

    init {
        addItemType(News.TYPE_ARTICAL, R.layout.item_news_articl_view)
        addItemType(News.TYPE_TEXT, R.layout.item_news_text_view)
        addItemType(News.TYPE_TEXT_IMG, R.layout.item_news_text_img_view)
        addItemType(News.TYPE_VOICE, R.layout.item_news_audio_view)
        addItemType(News.TYPE_VIDEO, R.layout.item_news_video_view)
        addItemType(News.TYPE_PDF, R.layout.item_news_file_view)
    }

    /**
     * Shared player for every audio and video row; setVoiceData relies on it being set before
     * voice rows bind.
     */
    private var listItemAudioPlayer: ListItemAudioPlayer? = null

    /**
     * The player calls this to build a wrapper for an item; the position is not used, and each
     * call makes a fresh full-width layout with a null second wrapper argument.
     */
    override fun generateAudioItemWrapper(itemPosition: Int): AudioItemWrapper<AudioPlayerLayout> {
        val layout = AudioPlayerLayout(context)
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return AudioItemWrapper(layout, null)
    }

    override fun convert(holder: BaseViewHolder, item: News) {
        val root = holder.itemView
        val newsBody = item.body
        val attrs = newsBody?.attrs
        // A missing publish time becomes 0 before formatting.
        val createTime = item.publishTime ?: 0L
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = createTime.getNewsTime(true)
        // Fall back to the content when there is no title
        val title = if (newsBody?.title.isNullOrEmpty()) newsBody?.content else newsBody?.title
        if (!isTourist) {
            setStockData(root, item)
        }
        // Only the matching branch touches its views; voice and video rows show the raw title
        // without the content fallback.
        when (holder.itemViewType) {
            News.TYPE_ARTICAL -> {
                root.findViewById<ImageFilterView>(R.id.iv_img_artical)
                    .setImageUrl(attrs?.poster)
                root.findViewById<TextView>(R.id.tv_title_artical).text = title
            }
            News.TYPE_TEXT -> {
                root.findViewById<TextView>(R.id.tv_title_text).text = title
            }
            News.TYPE_TEXT_IMG -> {
                // For image-text items the content field holds the image URL, and the same URL
                // goes to the gesture screen on tap.
                root.findViewById<ImageFilterView>(R.id.iv_img).setImageUrl(newsBody?.content)
                root.findViewById<ImageFilterView>(R.id.iv_img).setOnClickListener {
                    ARouter.getInstance().build("/bbx/gesture")
                        .withString("url", newsBody?.content)
                        .navigation()
                }
                root.findViewById<TextView>(R.id.tv_title_img).text = title
            }
            News.TYPE_VOICE -> {
                root.findViewById<TextView>(R.id.tv_title_audio).text = newsBody?.title

                root.findViewById<TextView>(R.id.tv_des_audio).text = newsBody?.summary
                // This is the adapter position, headers included; setVoiceData subtracts them.
                setVoiceData(root, newsBody, holder.bindingAdapterPosition)
            }
            News.TYPE_VIDEO -> {
                root.findViewById<TextView>(R.id.tv_title_video).text = newsBody?.title
                setVideoData(root, newsBody, holder.bindingAdapterPosition)
            }
            News.TYPE_PDF -> {
                // The label is the first accessory's name plus ".pdf", e.g. "report" becomes
                // "report.pdf"; with no accessories the label is empty.
                val pdfName = if (!attrs?.accessorys.isNullOrEmpty())
                    attrs!!.accessorys!!.first().name + ".pdf" else ""
                root.findViewById<TextView>(R.id.tv_title_file).text = newsBody?.title
                root.findViewById<TextView>(R.id.tv_des_file).text = newsBody?.summary
                root.findViewById<SuperButton>(R.id.btn_pdf).text = pdfName
                root.findViewById<SuperButton>(R.id.btn_pdf).setOnClickListener {
                    ARouter.getInstance().build("/app/pdf")
                        .withString("url", newsBody?.content)
                        .withString("title", pdfName)
                        .navigation()
                }
            }
        }

        // Set after the type branch so every row type opens the article for its body id.
        root.setOnClickListener {
            it.gotoArticle(item.body?.id, 1, isTourist)
        }
    }

    private fun setVoiceData(itemView: View, newsBody: NewsBody?, position: Int) {
        // Header rows are subtracted so the player index matches the data list, e.g. with one
        // header, adapter position 3 maps to data index 2.
        val playerRow = listItemAudioPlayer?.getAudioItemWrapper(this, position - headerLayoutCount)
        playerRow?.source = newsBody?.content
        val audioView = playerRow?.iAudioPlayerView?.realView as AudioPlayerLayout
        if (!newsBody?.attrs?.accessorys.isNullOrEmpty())
            // The total time comes from the first accessory's contentLength.
            audioView.setTotalTime(newsBody?.attrs!!.accessorys!!.first().contentLength)
        // A view can have only one parent, so the wrapper's view is detached from whichever row
        // held it before; note that this empties that whole parent.
        if (audioView.parent != null) {
            (audioView.parent as ViewGroup).removeAllViews()
        }
        // A recycled row may still hold a previous player view, so its container is cleared before
        // adding this one.
        if (itemView.findViewById<FrameLayout>(R.id.fl_voice).childCount > 0) {
            itemView.findViewById<FrameLayout>(R.id.fl_voice).removeAllViews()
        }
        itemView.findViewById<FrameLayout>(R.id.fl_voice).addView(audioView)
        // Uses the same header-adjusted index as above, and pauses any GSY video so audio and
        // video don't play together.
        audioView.setOnClickListener {
            listItemAudioPlayer?.togglePlay(position - headerLayoutCount)
            GSYVideoManager.onPause()
        }
    }

    private fun setVideoData(itemView: View, newsBody: NewsBody?, position: Int) {
        val detailPlayer = itemView.findViewById<LiveVideoPlayer>(R.id.video)
        detailPlayer?.let { player ->
            player.setUpLazy(newsBody?.content, true, null, null, "")
            player.fullscreenButton.setOnClickListener {
                player.startWindowFullscreen(player.context, false, true)
            }
            // Unlike audio, the video play position is the raw adapter position, headers included.
            player.setPlayPosition(position)
            player.titleTextView.gone()
            player.backButton.gone()

            player.setAutoFullWithSize(true)
            player.setReleaseWhenLossAudio(true)
            player.setShowFullAnimation(false)

            // A new rounded cover view is built on every bind and replaces the previous thumbnail.
            val poster = ImageFilterView(player.context)
            poster.round = 12.getDp()
            poster.roundPercent = 1f
            poster.setImageUrl(newsBody?.attrs?.poster)
            //增加封面
            player.thumbImageView = poster
            player.setIsTouchWiget(false)
            player.setListItemAudioPlayer(listItemAudioPlayer)
        }

    }

    /**
     * Both tags are hidden first so a recycled row never keeps old quotes. products[1] drives the
     * second tag and products[0] the first. A tag is shown only when its associatedProduct
     * contains a dot, e.g. "ABC.X" shows a quote, while "ABC" stays hidden.
     */
    private fun setStockData(root: View, item: News) {
        root.findViewById<StockTagView>(R.id.stock_tag1).gone()
        root.findViewById<StockTagView>(R.id.stock_tag2).gone()
        val products = item.body?.attrs?.products
        if (products != null) {
            // The size check alone already implies the list is non-empty.
            if (products.isNotEmpty() && products.size >= 2) {
                val product = products[1]
                if (product.associatedProduct.contains(".")) {
                    root.findViewById<StockTagView>(R.id.stock_tag2).show()
                    root.findViewById<StockTagView>(R.id.stock_tag2).setData(product.quote)
                } else {
                    root.findViewById<StockTagView>(R.id.stock_tag2).gone()
                }
            }
            if (products.isNotEmpty()) {
                val product = products.first()
                if (product.associatedProduct.contains(".")) {
                    root.findViewById<StockTagView>(R.id.stock_tag1).show()
                    root.findViewById<StockTagView>(R.id.stock_tag1).setData(product.quote)
                } else {
                    root.findViewById<StockTagView>(R.id.stock_tag1).gone()
                }
            }
        }
    }

    /**
     * Must be called before voice rows are bound, since setVoiceData reads the field then.
     */
    fun setListItemAudioPlayer(listItemAudioPlayer: ListItemAudioPlayer?) {
        this.listItemAudioPlayer = listItemAudioPlayer
    }

    // Payload updates only refresh the stock tags
    override fun convert(holder: BaseViewHolder, item: News, payloads: List<Any>) {
        // Payload values are not inspected; each entry redraws the stock tags, and an empty list
        // binds nothing.
        for (any in payloads) {
            if (!isTourist) {
                setStockData(holder.itemView, item)
            }
        }
    }

    /**
     * Prefixes content with a badge only when the current user's level key appears in permissions
     * and is "exclusive" or "profession". Otherwise, including a null level key or empty
     * permissions, it sets the plain content.
     */
    private fun setIconByPermission(
        textView: TextView,
        permissions: ArrayList<String>?,
        content: String?
    ) {
        var drawable: Drawable? = null
        val levelKey = User.getCurrentUser()?.userLevel_2?.levelKey
        if (!permissions.isNullOrEmpty() && permissions.contains(levelKey)) {
            drawable = if (levelKey == "exclusive") {
                exclusive
            } else if (levelKey == "profession") {
                profession
            } else {
                null
            }
        }
        if (drawable != null) {
            textView.text = SpannableStringUtils.Builder()
                .setDrawable(drawable, 2)
                .append(content ?: "")
                .create()
        } else {
            textView.text = content
        }
    }

    companion object {
        /**
         * The payload handler does not compare against this value; any payload triggers a stock
         * redraw.
         */
        const val PAYLOAD_STOCK = 1
    }

}
