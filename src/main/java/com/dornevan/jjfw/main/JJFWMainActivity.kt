/*
 * Runs a screen where the user picks a factor category, adds factors, chooses intersection or
 * union, picks a date, and then saves the plan or opens the result screen. loadCategoryList at the
 * end of onCreate starts the chain: the category observer builds the selectable list, selects the
 * first category and loads its factors, and the factor observer rebuilds the factor list. Taps on
 * factors either go to the view model's addSubFactor or open a sub-factor dialog, and successful
 * results come back on updateFactorResult to refresh the matching rows. The selected date lives in
 * AssistViewModel, and every date change reloads the selected factor stock size.
 */
package com.dornevan.jjfw.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dornevan.base.data.SelectedData
import com.dornevan.base.data.ViewTypeData
import com.dornevan.jjfw.R
import com.dornevan.jjfw.ShowTimePicker
import com.dornevan.jjfw.databinding.JjfwViewHolderSelectedTypeBinding
import com.dornevan.jjfw.result.ResultActivity
import com.dornevan.jjfw.workbench.FactorWorkbenchDialogFragment
import com.dornevan.toast.SingleToast
import com.norroro.authorization.AuthorizationRouter
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.getCalendarUploadTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.buffer
import com.dornevan.jjfw.databinding.JjfwActivityMainBinding

