/*
 * Shows the user's selected factors as one list in a bottom-sheet style dialog. Rows can be
 * dragged, added, deleted and saved. The activity-scoped JJFWMainViewModel holds the outer factor
 * list and the named groups. showSelectedFactor turns those into typed RecyclerView rows, and
 * saveChangeData reads the rows back in display order and pushes them to the view model. That
 * write-back runs after a drag, before every delete or save, and on dismiss, so the view model
 * sees the order the user arranged before it acts. AssistViewModel only supplies the date shown in
 * the header.
 */
package com.dornevan.jjfw.workbench

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.text.buildSpannedString
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.dornevan.base.data.ViewTypeData
import com.dornevan.jjfw.Constants
import com.dornevan.jjfw.R
import com.dornevan.jjfw.ShowTimePicker
import com.dornevan.jjfw.databinding.JjfwDialogFragmentFactorWorkbenchBinding
import com.dornevan.jjfw.main.AssistViewModel
import com.dornevan.jjfw.main.CombinationMethod
import com.dornevan.jjfw.main.FactorConvertData
import com.dornevan.jjfw.main.JJFWMainViewModel
import com.dornevan.jjfw.main.SelectedFactorGroup
import com.dornevan.span.appendForegroundColor
import com.zenvora.base.BaseBindingDialogTranslucentStatusFragment
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.getCalendarUploadTime
import kotlinx.coroutines.launch

