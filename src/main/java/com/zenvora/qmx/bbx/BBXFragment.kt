/*
 * Hosts a tab strip whose six positions each create one child fragment on first pick, keep it in a
 * field, and show it in the container through a show helper. Tab badges are set from a
 * tool-authorization request and from flags held in shared managers. This runs on the first lazy
 * load and again after login or logout events arrive through EventBus. Registration in initView is
 * undone in onDestroyView, so those events only reach this fragment while its view exists.
 * onResume uses a "type" argument once to jump to a tab, and becoming visible again refreshes two
 * children if they were created.
 */
package com.zenvora.qmx.bbx

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseFragment
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.common.DataManager
import com.zenvora.common.StockPoolManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.bbx.fragment.ClassroomTabFragment
import com.zenvora.qmx.bbx.fragment.KitTabFragment
import com.zenvora.qmx.bbx.fragment.LivingTabFragment
import com.zenvora.qmx.bbx.fragment.PrivateMeetingTabFragment
import com.zenvora.qmx.bbx.fragment.StrategyTabFragment
import com.zenvora.qmx.bbx.fragment.ToolTabFragment
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import kotlinx.android.synthetic.main.fragment_bbx.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BBXFragment : BaseFragment() {

    /**
     * Each child stays null until its tab is first picked, and the same instance is reused on
     * later picks of that tab.
     */
    private var toolFragment: ToolTabFragment? = null
    private var livingFragment: LivingTabFragment? = null
    private var classroomFragment: ClassroomTabFragment? = null
    private var strategyFragment: StrategyTabFragment? = null
    private var kitFragment: KitTabFragment? = null
    private var privateMeetingFragment: PrivateMeetingTabFragment? = null
    private var showHelper: FragmentShowHelper? = null

    override fun getLayoutId() = R.layout.fragment_bbx

    override fun initView() {
        // Pairs with the unregister in onDestroyView, so events are delivered only between view
        // creation and view destruction.
        EventBus.getDefault().register(this)
        initHeadView()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun initHeadView() {
        view_head.setHeadView()
        initTab()
    }


    private fun initTab() {
        if (showHelper == null) {
            // The null check keeps the existing helper if initView runs again for a new view while
            // this fragment instance still lives.
            showHelper = FragmentShowHelper(R.id.fl_container, childFragmentManager)
        }
        view_tab_layout.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // The item object is cast to Int, so a non-Int value throws; any position outside
                // 0 to 5 matches no branch and shows nothing.
                when(obj as Int){
                    0->{
                        if (toolFragment == null) {
                            toolFragment = ToolTabFragment()
                        }
                        showHelper?.showFragment(toolFragment!!,"tool")
                    }
                    1->{
                        if (livingFragment == null) {
                            livingFragment = LivingTabFragment()
                        }
                        showHelper?.showFragment(livingFragment!!,"living")
                    }
                    2->{
                        if (classroomFragment == null) {
                            classroomFragment = ClassroomTabFragment()
                        }
                        showHelper?.showFragment(classroomFragment!!,"classroom")
                    }
                    3->{
                        if (strategyFragment == null) {
                            strategyFragment = StrategyTabFragment()
                        }
                        showHelper?.showFragment(strategyFragment!!,"strategy")
                    }
                    4->{
                        if (kitFragment == null) {
                            kitFragment = KitTabFragment()
                        }
                        showHelper?.showFragment(kitFragment!!,"kit")
                    }
                    5->{
                        if (privateMeetingFragment == null) {
                            privateMeetingFragment = PrivateMeetingTabFragment()
                        }
                        showHelper?.showFragment(privateMeetingFragment!!,"privateMeeting")
                    }
                }
            }
        })
        view_tab_layout.setDefaultSelect(0)
    }

    /**
     * Unlike lazyload, this also redraws the tab layout and head view, since login state can
     * change what they display.
     */
    private fun refreshUi() {
        getToolInfo()
        setLivingTagShow()
        getStockState()
        view_tab_layout.setTab()
        view_head.setHeadView()
    }

    override fun lazyload() {
        getToolInfo()
        setLivingTagShow()
        getStockState()
    }

    private fun getToolInfo(){
        // Only onNext is handled here. bindUntilEvent ends the subscription at this fragment's
        // ON_DESTROY.
        RetrofitManager.model.queryToolAuth()
            .bindUntilEvent(this@BBXFragment, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onNext = {
                it.info.list.forEach { data ->
                    if (data.state == "n" && data.effectDay != null && data.timestamp == null){
                        // Runs once for each entry with state "n", a non-null effectDay and a null
                        // timestamp, so several matching entries set the badge several times.
                        setToolTryTagShow()
                    }
                }
            })
    }

    private fun getStockState() {
        // The badge is shown only when the flag equals "y"; any other value leaves it as it was,
        // and nothing here clears it.
        if (StockPoolManager.newStockState == "y"){
            view_tab_layout.setStrategyTagShow()
        }
    }

    private fun setToolTryTagShow(){
        view_tab_layout.setToolTagShow()
    }

    private fun setLivingTagShow(){
        // If indexState is null, both safe calls give null, which never equals "y", so neither
        // badge is set.
        val indexState = DataManager.indexState
        if (indexState?.publicLessonState == "y"){
            view_tab_layout.setLivingTagShow()
        }
        if (indexState?.privateLessonState == "y"){
            view_tab_layout.setPrivateMeetingTagShow()
        }
    }

    override fun onResume() {
        super.onResume()
        arguments?.getString("type")?.let {
            if (it !=""){
                view_tab_layout.otherPageToBBX(it)
                // Replacing the arguments with an empty type stops later resumes from routing to
                // the same tab again.
                arguments = bundleOf("type" to "")
            }
        }
    }

    /**
     * MAIN delivery is needed because refreshUi touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent){
        refreshUi()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent){
        refreshUi()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On becoming visible, only children that were already created get refreshed; the others
        // are skipped through the safe calls.
        if (!hidden){
            privateMeetingFragment?.setPrivateLivingInfo()
            strategyFragment?.refreshUi()
        }
    }
}
