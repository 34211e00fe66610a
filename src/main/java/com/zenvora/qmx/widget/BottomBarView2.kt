/*
 * Bottom tab bar built on a RadioGroup with five tabs. The fourth tab is a QuoteBottomBarView
 * rather than a RadioButton, so the checked state of tabs three and four is set by hand alongside
 * the group's own. The click handlers pass the previous and new tab ids to one listener and then
 * store the new id in lastCheckedId. The second tab requires login and, when logged out, restores
 * the previous selection and opens the login route without notifying the listener. check() applies
 * the same state changes in code but never calls the listener.
 */
package com.zenvora.qmx.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RadioButton
import android.widget.RadioGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.stock.R
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.User
import com.zenvora.qmx.user.isLogin

class BottomBarView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RadioGroup(context, attrs) {

    /**
     * Sent to the listener as the previous id, and used to re-check the old tab when the second
     * tab is refused.
     */
    private var lastCheckedId: Int = R.id.tab_one

    init {
        inflate(context, R.layout.view_bottom_bar2, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Installs click listeners on each tab instead of using the group's checked-change callback,
     * so the lambda receives (group, previousId, newId).
     */
    fun setOnCheckedChangeListener(listener: (RadioGroup, Int, Int) -> Unit) {
        findViewById<RadioButton>(R.id.tab_one).setOnClickListener {
            cleanCheck()
            listener.invoke(this, lastCheckedId, R.id.tab_one)
            lastCheckedId = R.id.tab_one
        }
        findViewById<RadioButton>(R.id.tab_two).setOnClickListener {
            if (!User.isLogin()) {
                // The fourth tab is restored through checked(true) because it is not a
                // RadioButton. Tab two is then unchecked again, since the click had already
                // checked it before this handler ran.
                if (lastCheckedId == R.id.tab_four) findViewById<QuoteBottomBarView>(lastCheckedId).checked(
                    true
                ) else findViewById<RadioButton>(lastCheckedId).isChecked = true
                findViewById<RadioButton>(R.id.tab_two).isChecked = false
                ARouter.getInstance().build("/user/login").navigation()
            } else {
                cleanCheck()
                listener.invoke(this, lastCheckedId, R.id.tab_two)
                lastCheckedId = R.id.tab_two
            }
        }
        findViewById<RadioButton>(R.id.tab_three).setOnClickListener {
            // clearCheck only affects the group's radio buttons, so the fourth tab's own state is
            // turned off separately before tab three is marked. The tab-four handler below mirrors
            // this in reverse.
            clearCheck()
            findViewById<QuoteBottomBarView>(R.id.tab_four).checked(false)
            findViewById<RadioButton>(R.id.tab_three).isChecked = true
            listener.invoke(this, lastCheckedId, R.id.tab_three)
            lastCheckedId = R.id.tab_three
        }
        findViewById<QuoteBottomBarView>(R.id.tab_four).setOnClickListener {
            clearCheck()
            findViewById<RadioButton>(R.id.tab_three).isChecked = false
            findViewById<QuoteBottomBarView>(R.id.tab_four).checked(true)
            listener.invoke(this, lastCheckedId, R.id.tab_four)
            lastCheckedId = R.id.tab_four
        }
        findViewById<RadioButton>(R.id.tab_five).setOnClickListener {
            cleanCheck()
            listener.invoke(this, lastCheckedId, R.id.tab_five)
            lastCheckedId = R.id.tab_five
        }
    }


    fun showVip(showVip: Boolean) {
        val vipTab = findViewById<RadioButton>(R.id.tab_three)
        vipTab.showElseGone { showVip }
    }

    /**
     * Resets only tabs three and four, which are set by hand elsewhere; the button just clicked
     * keeps the check the click gave it.
     */
    private fun cleanCheck() {
        findViewById<RadioButton>(R.id.tab_three).isChecked = false
        findViewById<QuoteBottomBarView>(R.id.tab_four).checked(false)
    }

    /**
     * Tabs two, three and four get the same state changes as their click handlers and update
     * lastCheckedId. Any other id falls through to RadioGroup.check, which leaves lastCheckedId
     * unchanged.
     */
    override fun check(id: Int) {
        when (id) {
            R.id.tab_four -> {
                clearCheck()
                findViewById<RadioButton>(R.id.tab_three).isChecked = false
                findViewById<QuoteBottomBarView>(R.id.tab_four).checked(true)
                lastCheckedId = R.id.tab_four
            }
            R.id.tab_three -> {
                clearCheck()
                findViewById<RadioButton>(R.id.tab_three).isChecked = true
                findViewById<QuoteBottomBarView>(R.id.tab_four).checked(false)
                lastCheckedId = R.id.tab_three
            }
            R.id.tab_two -> {
                clearCheck()
                findViewById<RadioButton>(R.id.tab_two).isChecked = true
                findViewById<RadioButton>(R.id.tab_three).isChecked = false
                lastCheckedId = R.id.tab_two
            }
            else -> super.check(id)
        }
    }

    fun onNewQuote(quote: Quote) {
        findViewById<QuoteBottomBarView>(R.id.tab_four).onNewQuote(quote)
    }
}