class JJFWMainActivity : BaseBindingActivity<JjfwActivityMainBinding>(),
    FactorWorkbenchDialogFragment.FragmentIntent {

    private val mJJFWMainViewModel by viewModels<JJFWMainViewModel>()
    private val mAssistViewModel by viewModels<AssistViewModel>()

    /**
     * MainScope is not tied to the lifecycle, so all coroutines launched here live until onDestroy
     * cancels the scope.
     */
    private val mainScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each emission rebuilds the category list with only index 0 selected and loads that first
        // category, e.g. ["A","B"] gives (true,"A"), (false,"B") and then
        // loadFactorByCategory("A"); first() throws if the list is empty.
        mJJFWMainViewModel.categoryListLD.observe(this) {
            val typeList = it.mapIndexed { index, categoryName ->
                SelectedData<String>(index == 0, categoryName)
            }.toMutableList()
            showTypeList(typeList)

            val category = it.first()
            mJJFWMainViewModel.loadFactorByCategory(category)
        }
        mJJFWMainViewModel.factorListLD.observe(this) {
            showFactor(it)
        }
        // Shows the count as added over maximum, e.g. "3/10".
        mJJFWMainViewModel.addFactorSize.observe(this) {
            binding.selectedFactor.text = "${it.addSize}/${it.maxSize}"
        }
        // buffer() lets results queue while a toast is showing; only successful results refresh
        // rows via notifyAddState.
        mainScope.launch {
            mJJFWMainViewModel.updateFactorResult.buffer().collect {
                SingleToast.showToast(this@JJFWMainActivity, it.message)
                if (it.isSuccessful) {
                    notifyAddState(it.payload)
                }
            }
        }
        mJJFWMainViewModel.saveMyFactorQuery.observe(this) {
            showShortToast(it.message)
        }
        // The same flag enables or disables both the save and generate buttons together.
        mJJFWMainViewModel.dataLegitimate.observe(this) {
            binding.saveMyPlan.isEnabled = it
            binding.generateData.isEnabled = it
        }

        // The save button passes true, while generateDataClick passes false and uses the returned
        // query.
        binding.saveMyPlan.setOnClickListener {
            mainScope.launch {
                mJJFWMainViewModel.saveMyFactorQuery(true)
            }
        }
        // The two buttons act as a two-part toggle: the chosen side gets white bold text and its
        // rounded background, and the other side gets R.color._FFE6353A text, plain weight and no
        // background.
        mJJFWMainViewModel.combinationMethod.observe(this) {
            if (it == CombinationMethod.Intersection) {
                binding.addTypeIntersection.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                binding.addTypeIntersection.typeface = Typeface.DEFAULT_BOLD
                binding.addTypeIntersection.setBackgroundResource(R.drawable.jjfw_bg_add_type_root_left)

                binding.addTypeUnion.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color._FFE6353A
                    )
                )
                binding.addTypeUnion.typeface = Typeface.DEFAULT
                binding.addTypeUnion.setBackgroundResource(0)
            } else {
                binding.addTypeUnion.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.addTypeUnion.typeface = Typeface.DEFAULT_BOLD
                binding.addTypeUnion.setBackgroundResource(R.drawable.jjfw_bg_add_type_root_right)

                binding.addTypeIntersection.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color._FFE6353A
                    )
                )
                binding.addTypeIntersection.typeface = Typeface.DEFAULT
                binding.addTypeIntersection.setBackgroundResource(0)
            }
        }
        // Runs for every date change, whether it comes from the picker, the initial value or a
        // returned result.
        mAssistViewModel.selectedDate.observe(this) {
            binding.dateValue.text = DateTools.toyyyy_MM_dd(it)
            mJJFWMainViewModel.loadSelectedFactorStockSize(it)
        }

        binding.factorWorkbenchRoot.setOnClickListener {
            showFactorWorkbenchDialogFragment()
        }
        binding.addTypeIntersection.setOnClickListener {
            mJJFWMainViewModel.setCombinationMethod(CombinationMethod.Intersection)
        }
        binding.addTypeUnion.setOnClickListener {
            mJJFWMainViewModel.setCombinationMethod(CombinationMethod.Union)
        }
        binding.generateData.setOnClickListener {
            generateDataClick()
        }

        // The picker opens at the current selection, or now if none is set; setSelectedDate then
        // triggers the observer above, which rewrites the label in toyyyy_MM_dd form.
        binding.dateValue.setOnClickListener {
            val value = mAssistViewModel.selectedDate.value ?: System.currentTimeMillis()
            ShowTimePicker.timePicker(this, value) {
                binding.dateValue.text = getCalendarUploadTime(it)
                mAssistViewModel.setSelectedDate(it.time)
            }
        }

        // Sets an initial date so the label and stock-size load run before any user input.
        mAssistViewModel.setSelectedDate(System.currentTimeMillis())

        mJJFWMainViewModel.loadCategoryList()
    }

    override fun onDestroy() {
        mainScope.cancel()
        super.onDestroy()
    }

    /**
     * A successful authorization reloads categories, which resets selection to the first category.
     * A successful result may carry a date; the 0 default means the extra is missing, so the date
     * is kept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_AUTHORIZATION && resultCode == Activity.RESULT_OK) {
            mJJFWMainViewModel.loadCategoryList()
        } else if (requestCode == REQUEST_CODE_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            val selectedDate = data.getLongExtra("selected_date", 0)
            if (selectedDate > 0) {
                mAssistViewModel.setSelectedDate(selectedDate)
            }
        }
    }

    /**
     * Waits for saveMyFactorQuery(false) to return before starting ResultActivity with
     * REQUEST_CODE_RESULT, so the result can send a date back.
     */
    override fun generateDataClick() {
        mainScope.launch(Dispatchers.Main) {
            val myFactorQuery = mJJFWMainViewModel.saveMyFactorQuery(false)
            val selectedDate = mAssistViewModel.selectedDate.value ?: System.currentTimeMillis()
            ResultActivity.toResultActivity(
                this@JJFWMainActivity,
                myFactorQuery,
                selectedDate,
                REQUEST_CODE_RESULT
            )
        }
    }


    /**
     * The adapter is replaced on every category emission. typeList is the list that clickItem
     * edits in place, so the adapter and the click handler must share the same instance.
     */
    private fun showTypeList(typeList: MutableList<SelectedData<String>>) {
        binding.typeRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.typeRecyclerView.adapter =
            object :
                BaseViewBindingQuickAdapter<SelectedData<String>, JjfwViewHolderSelectedTypeBinding>(
                    typeList
                ) {
                override fun bindData(
                    holder: BaseViewBindingViewHolder<SelectedData<String>, JjfwViewHolderSelectedTypeBinding>,
                    data: SelectedData<String>
                ) {
                    // The selected category gets a white background with bold dark text, and the
                    // others get a grey background with plain lighter text.
                    if (data.selected) {
                        holder.viewBinding.root.setBackgroundResource(R.color.white)
                        holder.viewBinding.root.setTextColor(
                            ContextCompat.getColor(
                                this@JJFWMainActivity,
                                R.color._FF323232
                            )
                        )
                        holder.viewBinding.root.typeface = Typeface.DEFAULT_BOLD
                    } else {
                        holder.viewBinding.root.setBackgroundResource(R.color._FFF5F5F5)
                        holder.viewBinding.root.setTextColor(
                            ContextCompat.getColor(
                                this@JJFWMainActivity,
                                R.color._FF707070
                            )
                        )
                        holder.viewBinding.root.typeface = Typeface.DEFAULT
                    }

                    holder.viewBinding.root.text = data.payload
                }
            }.apply {
                setOnItemClickListener { position, data ->
                    clickItem(typeList, position, data)
                }
            }
    }

    /**
     * Flattens the groups into rows: a title row per group, then its content rows, then one bottom
     * row. For example, groups with 2 and 0 children give title, content, content, title, bottom,
     * which is 5 rows.
     */
    private fun showFactor(factorConvertDataList: List<FactorConvertData>) {
        val factorViewTypeDataList = mutableListOf<ViewTypeData<FactorConvertData>>()
        factorConvertDataList.forEach { factorConvertData ->
            factorViewTypeDataList.add(ViewTypeData(FactorAdapter.VIEW_TYPE_TITLE, factorConvertData))
            factorConvertData.contentList.forEach {
                factorViewTypeDataList.add(ViewTypeData(FactorAdapter.VIEW_TYPE_CONTENT, it))
            }
        }
        // Trailing placeholder item
        factorViewTypeDataList.add(
            ViewTypeData(
                FactorAdapter.VIEW_TYPE_BOTTOM,
                FactorConvertData("", "", "", false, false, false, "", -1, null, arrayListOf())
            )
        )

        binding.factorRecyclerView.layoutManager = LinearLayoutManager(this)
        // The first callback opens authorization with REQUEST_CODE_AUTHORIZATION; the second
        // routes taps through addFactor.
        binding.factorRecyclerView.adapter = FactorAdapter(
            factorViewTypeDataList,
            {
                AuthorizationRouter.toAuthorizationActivity(this, REQUEST_CODE_AUTHORIZATION)
            },
            {
                addFactor(it)
            }
        )
    }

    private fun clickItem(
        typeList: MutableList<SelectedData<String>>,
        position: Int,
        data: SelectedData<String>,
    ) {
        // Tapping the category that is already selected neither reloads nor changes styling.
        if (data.selected) {
            return
        }

        // The labelled return stops after the first selected item is cleared, because the list
        // keeps at most one selected.
        run clear@{
            typeList.forEachIndexed { index, selectedData ->
                if (selectedData.selected) {
                    typeList[index] = selectedData.copy(selected = false)
                    binding.typeRecyclerView.adapter?.notifyItemChanged(index)
                    return@clear
                }
            }
        }

        // Replaces the item with a copy instead of mutating it, then notifies both positions so
        // both rows rebind.
        typeList[position] = data.copy(selected = true)
        binding.typeRecyclerView.adapter?.notifyItemChanged(position)

        mJJFWMainViewModel.loadFactorByCategory(data.payload)
    }

    private fun addFactor(factorConvertData: FactorConvertData) {

        // Ignores the tap when isAddAll() is true.
        if (factorConvertData.isAddAll()) {
            return
        }

        // Factors that need authentication and lack it are not added here.
        if (factorConvertData.needAuthentication && !factorConvertData.authentication) {
            return
        }

        if (factorConvertData.contentList.isNotEmpty()) {
            // 如果存在子级数据，弹出弹框显示子级数据
            showAddSubFactorDialog(factorConvertData)
            return
        }

        // Only leaf factors, which have no contentList, are added directly; the outcome comes back
        // through updateFactorResult.
        mJJFWMainViewModel.addSubFactor(factorConvertData)
    }

    /**
     * Replaces every row whose payload value matches the updated parent and keeps that row's view
     * type, passing "UPDATE" to updateData. The cast assumes showFactor has already installed a
     * FactorAdapter.
     */
    private fun notifyAddState(parentFactorConvertData: FactorConvertData) {
        val factorAdapter = binding.factorRecyclerView.adapter as FactorAdapter
        factorAdapter.getData().forEachIndexed { index, data ->
            if (data.payload.value == parentFactorConvertData.value) {
                factorAdapter.updateData(
                    index,
                    data.copy(payload = parentFactorConvertData),
                    "UPDATE"
                )
            }
        }
    }

    private fun showAddSubFactorDialog(factorConvertData: FactorConvertData) {
        // Stores the parent factor in the shared AssistViewModel before the dialog is shown.
        mAssistViewModel.setAddChildFactor(factorConvertData)
        AddSubFactorDialogFragment.newInstance()
            .show(supportFragmentManager, "AddFactorDialogFragment")
    }

    /**
     * Keeps the workbench dialog instance so repeated taps reuse it instead of creating new ones.
     */
    private var mFactorWorkbenchDialogFragment: FactorWorkbenchDialogFragment? = null

    private fun showFactorWorkbenchDialogFragment() {
        val factorWorkbenchDialogFragment =
            mFactorWorkbenchDialogFragment ?: FactorWorkbenchDialogFragment.newInstance()
        // Prevents showing the same fragment twice while it is still attached.
        if (factorWorkbenchDialogFragment.isAdded) {
            return
        }
        // showNow commits at once, so isAdded is already true if the user taps again right away.
        factorWorkbenchDialogFragment.showNow(
            supportFragmentManager,
            "FactorWorkbenchDialogFragment"
        )
        mFactorWorkbenchDialogFragment = factorWorkbenchDialogFragment
    }

    companion object {
        /**
         * The two request codes let onActivityResult tell the authorization and result screens
         * apart.
         */
        private const val REQUEST_CODE_AUTHORIZATION: Int = 10002
        private const val REQUEST_CODE_RESULT: Int = 10003
        /**
         * Starts the screen with no extras; all its state is loaded in onCreate.
         */
        fun toJJFWMainActivity(context: Context) {
            context.startActivity(Intent(context, JJFWMainActivity::class.java))
        }
    }

}
