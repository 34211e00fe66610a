/*
 * Hosts a two-page tabbed screen. The tab strip is resized to sit below the status bar. A
 * ViewPager2 gets one page per wrapper from createFragmentList, and TabLayoutMediator labels each
 * tab from the same wrapper's title, so pages and labels stay in step. The preview button opens
 * the course list through ClassroomRouterImpl.
 */
package com.norroro.classroom

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.dornevan.fragment.BaseFragmentStateAdapter
import com.dornevan.fragment.CreateFragmentWrapper
import com.dornevan.widget.changeSelectStyle
import com.norroro.classroom.classroom.ClassroomFragment
import com.norroro.classroom.databinding.ClassroomFragmentMainBinding
import com.norroro.classroom.previousperiod.PreviousPeriodFragment
import com.zenvora.base.BaseBindingFragment
import com.zenvora.base.utils.dp
import androidx.fragment.app.Fragment

class ClassroomMainFragment: BaseBindingFragment<ClassroomFragmentMainBinding>() {

    companion object {
        fun newInstance(): ClassroomMainFragment {
            // The bundle stays empty, and this class reads no arguments back from it.
            val args = Bundle()
            return ClassroomMainFragment().apply {
                arguments = args
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statusBarHeight = BarUtils.getStatusBarHeight()
        binding.tabLayout.apply {
            // The height grows by the status bar inset, and the same inset becomes top padding, so
            // the 44 dp tab row keeps its size below the bar. For example, 44 dp at density 3 is
            // 132 px, and adding a 24 px bar gives 156 px.
            layoutParams = layoutParams.apply {
                height = (44.dp + statusBarHeight).toInt()
            }
            setPadding(0, statusBarHeight, 0, 0)
        }
        // One list feeds both the adapter and the mediator, so its order decides which title each
        // page gets.
        val weiPhoneFragmentProxies = createFragmentList()
        binding.viewPager2.adapter = BaseFragmentStateAdapter(this, weiPhoneFragmentProxies)
        binding.tabLayout.changeSelectStyle(16f, 20F)
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
            tab.text = weiPhoneFragmentProxies[position].getTitle()
        }.attach()
        binding.preview.setOnClickListener {
            ClassroomRouterImpl.toCourseListActivity(requireContext())
        }
    }

    /**
     * Each wrapper builds a new fragment on every createFragment call. Index 0 is the classroom
     * page and index 1 the previous-period page.
     */
    private fun createFragmentList(): List<CreateFragmentWrapper> {
        return listOf(
            object : CreateFragmentWrapper {
                override fun createFragment(): Fragment = ClassroomFragment()

                override fun getTitle(): CharSequence = "财富汇"
            },
            object : CreateFragmentWrapper {
                override fun createFragment(): Fragment = PreviousPeriodFragment()

                override fun getTitle(): CharSequence = "往期"
            }
        )
    }
}
