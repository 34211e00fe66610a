/*
 * Renders the current user's class-page card in one of three panels: a joined class, a class being
 * allocated, or a prompt to join. The panel is chosen once, in init, from the login state and the
 * group membership of the current user, so later changes to the user show only in a newly
 * constructed view. setMyClassInfo fills the joined-class panel and rebuilds its avatar grid.
 * setChatSlideView turns up to ten chat records into cards for a carousel and shows or hides it.
 */
package com.zenvora.qmx.classes.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.allen.library.shape.ShapeFrameLayout
import com.zenvora.base.bean.CardSlideBean
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.common.dialog.ContactClassDialog
import com.zenvora.common.widget.CardSlideView
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.ClassShowInfo
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.user.currentUser
import com.zenvora.qmx.user.isLogin

class ClassPageMyClassView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    private val mContext = context
    private var qrCodeDialog :ContactClassDialog? = null
    init {
        inflate(context,R.layout.view_class_page_my_class,this)
        setCurrentType()
    }

    /**
     *    判断  加入了班级  还是  未分配班级  还是需要前往加入班级
     *
     */
    private fun setCurrentType(){
        var currentUser = com.zenvora.http.bean.User.currentUser
        // When not logged in, no panel visibility is changed, so the layout's own defaults decide
        // what shows.
        if (com.zenvora.http.bean.User.isLogin){
            // The condition is true only for a non-null, empty groupIds; a null currentUser or a
            // null groupIds falls through to the joined-class branch below.
            if (currentUser!=null && currentUser.groupIds?.size ==0){
                val workName = currentUser.workName

                // With both workName and workQrCode present the allocation panel shows; otherwise
                // the no-join panel shows and loads enterpriseWechat as an image.
                if (workName!=null && currentUser.workQrCode!=null){
                    var tagName = currentUser.levels?.firstOrNull()?.tag

                    findViewById<ShapeFrameLayout>(R.id.sfl_my_class).gone()
                    findViewById<ShapeFrameLayout>(R.id.sfl_allocation_class).show()
                    findViewById<ShapeFrameLayout>(R.id.sfl_no_join_class).gone()

                    // The two labels are filled only when the first level has a tag; otherwise
                    // they keep the layout's text.
                    if (tagName != null) {
                        findViewById<TextView>(R.id.tv_allocation_class).text = "$tagName" +  "正在给你分配班级"
                        findViewById<TextView>(R.id.tv_contact_other).text = "联系" + "$tagName"
                    }

                    val workQrCode = currentUser.workQrCode

                    findViewById<ShapeFrameLayout>(R.id.sfl_contact_class).setOnClickListener {
                        // The dialog is built on the first click and then reused, holding the user
                        // object captured when the view was constructed.
                        if (qrCodeDialog==null){
                            qrCodeDialog = ContactClassDialog(mContext,currentUser)
                        }

                        qrCodeDialog?.show()

                    }
                }else {
                    findViewById<ShapeFrameLayout>(R.id.sfl_my_class).gone()
                    findViewById<ShapeFrameLayout>(R.id.sfl_allocation_class).gone()
                    findViewById<ShapeFrameLayout>(R.id.sfl_no_join_class).show()
                    findViewById<ImageView>(R.id.iv_wx2wm).setImageUrl(currentUser.enterpriseWechat)

                }
            }else {
                findViewById<ShapeFrameLayout>(R.id.sfl_my_class).show()
                findViewById<ShapeFrameLayout>(R.id.sfl_allocation_class).gone()
                findViewById<ShapeFrameLayout>(R.id.sfl_no_join_class).gone()

            }
        }

    }

    /**
     *   设置    我的班级  item的  内容
     */
    fun setMyClassInfo(classInfo: ClassShowInfo?){
        findViewById<TextView>(R.id.tv_class_title).text = classInfo?.groupName
        findViewById<TextView>(R.id.tv_class_content).text = classInfo?.remark
        if ((classInfo?.fakeUserList?.size ?: 0)>0){
            findViewById<TextView>(R.id.tv_teacher_name).text = "班班：${classInfo?.fakeUserList?.get(0)?.fakeName}"
        }
        findViewById<TextView>(R.id.tv_student_num).text = "共" + classInfo?.userList?.size + "位同学正在学习"

        classInfo?.userList?.let {
            initNineGrid(it)
        }
        findViewById<ShapeButton>(R.id.sb_look_detail).setOnClickListener {
            // A missing classInfo or roomId sends -1 as roomId; each call replaces the listener,
            // so the value comes from the classInfo passed to the latest call.
            ARouter.getInstance().build("/class/chat").withInt("roomId",classInfo?.roomId ?: -1).navigation()
        }
    }


    /**
     *    根据     userList   设置       九宫格视图
     */
    private fun initNineGrid(userList:ArrayList<com.zenvora.http.bean.User>){
        var size = userList.size
        // Caps the grid at nine cells: 12 users give 9 images, and 4 users give 4.
        if (userList.size>9) size = 9 else size= size
        // Clearing first keeps repeated calls from stacking new images onto the previous set.
        findViewById<androidx.gridlayout.widget.GridLayout>(R.id.gl_nine).removeAllViews()
        if (size>0){
            for (index in 0..size-1){


                var imageView = ImageView(mContext)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // An UNDEFINED start with weight 1 lets GridLayout put each image in the next free
                // cell and share spare space evenly across rows and columns.
                var gridParams = androidx.gridlayout.widget.GridLayout.LayoutParams(
                    androidx.gridlayout.widget.GridLayout.spec(androidx.gridlayout.widget.GridLayout.UNDEFINED, 1f),
                    androidx.gridlayout.widget.GridLayout.spec(androidx.gridlayout.widget.GridLayout.UNDEFINED, 1f)
                )
                // Layout params are in pixels, so each cell is 26 by 26 pixels plus 2 pixels of
                // margin per side, whatever the screen density.
                gridParams.height = 26
                gridParams.width = 26
                gridParams.setMargins(2, 2, 2, 2)

                imageView.layoutParams = gridParams

                imageView.setImageUrl(userList.get(index).avatarUrl)

                findViewById<androidx.gridlayout.widget.GridLayout>(R.id.gl_nine).addView(imageView)

            }
        }
    }

    fun setChatSlideView(chatList: ArrayList<ChatRecord>?){

        var list = arrayListOf<CardSlideBean>()

        // size is null when chatList is null and is never above 10, so 15 records produce 10
        // cards.
        var size = if ((chatList?.size ?: 0)>10) 10 else chatList?.size
        if (size != null && size >0){
            for (index in 0..size-1){
                var cardSlideBean = CardSlideBean()
                cardSlideBean.tag = chatList?.get(index)?.param?.tag
                cardSlideBean.nickname = chatList?.get(index)?.nickname

                cardSlideBean.replayName = chatList?.get(index)?.replayInfo?.nickname

                cardSlideBean.content = chatList?.get(index)?.content

                list.add(cardSlideBean)
            }
        }

        // Visibility follows chatList itself, so a null or empty list hides the carousel and the
        // built list is never used.
        if ((chatList?.size ?: 0)>0){
            findViewById<CardSlideView>(R.id.csv).show()
            findViewById<CardSlideView>(R.id.csv).setData(list)
            findViewById<CardSlideView>(R.id.csv).startPlay()
        }else {
            findViewById<CardSlideView>(R.id.csv).gone()
        }

    }

}
