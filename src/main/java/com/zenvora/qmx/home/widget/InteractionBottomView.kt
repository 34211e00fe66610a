/*
 * Bottom input bar of the adviser online screen. It shows exactly one of three views: the text
 * input, the no-live label or the login prompt, chosen from login state and the host activity's
 * curType. A text watcher mirrors typed text into inputString. The keyboard send action then
 * reports SPEAK_CONTENT to the listener and clears the field. Tapping ll_look_all toggles a
 * LookTypePopWindow centred above it. The constructor casts the context, so the view can only be
 * built inside an AdviserOnlineActivity.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.http.bean.User
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.activity.AdviserOnlineActivity
import com.zenvora.qmx.home.dialog.LookTypePopWindow
import com.zenvora.qmx.user.isLogin
import kotlinx.android.synthetic.main.view_interaction_bottom.view.*

class InteractionBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object{
        /**
         * Code passed to the listener's click when the keyboard send action fires.
         */
        const val SPEAK_CONTENT = 1
    }

    // Latest text of et_input. The watcher rewrites it on every change, including the clear after
    // sending.
    var inputString :String? = null
    private var listener: OnItemClickListener? = null
    private var popWindow : LookTypePopWindow? = null
    // Throws ClassCastException if the view is inflated in any other context.
    private val mContext = context as AdviserOnlineActivity

    private val textWatcher by lazy {
        object: TextWatcherListener{
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                inputString = s.toString()
            }
        }
    }

    // Inflation must come first, since each later step touches views from the inflated layout.
    init {
        inflate(context, R.layout.view_interaction_bottom, this)
        setCurType()
        initView()
        setEdit()
        setPopWindow()
    }

    // Public, so it can be re-run after login state or curType changes. Each branch shows one view
    // and hides the other two.
    fun setCurType(){
        if (User.isLogin()){
            if ((mContext as AdviserOnlineActivity).curType == "open"){
                et_input.show()
                tv_no_live.gone()
                tv_no_login.gone()
            }else{
                tv_no_live.show()
                et_input.gone()
                tv_no_login.gone()
            }
        }else {
            tv_no_login.show()
            et_input.gone()
            tv_no_live.gone()
        }
    }

    private fun initView(){
        tv_no_login.setOnClickListener {
            // Opens the login page through its ARouter path.
            ARouter.getInstance().build("/user/login").navigation()
        }
    }

    private fun setEdit(){
        et_input.addTextChangedListener(textWatcher)
        et_input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND){
                listener?.click(SPEAK_CONTENT)
                // Clearing fires the watcher, which sets inputString to an empty string. The
                // listener must therefore read it inside click, before this line.
                et_input.setText(null)
            }
            // Returning false leaves the action unconsumed, so the editor still runs its default
            // handling.
            false
        }
    }

    private fun setPopWindow(){
        val popupWidth :Int
        val popupHeight :Int
        // A separate copy of the popup layout is inflated only to size it. measure(0,0) passes
        // UNSPECIFIED specs, so it reports its natural size.
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_look_type,null)
        /**
         * 测量View的宽高
         */
        contentView.measure(0,0)
        popupWidth = contentView.measuredWidth
        popupHeight = contentView.measuredHeight
        ll_look_all.setOnClickListener {
            // The popup is created on the first tap and reused afterwards.
            if (popWindow == null){
                popWindow = LookTypePopWindow(mContext)
            }
            popWindow?.let {
                if (it.isShowing){
                    it.dismiss()
                }else{
                    // Example: button at x=100 with width 80 and popupWidth 120 gives x =
                    // 100+40-60 = 80. Subtracting popupHeight puts the popup's bottom edge at the
                    // button's top.
                    val location = IntArray(2)
                    ll_look_all.getLocationOnScreen(location)
                    if (ll_look_all != null){
                        it.showAtLocation(
                            ll_look_all, Gravity.NO_GRAVITY,
                            location[0]+ll_look_all.width/2-popupWidth/2,location[1]-popupHeight
                        )
                    }else{
                        Log.e("ClassChatBottomView","ll_look_all未初始化")
                    }
                }
            }
        }
    }

    // Holds one listener; each call replaces the previous one.
    fun setOnItemClick(listener: OnItemClickListener){
        this.listener = listener
    }

    fun setTypeText(text:String?){
        tv_type.text = text
    }
}
