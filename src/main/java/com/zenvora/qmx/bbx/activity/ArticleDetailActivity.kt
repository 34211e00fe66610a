/*
 * Shows one article fetched by id. onCreate fills id_2 from the launching intent, then
 * getArticleDetail requests the article, stores the result in info and calls refreshUI. refreshUI
 * fills in the title, the formatted publish time, the summary block, the HTML body, up to two tag
 * views and an optional PDF link. Every view update reads the shared info field, so refreshUI must
 * run only after the response has set it.
 */
package com.zenvora.qmx.bbx.activity

import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.MyImageGetter
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getNewsTime
import com.zenvora.base.widget.KitSubTitleView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.ArticleInfo
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.bbx.R

import java.util.ArrayList

class ArticleDetailActivity : BaseActivity() {
    private var info: ArticleInfo? = null

    @JvmField
    var id_2 = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(R.color.white)
        setContentView(R.layout.activity_article_detail)
        // This must run before getArticleDetail, because the request sends id_2, which stays empty
        // unless the intent carries an "id" extra.
        ARouter.getInstance().inject(this)
        findViewById<ImageView>(R.id.iv_title).setOnClickListener { finish() }

        getArticleDetail()
    }

    private fun getArticleDetail() {
        RetrofitManager
            .model
            .getArticleDetail(id_2)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                info = it.info
                refreshUI()
            }
    }

    private fun refreshUI() {
        // The nullable field is read into a local once. If info is null, each lookup below yields
        // null and the body gets empty text.
        val info = info

        findViewById<TextView>(R.id.tv_article_title).text = info?.title
        findViewById<TextView>(R.id.tv_article_time).text =
            info?.publishTime?.let { it.getNewsTime() }
        findViewById<TextView>(R.id.tv_abstract).text =
            "摘要：${info?.summary}"

        // The predicate is true when the summary is null or empty, and also when info itself is
        // null.
        findViewById<ConstraintLayout>(R.id.cl_abstract).goneElseShow {
            info?.summary.isNullOrEmpty()
        }

        // Null content becomes an empty string, so fromHtml always receives text. The image getter
        // is given the same TextView that displays the body, and the null tag handler leaves
        // unknown tags to default handling.
        findViewById<TextView>(R.id.tv_rich_content).text = Html.fromHtml(
            info?.content.orEmpty(),
            MyImageGetter(findViewById<TextView>(R.id.tv_rich_content)),
            null,
        )


        // With a null tag group, setSubTag only clears the row.
        setSubTag(
            findViewById(R.id.ll_sub_tag),
            info?.attrs?.tagGroup
        )

        setPdf()
    }

    private fun setPdf() {
        // Only the first attachment is ever used.
        val pdfList = info?.attrs?.accessorys
        pdfList?.let {
            // With an empty or null list, tv_pdf is left untouched and keeps the visibility set in
            // the layout.
            if (pdfList.size > 0) {
                findViewById<TextView>(R.id.tv_pdf).text = pdfList[0].name
                findViewById<TextView>(R.id.tv_pdf).show()

                // Tapping opens the /app/pdf route and passes the first attachment's url and name
                // as the "url" and "title" extras.
                findViewById<TextView>(R.id.tv_pdf).setOnClickListener {
                    ARouter
                        .getInstance()
                        .build("/app/pdf")
                        .withString("url", pdfList[0].url)
                        .withString("title", pdfList[0].name)
                        .navigation()
                }

            }
        }
    }

    /**
     * 设置标签
     */
    private fun setSubTag(subLL: LinearLayout, tagGroup: ArrayList<String>?) {
        // The row is cleared first so that repeated calls do not stack views. For null or empty
        // tags, the row is cleared but its visibility is not changed.
        subLL.removeAllViews()
        if ((tagGroup?.size ?: 0) > 0) {
            subLL.show()
            tagGroup?.forEachIndexed { index, item ->
                if (index < 2) {
                    val itemLayout = KitSubTitleView(this)
                        .apply {
                            setTitle1Text(item)
                        }
                    subLL.addView(itemLayout)
                }
            }
        }
    }

}
