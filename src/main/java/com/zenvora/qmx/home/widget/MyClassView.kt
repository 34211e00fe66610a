/*
 * A home-screen card that shows the current user's class status. The constructor inflates the
 * layout, wires three buttons and calls refreshUI, which shows one of three view groups depending
 * on the current user's groupIds and work-contact fields. setClassInfo keeps the ClassShowInfo
 * that the enter button reads later, and fills the title, description, teacher name, an avatar
 * grid of up to nine tiles and the learner count. setChatData gives up to ten chat records to the
 * slide view and starts it playing; stopAnimation stops it.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.gridlayout.widget.GridLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.SuperButton
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.bean.CardSlideBean
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.common.dialog.ContactClassDialog
import com.zenvora.common.widget.CardSlideView
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.ClassShowInfo
import com.zenvora.http.bean.User
import com.zenvora.qmx.home.R
import com.zenvora.qmx.user.currentUser

class MyClassView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Built on the first tap of the contact button with the user current at that moment, then
     * reused for every later tap.
     */
    private var classDialog: ContactClassDialog? = null

    /**
     * Corner radius of the avatar tiles, converted from 4dp to pixels on first use.
     */
    private val radius by lazy {
        ConvertUtils.dp2px(4f)
    }

    /**
     * Margin on each side of an avatar tile, converted from 2dp to pixels on first use;
     * setImageData subtracts it twice from each tile's size.
     */
    private val margin by lazy {
        ConvertUtils.dp2px(2f)
    }

    init {
        inflate(context, R.layout.view_my_class, this)
        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            ARouter.getInstance().build("/app/main")
                .withString("action", "class")
                .navigation()
        }

        findViewById<SuperButton>(R.id.btn_enter).setOnClickListener {
            // Sends -1 as the roomId when setClassInfo has not been called yet or was last given
            // null.
            ARouter.getInstance().build("/class/chat").withInt("roomId", classInfo?.roomId ?: -1).navigation()
        }
        findViewById<ShapeButton>(R.id.btn_contact).setOnClickListener {
            classDialog ?: run {
                classDialog = ContactClassDialog(context, User.currentUser)
            }
            classDialog?.show()
        }
        // refreshUI is public, so callers can run it again after the current user's data changes.
        refreshUI()
    }

    fun refreshUI() {
        // A null current user counts as having no groups, so this branch also covers a missing
        // user.
        if (User.currentUser?.groupIds.isNullOrEmpty()) {
            // Without a work contact name and QR code the user still waits to be assigned a class
            val gone =
                User.currentUser?.workName.isNullOrEmpty() || User.currentUser?.workQrCode.isNullOrEmpty()
            // showElseGone shows the view when the lambda is true, so exactly one of these two
            // groups is visible.
            findViewById<Group>(R.id.group_not_join).showElseGone { gone }
            findViewById<Group>(R.id.group_allot_class).showElseGone { !gone }
            findViewById<Group>(R.id.group_has_class).gone()
            // levelTag may be null; it is formatted into both the contact button text and the
            // allot-class text.
            val levelTag = User.currentUser?.userLevel_2?.tag
            findViewById<ShapeButton>(R.id.btn_contact).text =
                context.getString(R.string.contact_class).format(levelTag)
            findViewById<TextView>(R.id.tv_allot_class).text =
                context.getString(R.string.allot_class).format(levelTag)
            findViewById<ImageView>(R.id.iv_code).setImageUrl(User.currentUser?.enterpriseWechat)
            findViewById<TextView>(R.id.tv_more).gone()
        } else {
            findViewById<Group>(R.id.group_has_class).show()
            findViewById<TextView>(R.id.tv_more).show()
            findViewById<Group>(R.id.group_not_join).gone()
            findViewById<Group>(R.id.group_allot_class).gone()
        }
    }

    /**
     * Read by the enter button's click listener at tap time, so it always reflects the latest
     * setClassInfo call.
     */
    private var classInfo: ClassShowInfo? = null

    /**
     * Passing null clears the stored info but leaves the texts and avatars from the previous call
     * on screen.
     */
    fun setClassInfo(classInfo: ClassShowInfo?) {
        this.classInfo = classInfo
        classInfo?.let {
            findViewById<TextView>(R.id.tv_title).text = it.groupName
            findViewById<TextView>(R.id.tv_des).text = it.remark
            val fakeUserList = it.fakeUserList
            // When the list is null or empty, tv_teacher keeps whatever text it had before.
            if (!fakeUserList.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_teacher).text = "班班：${fakeUserList.first().fakeName}"
            }
            setImageData(findViewById(R.id.grid_image), it.userList)
            // The count uses the full list size, not the number of tiles; for example, 12 users
            // give 9 avatars and a count of 12.
            findViewById<TextView>(R.id.tv_learn_num).text =
                context.getString(R.string.learn_num)
                    .format(it.userList?.size ?: 0)
        }
    }

    /**
     * Clears the grid, then adds one rounded, centre-cropped tile for each of the first nine
     * users. Each tile gets a third of the grid's current size minus both margins. For example,
     * with a 300px grid and a 6px margin, a tile is 100 - 12 = 88px and fills its 100px cell once
     * its margins are added.
     */
    private fun setImageData(grid: GridLayout, userList: ArrayList<User>?) {
        grid.removeAllViews()
        // The loop visits every user but adds tiles only for indexes 0 to 8.
        userList?.forEachIndexed { index, it ->
            if (index < 9) {
                val imageView = ImageFilterView(grid.context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                val params =
                    GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED, 1f),
                        GridLayout.spec(GridLayout.UNDEFINED, 1f)
                    )

                params.height = grid.height / 3 - margin * 2
                params.width = grid.width / 3 - margin * 2
                params.setMargins(margin, margin, margin, margin)
                imageView.layoutParams = params
                imageView.setImageUrl(it.avatarUrl)
                imageView.setRound(radius.toFloat())
                grid.addView(imageView)
            }
        }
    }

    fun setChatData(data: ArrayList<ChatRecord>) {
        val slideView: CardSlideView = findViewById(R.id.slide_view)
        // An empty list hides the slide view and returns early, so the slide view's earlier data
        // is left untouched.
        slideView.showElseGone { data.isNotEmpty() }
        if (data.isEmpty()) {
            return
        }
        val cardSlideBeans = arrayListOf<CardSlideBean>()
        // Only the first ten records (indexes 0 to 9) are converted to cards.
        data.forEachIndexed { index, it ->
            if (index < 10) {
                cardSlideBeans.add(it.convertToCardSlide())
            }
        }

        findViewById<CardSlideView>(R.id.slide_view).setData(cardSlideBeans)
        // Playback starts on every call; stopAnimation is the matching call that stops it.
        findViewById<CardSlideView>(R.id.slide_view).startPlay()
    }

    fun stopAnimation() {
        findViewById<CardSlideView>(R.id.slide_view).stop()
    }
}
