/*
 * Runs the dialog for writing a note in the adviser room, where picked stocks appear as colored
 * tags ahead of the typed text. The dialog keeps three strings in step: the full field text, the
 * tag string built by setNoteStockString, and the typed text with the tags removed, which
 * PassingNotesTextWatcher recomputes on each change. setEditStockContent rewrites the field from
 * the tag and typed strings, so it runs after either of them changes. Sending, the remaining-count
 * label and the stock selection all use state held by the host activity, and finishSelf resets
 * part of that state as it closes.
 */
package com.zenvora.qmx.home.dialog

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseDialog
import com.zenvora.base.utils.getDp
import com.zenvora.http.bean.Category
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.activity.AdviserOnlineActivity
import com.zenvora.socket.util.CategoryUtils
import java.io.Serializable

class PassingNotesDialog(private val mContext: Context) : BaseDialog(mContext) {
    /**
     * Internal so the text watcher can read the activity's send count; the cast throws if the
     * dialog is built on any other context.
     */
    internal val activity = mContext as AdviserOnlineActivity
    private var tipsStatus = "close" //默认关闭状态
    var inputStringContent = ""//输入框所填内容(未去标签任然有)
    var inputStockString = ""//输入框标签字串
    var inputString = ""//输入框去标签内容
    private val textWatcher by lazy {
        PassingNotesTextWatcher(this)
    }
    private val deleteWatcher by lazy {
        View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // When the field holds nothing but the tag string, the content is rebuilt from the
                // tags and typed text; returning false leaves the key event to the EditText.
                if(findViewById<EditText>(R.id.et_input).text.toString() == inputStockString) {
                    setEditStockContent()
                }
            }
            false
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_passing_notes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finishSelf()
        }
        findViewById<ImageView>(R.id.iv_question).setOnClickListener {
            val ll = findViewById<LinearLayout>(R.id.ll_tips)
            setLayoutShowAnimation(ll)
        }
        findViewById<ImageView>(R.id.iv_layout_down).setOnClickListener {
            val ll = findViewById<LinearLayout>(R.id.ll_tips)
            setLayoutHideAnimation(ll)
        }
        findViewById<LinearLayout>(R.id.ll_select_stock).setOnClickListener {
            // Opens the stock picker for a result with request code 1000, passing the activity's
            // current selection.
            ARouter.getInstance().build("/home/notes_select_stock")
                .withSerializable("CODE_CATEGORY_SEND",activity.selectsStocks as Serializable)
                .navigation(activity,1000)
        }
        findViewById<LinearLayout>(R.id.ll_history_note).setOnClickListener {
            ARouter.getInstance().build("/home/history_notes")
                .withInt("wordLiveId",activity.data)
                .navigation()
        }
        // Fills the remaining-sends label for the activity's quota period; any other period value
        // leaves the layout's text as it is.
        when(activity.sendTimeData){
            "day" -> findViewById<TextView>(R.id.tv_remainder).text = "今日剩余${activity.sendTime}次"
            "week" -> findViewById<TextView>(R.id.tv_remainder).text = "本周剩余${activity.sendTime}次"
            "month" -> findViewById<TextView>(R.id.tv_remainder).text = "本月剩余${activity.sendTime}次"
        }
        findViewById<EditText>(R.id.et_input).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.et_input).setOnKeyListener(deleteWatcher)
        findViewById<TextView>(R.id.tv_send_notes_top).setOnClickListener {
            // Sends only the tag-free text, and only while the activity reports sends left.
            if(activity.sendTime > 0) {
                activity.setNotes(inputString)
            }
        }
    }

    private fun setLayoutShowAnimation(view:View){
        // Only "open" and "close" are used; each animation method checks the state, so a repeated
        // tap does not replay the slide.
        if(tipsStatus == "close"){
            // Slides the tips panel from its resting place to 54 dp above it over 500 ms; the hide
            // method plays the reverse.
            var finishX:Float = getDp(0f)
            var finishY:Float = getDp(-54f)
            val objectAnimator =
                ObjectAnimator.ofFloat(view, "translationY", finishX, finishY)
            objectAnimator.setDuration(500)
            objectAnimator.start()
            tipsStatus = "open"
        }
    }

    private fun setLayoutHideAnimation(view: View){
        if(tipsStatus == "open"){
            var finishX:Float = getDp(-54f)
            var finishY:Float = getDp(0f)
            val objectAnimator =
                ObjectAnimator.ofFloat(view, "translationY", finishX, finishY)
            objectAnimator.setDuration(500)
            objectAnimator.start()
            tipsStatus = "close"
        }
    }

    fun finishSelf(){
        //关闭键盘
        val imm = findViewById<EditText>(R.id.et_input).context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(
                findViewById<EditText>(R.id.et_input).applicationWindowToken,
                0
            );
        }
        // Clearing the field fires the text watcher, which empties the typed text; the activity's
        // selection is then cleared so the picker next opens with nothing chosen.
        findViewById<EditText>(R.id.et_input).setText("")
        activity.selectsStocks.clear()
        when(activity.sendTimeData){
            "day" -> findViewById<TextView>(R.id.tv_remainder).text = "今日剩余${activity.sendTime}次"
            "week" -> findViewById<TextView>(R.id.tv_remainder).text = "本周剩余${activity.sendTime}次"
            "month" -> findViewById<TextView>(R.id.tv_remainder).text = "本月剩余${activity.sendTime}次"
        }
        dismiss()
    }

    fun setNoteStockString(selectsStocks:ArrayList<Category>){
        var buffer = StringBuilder()
        // The entry at index 0 is skipped; each later stock becomes #name(code)#, with the code
        // taken from CategoryUtils.extractStockId. For example, a list of three entries yields two
        // tags side by side.
        selectsStocks.forEachIndexed { index, category ->
            if (index != 0) {
                buffer.append("#").append(category.name)
                    .append("(")
                    .append(CategoryUtils.extractStockId(category.id))
                    .append(")").append("#")
            }
        }
        inputStockString = buffer.toString()
        setEditStockContent()
    }

    private fun setEditStockContent(){
        // For tags "#A(1)#" and typed "hi", the first six characters get the red span and
        // characters 6 to 8 the dark one; setText then fires the text watcher, which strips the
        // tags again to recover the typed text.
        val span = SpannableStringBuilder(inputStockString + inputString)
        val greenSpan = ForegroundColorSpan(Color.parseColor("#E6353A"))
        val blackSpan = ForegroundColorSpan(Color.parseColor("#323232"))
        if(inputStockString.length > 0){
            span.setSpan(greenSpan, 0, inputStockString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if(inputStockString.length > 0 && inputString.length > 0){
            span.setSpan(blackSpan, inputStockString.length, inputStockString.length + inputString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<EditText>(R.id.et_input).setText(span)
    }
}
