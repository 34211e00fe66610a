/*
 * Shows a paged list of past lessons in a pull-to-refresh container, switching between a
 * two-column lesson grid and an empty placeholder. The view model's classesList flow drives the
 * screen: each emission closes the pending refresh or load-more gesture, hides the loading overlay
 * and passes the page to showClasses, which replaces or appends the adapter's data. onResume
 * starts a load whenever the remembered token differs from RetrofitManager.token, and
 * onDestroyView clears that token so a recreated view loads again.
 */
package com.norroro.classroom.previousperiod

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dornevan.flow.collectWithFragmentAsState
import com.dornevan.fragment.LoadingViewDelegate
import com.dornevan.widget.containsItemDecoration
import com.dornevan.widget.notContainsItemDecoration
import com.norroro.classroom.ClassroomRouterImpl
import com.norroro.classroom.R
import com.norroro.classroom.classroom.ClassroomEmptyAdapter
import com.norroro.classroom.databinding.ClassroomFragmentPreviousPeriodBinding
import com.norroro.classroom.webservice.LessonData
import com.zenvora.base.BaseBindingFragment
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.http.RetrofitManager

internal class PreviousPeriodFragment : BaseBindingFragment<ClassroomFragmentPreviousPeriodBinding>() {

    private val mPreviousPeriodViewModel by viewModels<PreviousPeriodViewModel>()

    private var mLoadingViewDelegate: LoadingViewDelegate? = null

    /**
     * Token in effect at the last load; null forces the next onResume to load.
     */
    private var mLastUserToken: String? = null

    /**
     * Held as a single lazy instance so the contains checks in showClasses find it and never add a
     * second copy.
     */
    private val mPreviousPeriodDecoration by lazy {
        PreviousPeriodDecoration(requireContext())
    }

    private val mPreviousPeriodEmptyDecoration by lazy {
        PreviousPeriodEmptyDecoration(requireContext())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnRefreshListener {
            mPreviousPeriodViewModel.loadClassesHistory()
        }

        binding.footView.findViewById<TextView>(R.id.srl_classics_title)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color._FFC5C5C5))
        binding.root.setOnLoadMoreListener {
            mPreviousPeriodViewModel.loadNextPage()
        }
        mPreviousPeriodViewModel.classesList.collectWithFragmentAsState(this) {
            // isLoadMore picks which gesture to finish, and a false hasNextPage marks the list as
            // complete so further load-more pulls stop.
            if (it.isLoadMore) {
                if (it.hasNextPage) {
                    binding.root.finishLoadMore()
                } else {
                    binding.root.finishLoadMoreWithNoMoreData()
                }
            } else {
                if (it.hasNextPage) {
                    binding.root.finishRefresh()
                } else {
                    binding.root.finishRefreshWithNoMoreData()
                }
            }
            hideLoadView()
            showClasses(it.isLoadMore, it.dataList)
        }
        // Shown only after the collector is registered; the first emission hides it again.
        showLoadView(binding.recyclerView)
    }

    override fun onDestroyView() {
        mLoadingViewDelegate = null
        // The new view starts empty, so onResume loads the history again to fill it.
        mLastUserToken = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reload the history whenever the logged-in user has changed
        if (mLastUserToken != RetrofitManager.token) {
            mLastUserToken = RetrofitManager.token
            mPreviousPeriodViewModel.loadClassesHistory()
        }
    }

    private fun showClasses(isLoadMore: Boolean, dataList: List<LessonData>) {
        val rv = binding.recyclerView
        val adapter = rv.adapter
        // The placeholder appears when a fresh load is empty, or when load-more returns nothing
        // and no lesson list is attached yet. An empty load-more while a PreviousPeriodAdapter is
        // attached takes the else branch instead, appends nothing and keeps the existing lessons
        // on screen.
        if (dataList.isEmpty() && (!isLoadMore || adapter !is PreviousPeriodAdapter)) {
            if (binding.recyclerView.containsItemDecoration(mPreviousPeriodDecoration)) {
                binding.recyclerView.removeItemDecoration(mPreviousPeriodDecoration)
            }
            if (binding.recyclerView.notContainsItemDecoration(mPreviousPeriodEmptyDecoration)) {
                binding.recyclerView.addItemDecoration(mPreviousPeriodEmptyDecoration)
            }
            // The placeholder needs a linear layout, so any grid is replaced here.
            if (rv.layoutManager == null || rv.layoutManager is GridLayoutManager) {
                rv.layoutManager = LinearLayoutManager(requireContext())
            }
            rv.adapter = ClassroomEmptyAdapter()
            // Hidden so no load-more footer sits under the placeholder.
            binding.footView.setGone()
        } else {
            binding.footView.setVisible()
            // The layout manager is only swapped when it is not already a grid, so appending a
            // page keeps the existing grid.
            if (rv.layoutManager !is GridLayoutManager) {
                rv.layoutManager = GridLayoutManager(requireContext(), 2)
            }
            if (binding.recyclerView.containsItemDecoration(mPreviousPeriodEmptyDecoration)) {
                binding.recyclerView.removeItemDecoration(mPreviousPeriodEmptyDecoration)
            }
            if (binding.recyclerView.notContainsItemDecoration(mPreviousPeriodDecoration)) {
                binding.recyclerView.addItemDecoration(mPreviousPeriodDecoration)
            }
            // The attached adapter is reused so load-more pages append to it. A new one is built
            // only after the placeholder or on the first load.
            val previousPeriodAdapter: PreviousPeriodAdapter = if (adapter is PreviousPeriodAdapter) {
                adapter
            } else {
                val newAdapter = PreviousPeriodAdapter()
                // Opens the live room only after checkPermissionAndPassword invokes passPassword,
                // using the lesson's course id and id.
                newAdapter.setOnItemClickListener { i: Int, lessonData: LessonData ->
                    ClassroomRouterImpl.checkPermissionAndPassword(
                        context = requireContext(),
                        hasPermission = lessonData.permission,
                        needPassword = lessonData.needInputPwd(),
                        password = lessonData.password,
                        passPassword = {
                            ClassroomRouterImpl.gotoLiveRoom(
                                "PreviousPeriod",
                                lessonData.courseId,
                                lessonData.id,
                                true
                            )
                        })

                }
                rv.adapter = newAdapter
                newAdapter
            }
            // Load-more appends the page; a refresh replaces the whole list.
            if (isLoadMore) {
                previousPeriodAdapter.addAllData(dataList)
            } else {
                previousPeriodAdapter.setData(dataList)
            }
        }
    }

    /**
     * The delegate is created once per view and reused. onDestroyView drops it, so the next view
     * gets its own overlay.
     */
    private fun showLoadView(rootView: View) {
        if (mLoadingViewDelegate == null) {
            mLoadingViewDelegate =
                LoadingViewDelegate.createLoadingViewDelegate(rootView as ViewGroup)
        }
        mLoadingViewDelegate?.showLoadingView()
    }

    /**
     * Does nothing if the overlay was never created.
     */
    private fun hideLoadView() {
        mLoadingViewDelegate?.hideLoadingView()
    }

}