class FactorWorkbenchDialogFragment :
    BaseBindingDialogTranslucentStatusFragment<JjfwDialogFragmentFactorWorkbenchBinding>() {

    companion object {
        /**
         * The arguments bundle is empty; the dialog reads all of its state from the
         * activity-scoped view models.
         */
        fun newInstance(): FactorWorkbenchDialogFragment {
            val args = Bundle()
            val fragment = FactorWorkbenchDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Both view models are scoped to the host activity, so the dialog shares their LiveData and
     * selections with whatever opened it.
     */
    val mJJFWMainViewModel by activityViewModels<JJFWMainViewModel>()
    val mAssistViewModel by activityViewModels<AssistViewModel>()

    /**
     * The adapter is built lazily on first access, in onViewCreated. Any limits captured by
     * createDragAdapter are therefore read only once, at that moment.
     */
    private val mWorkbenchAdapter by lazy {
        createDragAdapter()
    }

    /**
     * The decoration starts as Intersection; notifyCombinationMethod overwrites it whenever the
     * view model's combination method changes.
     */
    private val mWorkbenchItemDecoration by lazy {
        WorkbenchItemDecoration(
            this.requireContext(),
            CombinationMethod.Intersection
        )
    }

    /**
     * After a drag, the callback's lambda runs saveChangeData, so the moved row's new position,
     * and with it its group membership, is written back to the view model.
     */
    private val mTouchHelper by lazy {
        ItemTouchHelper(WorkbenchItemTouchHelperCallback {
            saveChangeData()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setWindowAnimations(R.style.bottom_in_out)
        // The picker opens on the stored date, or on the current time when none has been chosen
        // yet. The picked value is shown and also stored in AssistViewModel.
        binding.dateValue.setOnClickListener {
            val date = mAssistViewModel.selectedDate.value
            val realDate = date ?: System.currentTimeMillis()

            ShowTimePicker.timePicker(requireContext(), realDate) {
                binding.dateValue.text = getCalendarUploadTime(it)
                mAssistViewModel.setSelectedDate(it.time)
            }
        }

        mAssistViewModel.selectedDate.observe(viewLifecycleOwner) {
            binding.dateValue.text = DateTools.toyyyy_MM_dd(it)
        }

        // Resets the target group on open, using the same value onAddClick sets for adds that
        // belong to no group.
        mJJFWMainViewModel.setCurrentAddGroupId("")
        mJJFWMainViewModel.addFactorSize.observe(viewLifecycleOwner) {
            binding.selectedFactor.text =
                "${it.addSize}/${it.maxSize}"
            // Example: maxSize 10 and addSize 3 show "3/10" above, and the tip highlights 10 and
            // the remaining 7.
            binding.factorSizeTips.text = buildSpannedString {
                append("最多支持")
                appendForegroundColor(it.maxSize.toString(), getColor(R.color._FF323232))
                append("个因子的组合，还可以添加")
                appendForegroundColor(
                    (it.maxSize - it.addSize).toString(),
                    getColor(R.color._FF323232)
                )
                append("个")
            }
        }

        // Save and generate stay disabled until the view model reports the current selection as
        // valid.
        mJJFWMainViewModel.dataLegitimate.observe(viewLifecycleOwner) {
            binding.saveMyPlan.isEnabled = it
            binding.generateData.isEnabled = it
        }

        binding.saveMyPlan.setOnClickListener {
            // The current row order is written back first, so the suspend save sees the dragged
            // order. The coroutine uses the view's lifecycle scope and is cancelled if the view is
            // destroyed.
            saveChangeData()
            viewLifecycleOwner.lifecycleScope.launch {
                mJJFWMainViewModel.saveMyFactorQuery(true)
            }
        }

        mJJFWMainViewModel.combinationMethod.observe(viewLifecycleOwner) {
            notifyCombinationMethod(it)
        }

        binding.factorWorkbenchTitle.setOnClickListener {
            dismiss()
        }

        binding.addTypeIntersection.setOnClickListener {
            mJJFWMainViewModel.setCombinationMethod(CombinationMethod.Intersection)
        }
        binding.addTypeUnion.setOnClickListener {
            mJJFWMainViewModel.setCombinationMethod(CombinationMethod.Union)
        }
        binding.generateData.setOnClickListener {
            (requireActivity() as? FragmentIntent)?.generateDataClick()
            // Generate only reaches the activity if it implements FragmentIntent; otherwise the
            // click just closes the dialog.
            dismiss()
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FactorWorkbenchDialogFragment.requireContext())
            addItemDecoration(mWorkbenchItemDecoration)
            adapter = mWorkbenchAdapter
        }
        // The touch helper is attached after the adapter is set, so drags work on the rows of this
        // adapter.
        mTouchHelper.attachToRecyclerView(binding.recyclerView)
        mJJFWMainViewModel.selectedFactorGroupLD.observe(viewLifecycleOwner) {
            if (it.isSuccessful) {
                // A successful result is assumed to carry a non-null payload; a failure only shows
                // its message and leaves the current rows in place.
                showSelectedFactor(it.payload!!)
            } else {
                this@FactorWorkbenchDialogFragment.showShortToast(it.message)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every way of closing the dialog (the title, add buttons, generate) passes through here,
        // so the arranged order is always persisted on close.
        saveChangeData()
    }

    /**
     * Row types used here: 1 outer factor, 2 add-to-outer row, 3 empty hint, 7 group title, 5
     * factor in a group, 6 add-to-group row, 4 add-group row. Example: outList [A,B] and one group
     * g1 holding [C] give rows 1A, 1B, 2, 7(g1), 5C, 6(g1), 4, seven in all.
     */
    private fun showSelectedFactor(
        selectedFactorGroup: SelectedFactorGroup
    ) {
        if (selectedFactorGroup.outList.isEmpty() &&
            selectedFactorGroup.inGroup.isEmpty()
        ) {
            // With nothing selected at all, only the hint row and the add-group row are shown.
            mWorkbenchAdapter.setData(createDataEmpty())
        } else {
            // The labels are picked from the combination method as it stands at build time.
            val combinationMethod = mJJFWMainViewModel.combinationMethod.value
            val data = arrayListOf<ViewTypeData<FactorConvertData>>()

            if (selectedFactorGroup.outList.isEmpty()) {
                // 该行数据为空提示
                val factorConvertData = createEmptyFactorConvertData(
                    if (combinationMethod == CombinationMethod.Intersection) {
                        "无交集数据"
                    } else {
                        "无并集数据"
                    }
                )
                data.add(ViewTypeData(3, factorConvertData, 3))
            } else {
                // 该行数据不为空正常展示
                data.addAll(
                    selectedFactorGroup.outList.map {
                        ViewTypeData(1, it, 1)
                    }
                )
                // 添加交集因子
                val factorConvertData = createEmptyFactorConvertData(
                    "添加交集因子"
                )
                data.add(ViewTypeData(2, factorConvertData, 2))
            }

            // inGroup is iterated in its own order, and the group key is stored on both the title
            // row and the add row of each group.
            selectedFactorGroup.inGroup.forEach {
                // 组合标题
                val factorConvertDataTitle = createEmptyFactorConvertData(
                    "并集组合标题",
                    it.key
                )
                data.add(
                    ViewTypeData(7, factorConvertDataTitle, 7)
                )
                data.addAll(
                    it.value.map { factorConvertData ->
                        ViewTypeData(5, factorConvertData, 5)
                    }
                )
                // 添加并集因子
                val factorConvertData = createEmptyFactorConvertData(
                    if (combinationMethod == CombinationMethod.Intersection) {
                        "添加并集因子"
                    } else {
                        "添加交集因子"
                    },
                    it.key
                )
                data.add(ViewTypeData(6, factorConvertData, 6))
            }
            // 添加并集组合
            val factorConvertData = createEmptyFactorConvertData(
                if (combinationMethod == CombinationMethod.Intersection) {
                    "添加并集组合"
                } else {
                    "添加交集组合"
                }
            )
            // The add-group row is always appended last, which notifyCombinationMethod relies on
            // when it refreshes the final position.
            data.add(ViewTypeData(4, factorConvertData, 4))
            mWorkbenchAdapter.setData(data)
        }
    }

    /**
     * Inverse of showSelectedFactor, walking the rows top to bottom. Example: rows 1A, 7(g1), 5C,
     * 5B give outList [A] and g1 → [C, B]. A type 5 row above any title is dropped, because
     * currInList is still null. Rows of types 2, 3, 4 and 6 are ignored.
     */
    fun saveChangeData() {
        val data = mWorkbenchAdapter.getData()
        val outList = arrayListOf<FactorConvertData>()
        // A linked map keeps the groups in on-screen order. If two titles share a key, the later
        // list replaces the earlier one.
        val inGroup = linkedMapOf<String, ArrayList<FactorConvertData>>()
        var currInList: ArrayList<FactorConvertData>? = null
        // 1: 交集因子, 7: 组合标题, 5: 组合内因子
        data.forEach {
            when (it.dataType) {
                1 -> {
                    outList.add(it.payload)
                }

                7 -> {
                    currInList = arrayListOf()
                    inGroup[it.payload.value] = currInList!!
                }

                5 -> {
                    currInList?.add(it.payload)
                }
            }
        }
        mJJFWMainViewModel.updateSelectedFactorGroup(outList, inGroup)
    }

    private fun createDragAdapter(): WorkbenchAdapter {
        val addFactorSize = mJJFWMainViewModel.addFactorSize.value
        // maxGroupSize falls back to half of maxSize using integer division, e.g. 9 gives 4. Both
        // values are captured once for the toast texts.
        val maxSize = addFactorSize?.maxSize ?: Constants.ADD_FACTOR_DEFAULT_MAX
        val maxGroupSize = addFactorSize?.maxGroupSize ?: (maxSize / 2)
        val workbenchAdapter = WorkbenchAdapter(
            arrayListOf(),
            onAddClick = {
                if (mJJFWMainViewModel.checkAddSize()) {
                    // Clears the target group and closes; onDismiss then saves the current order.
                    mJJFWMainViewModel.setCurrentAddGroupId("")
                    dismiss()
                } else {
                    this@FactorWorkbenchDialogFragment.showShortToast("最多只能添加${maxSize}个因子")
                }
            },
            onAddIntersectionClick = {
                if (mJJFWMainViewModel.checkInGroupSize()) {
                    // Adds a new group, guarded by the view model's group limit.
                    mJJFWMainViewModel.addInGroup()
                } else {
                    this@FactorWorkbenchDialogFragment.showShortToast("最多只能添加${maxGroupSize}个组合")
                }
            },
            onAddUnionItemClick = {
                if (mJJFWMainViewModel.checkAddSize()) {
                    // Targets the group whose key the clicked row carries, then closes the dialog,
                    // which saves the order on dismiss.
                    mJJFWMainViewModel.setCurrentAddGroupId(it.value)
                    dismiss()
                } else {
                    this@FactorWorkbenchDialogFragment.showShortToast(
                        "最多只能添加${maxSize}个因子" +
                                "\n不可新增因子，可拖拽已添加的因子至此"
                    )
                }
            },
            onDeleteOutItemClick = {
                saveChangeData()
                viewLifecycleOwner.lifecycleScope.launch {
                    mJJFWMainViewModel.deleteFactor(it)
                }
            },
            onDeleteInItemClick = {
                saveChangeData()
                viewLifecycleOwner.lifecycleScope.launch {
                    mJJFWMainViewModel.deleteInGroup(it.value)
                }
            }
        )
        return workbenchAdapter
    }

    /**
     * Two rows only: the hint (type 3) and the add-group row (type 4), with labels chosen by the
     * current combination method.
     */
    private fun createDataEmpty(): List<ViewTypeData<FactorConvertData>> {
        val combinationMethod = mJJFWMainViewModel.combinationMethod.value
        // 添加该行数据为空
        val factorConvertData = createEmptyFactorConvertData(
            if (combinationMethod == CombinationMethod.Intersection) {
                "无交集数据"
            } else {
                "无并集数据"
            }
        )
        val dataList = arrayListOf<ViewTypeData<FactorConvertData>>()
        dataList.add(
            ViewTypeData(3, factorConvertData)
        )
        // 添加并集组合
        val factorConvertDataInGroup = createEmptyFactorConvertData(
            if (combinationMethod == CombinationMethod.Intersection) {
                "添加并集组合"
            } else {
                "添加交集组合"
            }
        )
        dataList.add(
            ViewTypeData(4, factorConvertDataInGroup)
        )
        return dataList
    }

    private fun notifyCombinationMethod(combinationMethod: CombinationMethod) {
        // Refreshes only the last row, the add-group row in the layouts built here, passing the
        // method as a partial-update payload.
        mWorkbenchAdapter.notifyItemChanged(
            mWorkbenchAdapter.itemCount - 1,
            combinationMethod
        )
        mWorkbenchItemDecoration.combinationMethod = combinationMethod
        // The chosen option gets white bold text and its side's rounded background; the other gets
        // red regular text and no background.
        if (combinationMethod == CombinationMethod.Intersection) {
            binding.addTypeIntersection.run {
                setTextColor(getColor(R.color.white))
                typeface = Typeface.DEFAULT_BOLD
                setBackgroundResource(R.drawable.jjfw_bg_add_type_root_left)
            }
            binding.addTypeUnion.run {
                setTextColor(getColor(R.color._FFE6353A))
                typeface = Typeface.DEFAULT
                setBackgroundResource(0)
            }
        } else {
            binding.addTypeUnion.run {
                setTextColor(getColor(R.color.white))
                typeface = Typeface.DEFAULT_BOLD
                setBackgroundResource(R.drawable.jjfw_bg_add_type_root_right)
            }
            binding.addTypeIntersection.run {
                setTextColor(getColor(R.color._FFE6353A))
                typeface = Typeface.DEFAULT
                setBackgroundResource(0)
            }
        }
    }

    /**
     * Builds a row that only carries a label. Rows without a group use "SUB_GROUP" as the value,
     * and count -1 marks them as non-factors.
     */
    private fun createEmptyFactorConvertData(
        groupName: String,
        value: String = "SUB_GROUP"
    ): FactorConvertData {
        // Rows 7 and 6 pass the group key as value, and saveChangeData reads that key from the
        // title rows.
        return FactorConvertData(
            value = value,
            groupName = groupName,
            introduction = "",
            isAdd = false,
            needAuthentication = false,
            authentication = false,
            tip = "",
            count = -1,
            parent = null,
            contentList = arrayListOf()
        )
    }

    /**
     * Implemented by the host activity to receive the generate-data click.
     */
    interface FragmentIntent {
        fun generateDataClick()
    }

}
