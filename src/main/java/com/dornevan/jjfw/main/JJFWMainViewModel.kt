/*
 * Holds the state behind a factor-selection screen. It loads the categorized factor catalogue for
 * a date into a three-level tree cache, marks which entries a saved plan or the current selection
 * already contains, and exposes the categories and factors through LiveData. Selected factors sit
 * in one shared SelectedFactorGroup object: a list outside any group, plus named sub-groups. The
 * add and delete methods edit that object and the cache in place, then post counts, validity and
 * per-factor updates. saveMyFactorQuery turns the selection back into a nested MyFactorQueryData
 * rule tree, and loadCategoryList does the reverse, so a saved plan is restored into the same
 * structure.
 */
package com.dornevan.jjfw.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornevan.base.data.LiveDataResult
import com.dornevan.jjfw.Constants
import com.dornevan.jjfw.webservice.JJFWWebservice
import com.dornevan.jjfw.webservice.MyFactorQueryData
import com.dornevan.jjfw.webservice.VipFactorsData
import com.norroro.authorization.AuthorizationRouter
import com.zenvora.base.utils.DateTools
import com.zenvora.http.isSuccessful
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All selection and cache state is held in plain mutable collections that coroutines on
 * Dispatchers.IO and Dispatchers.Default edit directly. Every result reaches observers through
 * postValue or SharedFlow emission, never through setValue.
 */
@Suppress("unused")
class JJFWMainViewModel : ViewModel() {
    /**
     * The plan last fetched from the server. It stays null until loadCategoryList gets a
     * successful reply, and createFactorConvertData uses it as the default plan for marking
     * factors as added.
     */
    private var mMyFactorQueryData: MyFactorQueryData? = null

    /**
     * Category names in the order the server returned them. They are posted only after every
     * category tree has been built into mCacheData.
     */
    private val mCategoryListLD = MutableLiveData<List<String>>()
    val categoryListLD: LiveData<List<String>>
        get() = mCategoryListLD

    /**
     * Posts the same list object that mCacheData holds, so later in-place replacements in the
     * cache also change what observers already hold.
     */
    private val mFactorListLD = MutableLiveData<List<FactorConvertData>>()
    val factorListLD: LiveData<List<FactorConvertData>>
        get() = mFactorListLD

    /**
     * Only init ever reassigns this field. Every other post is a copy with a fresh addSize, so the
     * stored addSize never tracks the live count; addFactorSize() is always re-read instead.
     */
    private var mAddFactorSizeInfo: AddFactorSizeInfo = AddFactorSizeInfo(0, Constants.ADD_FACTOR_DEFAULT_MAX, 5)
    private val mAddFactorSize = MutableLiveData(mAddFactorSizeInfo)
    val addFactorSize: LiveData<AddFactorSizeInfo>
        get() = mAddFactorSize

    /**
     * A MutableSharedFlow created with no arguments has no replay, so a collector that subscribes
     * after an add or delete does not receive that result.
     */
    private val mUpdateFactorResult = MutableSharedFlow<LiveDataResult<FactorConvertData>>()
    val updateFactorResult: SharedFlow<LiveDataResult<FactorConvertData>>
        get() = mUpdateFactorResult

    /**
     * Receives a value only when saveMyFactorQuery is called with isSave = true.
     */
    private val mSaveMyFactorQuery = MutableLiveData<LiveDataResult<String>>()
    val saveMyFactorQuery: LiveData<LiveDataResult<String>>
        get() = mSaveMyFactorQuery

    /**
     * Written only by checkDataLegitimate, which recomputes the whole rule set every time.
     */
    private val mDataLegitimate = MutableLiveData<Boolean>()
    val dataLegitimate: LiveData<Boolean>
        get() = mDataLegitimate

    /**
     * Category name mapped to that category's tree: GROUP entries, then sub-groups or single
     * factors, then options. Lookups and state changes walk these three levels.
     */
    private val mCacheData = mutableMapOf<String, MutableList<FactorConvertData>>()
    /**
     * The single selection instance that every payload points to. linkedMapOf keeps the sub-groups
     * in creation order, which is the order saveMyFactorQuery writes them.
     */
    private val mSelectedFactorGroup = SelectedFactorGroup(mutableListOf(), linkedMapOf())
    private val mSelectedFactorGroupLD = MutableLiveData<LiveDataResult<SelectedFactorGroup>>()
    val selectedFactorGroupLD: LiveData<LiveDataResult<SelectedFactorGroup>>
        get() = mSelectedFactorGroupLD

    /**
     * Defaults to intersection until a saved plan or the caller changes it.
     */
    private val mCombinationMethod = MutableLiveData<CombinationMethod>(CombinationMethod.Intersection)
    val combinationMethod: LiveData<CombinationMethod>
        get() = mCombinationMethod

    /**
     * An empty string means addSubFactor puts the factor in the outside list instead of a
     * sub-group.
     */
    private var mCurrentInGroupId = ""

    /**
     * Runs once per ViewModel and posts new limits only if the server value differs from the
     * default.
     */
    init {
        // 获取入模因子相关配置
        viewModelScope.launch {
            // 获取因子人工选择最大数量
            val factorResult = JJFWWebservice.getzljjConfig()
            if (factorResult.isSuccessful()) {
                @Suppress("UNCHECKED_CAST")
                val map = factorResult.info as Map<String, String>?
                val max = map?.get("factor-max")?.toIntOrNull() ?: Constants.ADD_FACTOR_DEFAULT_MAX
                // For example, a server "factor-max" of "9" gives maxSize 9 and maxGroupSize 4
                // through integer division. A missing or non-numeric value falls back to the
                // default, which leaves both limits unchanged.
                if (max != Constants.ADD_FACTOR_DEFAULT_MAX) {
                    mAddFactorSizeInfo = mAddFactorSizeInfo.copy(
                        maxSize = max,
                        maxGroupSize = max / 2
                    )
                    mAddFactorSize.postValue(mAddFactorSizeInfo)
                }
            }
        }
    }

    /**
     * 设置组合方式
     * @param combinationMethod 组合方式
     */
    fun setCombinationMethod(combinationMethod: CombinationMethod) {
        // postValue applies the value later on the main thread, so a read of
        // combinationMethod.value straight after this call, as in saveMyFactorQuery, can still see
        // the previous method.
        this.mCombinationMethod.postValue(combinationMethod)
    }

    /**
     * 设置当前选择的子组合id，该id之后将作为调用“addSubFactor”函数时，存储的id
     * @param currentGroupId 子组合id
     */
    fun setCurrentAddGroupId(currentGroupId: String) {
        // The id must be a key already present in inGroup, or addSubFactor's group lookup finds
        // nothing to add to.
        mCurrentInGroupId = currentGroupId
    }

    /**
     * 更新选中的因子分组数据
     * @param outList 组外因子列表
     * @param inGroup 组内因子列表
     */
    fun updateSelectedFactorGroup(
        outList: List<FactorConvertData>,
        inGroup: Map<String, MutableList<FactorConvertData>>
    ) {
        // Clears and refills the existing object rather than replacing it, so payloads already
        // posted keep pointing at the current selection. putAll stores the caller's own inner
        // lists, so those lists become shared with the caller.
        mSelectedFactorGroup.outList.clear()
        mSelectedFactorGroup.inGroup.clear()
        mSelectedFactorGroup.outList.addAll(outList)
        mSelectedFactorGroup.inGroup.putAll(inGroup)
        // Neither selectedFactorGroupLD nor the count is posted here; only validity is recomputed.
        checkDataLegitimate()
    }

    fun loadCategoryList() {
        // The saved plan is fetched first because the catalogue build below marks factors from it.
        // A failed plan request leaves any earlier plan in place.
        viewModelScope.launch(Dispatchers.IO) {
            // 获取入模因子筛选保存的方案
            val details = JJFWWebservice.getMyFactorQuery()
            if (details.isSuccessful()) {
                // This must be set before createFactorConvertData runs below, because it marks
                // factors by this saved plan unless given another one.
                mMyFactorQueryData = details.info
            }

            // 获取入模因子列表
            val now = DateTools.toyyyy_MM_dd()
            // The catalogue is requested for today's date, formatted by DateTools.
            val result = JJFWWebservice.getVipFactors(now)
            if (!result.isSuccessful()) {
                return@launch
            }
            val data = result.info
            if (data.isNullOrEmpty()) {
                return@launch
            }
            val keys = mutableListOf<String>()
            // The category's position becomes parentIndex, which createFactorConvertData uses to
            // keep generated group values distinct across categories.
            for (index in data.indices) {
                val item = data[index]
                keys.add(item.name)
                // Replaces any earlier tree for this name, so factor objects found before this
                // point no longer match cached entries by identity.
                mCacheData[item.name] = createFactorConvertData(index, item.groups)
            }

            // 触发已选择的因子
            val historyConfig: MyFactorQueryData? = mMyFactorQueryData
            // Restores the saved plan into the selection. It appends to whatever the selection
            // already holds; it does not clear it first.
            if (historyConfig?.rules.isNullOrEmpty()) {
                // 空的不处理
            } else {
                // This mirrors saveMyFactorQuery, which writes "and" at the top level for
                // Intersection and "or" for Union. Any other logic value leaves the method
                // unchanged.
                if (historyConfig!!.logic == "and") {
                    mCombinationMethod.postValue(CombinationMethod.Intersection)
                } else if (historyConfig.logic == "or") {
                    mCombinationMethod.postValue(CombinationMethod.Union)
                }
                // A "rule" restores a single outside factor. A "rules" entry becomes a new
                // sub-group under a fresh random id, so saved group ids are not kept.
                historyConfig.rules!!.forEach { rule ->
                    if (rule.type == "rule") {
                        val factor =
                            findFactorConvertDataByValue(rule.factor) ?: return@forEach
                        // The cached object is added, so later value lookups and identity-based
                        // removals act on the same instance.
                        mSelectedFactorGroup.outList.add(factor)
                    } else if (rule.type == "rules") {
                        val subRules = rule.rules ?: return@forEach
                        // Sub-rules whose factor is no longer in today's catalogue are dropped, so
                        // a restored group can end up with fewer than two entries and fail
                        // validation.
                        val groupID = createInGroupID()
                        mSelectedFactorGroup.inGroup[groupID] =
                            subRules
                                .mapNotNull { findFactorConvertDataByValue(it.factor) }
                                .toMutableList()
                    }
                }
            }

            // 更新已选择的因子
            mSelectedFactorGroupLD.postValue(
                LiveDataResult(
                    isSuccessful = true,
                    message = "",
                    payload = mSelectedFactorGroup
                )
            )

            // 检查使用数量和是否合法
            mAddFactorSize.postValue(
                mAddFactorSizeInfo.copy(addSize = mSelectedFactorGroup.addFactorSize())
            )
            // Runs after the restore so the validity flag reflects the saved plan.
            checkDataLegitimate()

            // 触发分类列表
            mCategoryListLD.postValue(keys)
        }
    }

    /**
     * 根据需要加载的类别获取因子
     */
    fun loadFactorByCategory(category: String) {
        // An unknown category stores an empty list, so the posted list and the cache entry are the
        // same object from then on.
        val list = mCacheData[category] ?: mutableListOf()
        mCacheData[category] = list
        mFactorListLD.postValue(list)
    }

    /**
     * 添加因子
     * @param factorConvertData 要添加的因子
     */
    fun addSubFactor(factorConvertData: FactorConvertData) {
        // The limit check and the add run inside one coroutine. Each result reaches the screen
        // only through updateFactorResult.
        viewModelScope.launch(Dispatchers.Default) {
            // With a maximum of 10 and 10 factors already selected, this branch rejects the add
            // and emits a failure carrying the factor that was passed in.
            val currSize = mSelectedFactorGroup.addFactorSize()
            val maxSize = mAddFactorSizeInfo.maxSize
            if (currSize >= maxSize) {
                val text = "最多只能添加${mAddFactorSizeInfo.maxSize}个因子，当前已达上限"
                mUpdateFactorResult.emit(
                    LiveDataResult(
                        isSuccessful = false,
                        message = text,
                        payload = factorConvertData
                    )
                )
            } else {
                // The passed factor is looked up again by value, so the selection stores the
                // cached instance rather than the caller's copy. An unknown value goes to the
                // failure branch below.
                val currFactorConvertData = findFactorConvertDataByValue(factorConvertData.value)
                if (currFactorConvertData != null) {
                    // The choice of container depends only on mCurrentInGroupId, set earlier
                    // through setCurrentAddGroupId.
                    if (mCurrentInGroupId.isEmpty()) {
                        mSelectedFactorGroup.outList.add(currFactorConvertData)
                    } else {
                        // When no sub-group exists yet, a new group is created under a random id
                        // instead of mCurrentInGroupId. Later adds with the old id then find no
                        // group.
                        if (mSelectedFactorGroup.inGroup.isEmpty()) {
                            mSelectedFactorGroup.inGroup[createInGroupID()] =
                                mutableListOf(currFactorConvertData)
                        } else {
                            // The safe call adds nothing when the current id is not a key of
                            // inGroup; the size post and success emission below still run.
                            mSelectedFactorGroup.inGroup[mCurrentInGroupId]?.add(
                                currFactorConvertData
                            )
                        }
                    }
                    // 更新数量
                    mAddFactorSize.postValue(
                        mAddFactorSizeInfo.copy(addSize = mSelectedFactorGroup.addFactorSize())
                    )
                    // 更新状态
                    // 有父级的不直接更新列表，而是更新父级
                    val parent = currFactorConvertData.parent
                    // Only top-level factors have no parent. Options built from a template
                    // placeholder carry their sub-group as parent, so the parent entry is
                    // re-emitted for the list to redraw.
                    if (parent == null) {
                        // A copy is made because FactorConvertData is replaced rather than
                        // mutated. The cache swaps in the copy so later catalogue views show the
                        // factor as added.
                        val newFactorConvertData = currFactorConvertData.copy(isAdd = true)
                        findAndChangeCacheState(newFactorConvertData)
                        mUpdateFactorResult.emit(
                            LiveDataResult(
                                isSuccessful = true,
                                message = "因子添加成功",
                                payload = newFactorConvertData
                            )
                        )
                    } else {
                        // findAndChangeAddState edits this list in place. The emitted parent copy
                        // shares it and so carries the updated child.
                        val contentList = parent.contentList
                        findAndChangeAddState(currFactorConvertData, contentList, true)
                        mUpdateFactorResult.emit(
                            LiveDataResult(
                                isSuccessful = true,
                                message = "因子添加成功",
                                payload = parent.copy(contentList = contentList)
                            )
                        )
                    }
                    // Validity is rechecked only after a successful add. A rejected or failed add
                    // leaves the flag as it was.
                    checkDataLegitimate()
                } else {
                    // Reached when the value is missing from every cached category, for example
                    // when the catalogue has not loaded yet.
                    mUpdateFactorResult.emit(
                        LiveDataResult(
                            isSuccessful = false,
                            message = "因子添加失败，请稍候再试",
                            payload = factorConvertData
                        )
                    )
                }
            }
        }
    }

    /**
     * 判断是否可以继续添加因子
     */
    fun checkAddSize(): Boolean {
        // This is the same test addSubFactor applies, so a true result here means the next add
        // passes its size check unless the selection changes in between.
        val maxSize = mAddFactorSizeInfo.maxSize
        val totalSize = mSelectedFactorGroup.addFactorSize()
        return totalSize < maxSize
    }

    /**
     * 判断组内组合是否达到上限
     */
    fun checkInGroupSize(): Boolean {
        // Counts sub-groups, including empty ones, against the limit derived in init.
        return mSelectedFactorGroup.inGroup.size < mAddFactorSizeInfo.maxGroupSize
    }

    /**
     * 新增一个子组合
     */
    fun addInGroup() {
        // This path caps sub-groups at the literal 5 and posts a failure payload that still
        // carries the unchanged selection.
        if (mSelectedFactorGroup.inGroup.size >= 5) {
            mSelectedFactorGroupLD.postValue(
                LiveDataResult(
                    isSuccessful = false,
                    message = "最多只能添加${5}个组合",
                    payload = mSelectedFactorGroup
                )
            )
        } else {
            // A new group starts empty, so checkDataLegitimate below reports false until it holds
            // at least two factors.
            val groupID = createInGroupID()
            mSelectedFactorGroup.inGroup[groupID] = mutableListOf()
            mSelectedFactorGroupLD.postValue(
                LiveDataResult(
                    isSuccessful = true,
                    message = "",
                    payload = mSelectedFactorGroup
                )
            )
            checkDataLegitimate()
        }
    }

    /**
     * 删除子组合
     */
    suspend fun deleteInGroup(inGroupID: String) {
        // Each factor is removed through deleteFactor first, so cache states and per-factor
        // emissions happen before the group key goes away.
        withContext(Dispatchers.Default) {
            // The list is copied before iterating because deleteFactor removes from this same
            // list. Iterating the original while it shrinks would throw
            // ConcurrentModificationException.
            mSelectedFactorGroup.inGroup[inGroupID]?.apply {
                // 每删除一个因子暂停一段时间
                toMutableList().forEach {
                    // deleteFactor switches to Dispatchers.Default as well, so each removal
                    // finishes before the delay starts.
                    deleteFactor(it)
                    // Spacing the emissions out by 50 ms lets collectors handle one removal at a
                    // time.
                    delay(50L)
                }
            }
            // Removing the key after the loop also drops a group that was already empty.
            mSelectedFactorGroup.inGroup.remove(inGroupID)
            mSelectedFactorGroupLD.postValue(
                LiveDataResult(
                    isSuccessful = true,
                    message = "",
                    payload = mSelectedFactorGroup
                )
            )
            mAddFactorSize.postValue(
                mAddFactorSizeInfo.copy(addSize = mSelectedFactorGroup.addFactorSize())
            )
            checkDataLegitimate()
        }
    }

    /**
     * 移除因子
     */
    suspend fun deleteFactor(factorConvertData: FactorConvertData) {
        // Removal uses list equality on the data class, so the argument must equal the stored
        // instance, including its isAdd and count fields.
        withContext(Dispatchers.Default) {
            val parent = factorConvertData.parent
            // The outside list is tried first. A factor found there is not searched for in the
            // groups.
            if (mSelectedFactorGroup.outList.remove(factorConvertData)) {
                mSelectedFactorGroupLD.postValue(
                    LiveDataResult(
                        isSuccessful = true,
                        message = "",
                        payload = mSelectedFactorGroup
                    )
                )
                // 有父级的不直接更新列表，而是更新父级
                if (parent == null) {
                    // The factor is marked as not added in every cache location that holds its
                    // value.
                    val newFactorConvertData = factorConvertData.copy(isAdd = false)
                    findAndChangeCacheState(newFactorConvertData)
                    mUpdateFactorResult.emit(
                        LiveDataResult(
                            isSuccessful = true,
                            message = "因子移除成功",
                            payload = newFactorConvertData
                        )
                    )
                } else {
                    // The parent's own contentList is changed in place, and the parent object
                    // itself is emitted, not a copy.
                    findAndChangeAddState(factorConvertData, parent.contentList, false)
                    mUpdateFactorResult.emit(
                        LiveDataResult(
                            isSuccessful = true,
                            message = "因子移除成功",
                            payload = parent
                        )
                    )
                }
            } else {
                // The search stops at the first group that held the factor, so a duplicate in a
                // later group stays selected.
                var removed = false
                // When no container held the factor, nothing is posted for it, but the count and
                // validity below are still reposted.
                for (entry in mSelectedFactorGroup.inGroup) {
                    val value = entry.value
                    if (value.remove(factorConvertData)) {
                        removed = true
                        break
                    }
                }
                // Runs the same update and emission steps as the outside-list branch above.
                if (removed) {
                    mSelectedFactorGroupLD.postValue(
                        LiveDataResult(
                            isSuccessful = true,
                            message = "",
                            payload = mSelectedFactorGroup
                        )
                    )

                    // 有父级的不直接更新列表，而是更新父级
                    if (parent == null) {
                        val newFactorConvertData = factorConvertData.copy(isAdd = false)
                        findAndChangeCacheState(newFactorConvertData)
                        mUpdateFactorResult.emit(
                            LiveDataResult(
                                isSuccessful = true,
                                message = "因子移除成功",
                                payload = newFactorConvertData
                            )
                        )
                    } else {
                        findAndChangeAddState(factorConvertData, parent.contentList, false)
                        mUpdateFactorResult.emit(
                            LiveDataResult(
                                isSuccessful = true,
                                message = "因子移除成功",
                                payload = parent
                            )
                        )
                    }
                }
            }
            // Runs for every call, whether or not anything was removed.
            mAddFactorSize.postValue(
                mAddFactorSizeInfo.copy(addSize = mSelectedFactorGroup.addFactorSize())
            )
            checkDataLegitimate()
        }
    }

    /**
     * 加载已选因子的股票数量
     * （日历选择的是数字，这里转换为了日期）
     */
    fun loadSelectedFactorStockSize(selectedDate: Long) {
        // Re-reads the catalogue for a chosen date to refresh option counts. It does not repost
        // the category or factor lists.
        viewModelScope.launch(Dispatchers.Default) {
            // selectedDate is the numeric value from the calendar, turned into the same date
            // string format that loadCategoryList uses.
            val dateString = DateTools.toyyyy_MM_dd(selectedDate)
            // A failed request or an empty catalogue returns early and leaves the cache and
            // selection unchanged.
            val result = JJFWWebservice.getVipFactors(dateString)
            if (!result.isSuccessful()) {
                return@launch
            }
            val data = result.info
            if (data.isNullOrEmpty()) {
                return@launch
            }

            val keys = mutableListOf<String>()
            // The rebuilt factors are marked by the current selection, not by the saved plan.
            val selected = saveMyFactorQuery(false)
            // The loop uses the same indices as loadCategoryList, so generated GROUP and SUB_GROUP
            // values stay the same as long as the category order stays the same.
            for (index in data.indices) {
                val item = data[index]
                keys.add(item.name)
                // The cache is rebuilt with fresh objects, so previously selected instances no
                // longer equal the cached ones by identity.
                mCacheData[item.name] = createFactorConvertData(index, item.groups, selected)
            }

            // 设置组外因子
            setNewCount(mSelectedFactorGroup.outList, data)

            // 设置组内因子
            mSelectedFactorGroup.inGroup.entries.forEach {
                // Each group's list is updated in place, and outside factors are refreshed the
                // same way just above.
                setNewCount(it.value, data)
            }

            // 更新数量
            mSelectedFactorGroupLD.postValue(
                LiveDataResult(
                    isSuccessful = true,
                    message = "",
                    payload = mSelectedFactorGroup
                )
            )
        }
    }

    /**
     * 转换当前筛选方案，需要时保存
     */
    suspend fun saveMyFactorQuery(isSave: Boolean): MyFactorQueryData {
        // Builds the plan on every call and sends it to the server only when isSave is true. The
        // plan is returned either way.
        return withContext(Dispatchers.Default) {
            // 转换数据
            val and = mCombinationMethod.value == CombinationMethod.Intersection
            @Suppress("LocalVariableName")
            val group_logic = if (and) "and" else "or"
            @Suppress("LocalVariableName")
            val in_group_logic = if (and) "or" else "and"

            val convertResult: MutableList<MyFactorQueryData> = mutableListOf()

            // 转换组外因子
            mSelectedFactorGroup.outList.forEach {
                // The arguments are, in order: the type, the logic, the factor value, and the
                // nested rules. A single rule has no nested rules.
                val queryData = MyFactorQueryData(
                    "rule",
                    group_logic,
                    it.value,
                    null
                )
                convertResult.add(queryData)
            }

            // 转换组内因子
            mSelectedFactorGroup.inGroup.forEach { entry ->
                val entryValue = entry.value
                // Empty groups are skipped, so a group created by addInGroup and never filled does
                // not appear in the saved plan.
                if (entryValue.isNotEmpty()) {
                    val list = entryValue.map {
                        MyFactorQueryData(
                            "rule",
                            in_group_logic,
                            it.value,
                            null
                        )
                    }.toMutableList()
                    // Each non-empty group becomes a "rules" node, which loadCategoryList turns
                    // back into a sub-group with a new random id.
                    convertResult.add(
                        MyFactorQueryData(
                            "rules",
                            in_group_logic,
                            null,
                            list
                        )
                    )
                }
            }
            // The root is always a "rules" node with the top-level logic, which is where
            // loadCategoryList reads the combination method from.
            val result = MyFactorQueryData(
                "rules",
                group_logic,
                null,
                convertResult
            )

            // 保存
            if (isSave) {
                // The save result is reported only through saveMyFactorQuery's LiveData. The
                // returned plan does not depend on whether the save succeeded.
                val saveResult = JJFWWebservice.saveMyFactorQuery(result)
                if (saveResult.isSuccessful()) {
                    val text = "方案已保存，之后将默认使用该方案"
                    mSaveMyFactorQuery.postValue(LiveDataResult(true, text, text))
                } else {
                    val text = "方案保存失败，请稍侯再试"
                    mSaveMyFactorQuery.postValue(LiveDataResult(false, text, text))
                }
            }

            // The return value is what loadSelectedFactorStockSize passes to
            // createFactorConvertData to mark factors.
            result
        }
    }

    /**
     * 检查数据是否合法
     * 1.不能超过最大数量
     * 2.组外因子和子组合不能同时为空
     * 3.子组合内至少两个元素
     */
    private fun checkDataLegitimate() {
        // The first failing rule posts false and returns, so exactly one value is posted per call.
        val totalSize = mSelectedFactorGroup.addFactorSize()
        val maxSize = mAddFactorSizeInfo.maxSize
        // Only a count strictly above the maximum fails; a count equal to maxSize is still valid.
        if (totalSize > maxSize) {
            mDataLegitimate.postValue(false)
            return
        }

        val outList = mSelectedFactorGroup.outList
        // An empty outside list needs at least one group. For example, no outside factors and one
        // group [A] fails the group-size rule below.
        if (outList.isEmpty()) {
            val inGroup = mSelectedFactorGroup.inGroup
            if (inGroup.isEmpty()) {
                mDataLegitimate.postValue(false)
                return
            } else {
                inGroup.entries.forEach {
                    // Any group with fewer than two factors, including an empty one, fails the
                    // whole selection.
                    if (it.value.size < 2) {
                        mDataLegitimate.postValue(false)
                        return
                    }
                }
            }
        } else {
            // With outside factors present, groups are still optional, but every existing group
            // still needs at least two factors.
            mSelectedFactorGroup.inGroup.entries.forEach {
                if (it.value.size < 2) {
                    mDataLegitimate.postValue(false)
                    return
                }
            }
        }

        // Reached only after every rule has passed.
        mDataLegitimate.postValue(true)
    }

    /**
     * 递归调用，根据值获取因子，并设置选中状态
     * 注意，该函数会直接修改 subFactorList
     * @param currentFactor 要修改的因子
     * @param subFactorList 修改因子所在列表
     * @param isAdd 是否添加到组合内（选中状态）
     * @return 当查找到元素后返回，用于停止递归调用
     */
    private fun findAndChangeAddState(
        currentFactor: FactorConvertData,
        subFactorList: MutableList<FactorConvertData>,
        isAdd: Boolean
    ): FactorConvertData? {
        // Depth-first search that matches by value and stops at the first hit; the return inside
        // forEachIndexed exits the whole function.
        subFactorList.forEachIndexed { index, factorConvertData ->
            if (factorConvertData.value == currentFactor.value) {
                // The matching item is replaced with a copy instead of being mutated.
                val newValue = factorConvertData.copy(isAdd = isAdd)
                // The cache is updated too, because the cache may hold a different list from
                // subFactorList.
                findAndChangeCacheState(newValue)
                subFactorList[index] = newValue
                return newValue
            } else {
                // The recursion descends into every child's contentList until a match is found or
                // the tree is exhausted.
                @Suppress("RECURSIVE_CALL")
                val found = findAndChangeAddState(currentFactor, factorConvertData.contentList, isAdd)
                if (found != null) {
                    return found
                }
            }
        }
        // Null means no item in this subtree had the value.
        return null
    }

    /**
     * 将缓存内编码相同的因子替换为新因子
     */
    private fun findAndChangeCacheState(newFactorConvertData: FactorConvertData) {
        // Walks all three cache levels. Setting an element by index does not change a list's
        // structure, so it is allowed during forEachIndexed.
        mCacheData.entries.forEach { l1 ->
            l1.value.forEachIndexed { index1, factorConvertData ->
                if (factorConvertData.value == newFactorConvertData.value) {
                    l1.value[index1] = newFactorConvertData
                }
                // First-level and second-level matches are all replaced, and the walk goes on.
                factorConvertData.contentList.forEachIndexed { index2, component ->
                    if (component.value == newFactorConvertData.value) {
                        factorConvertData.contentList[index2] = newFactorConvertData
                    }
                    component.contentList.forEachIndexed { index3, tag ->
                        if (tag.value == newFactorConvertData.value) {
                            component.contentList[index3] = newFactorConvertData
                            // A third-level match ends the whole walk, so later categories holding
                            // the same value keep their old state.
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * 转换因子数据
     * 开发包括两种涉及，一种是不需要授权，一种是需要 ukey 授权
     * 因此，因子分类、因子分类内部因子需要根据是否需要进行授权进行调整
     */
    private suspend fun createFactorConvertData(
        parentIndex: Int,
        list: List<VipFactorsData.Group>,
        selected: MyFactorQueryData? = mMyFactorQueryData
    ): MutableList<FactorConvertData> {
        // Builds one category's tree off the main thread. The default for selected is read from
        // mMyFactorQueryData each time the function is called.
        return withContext(Dispatchers.Default) {

            // An empty group list gives an empty category, which findFactorConvertDataByValue then
            // simply passes over.
            if (list.isEmpty()) {
                return@withContext mutableListOf()
            }

            val result = mutableListOf<FactorConvertData>()

            // 第一级循环是根据类别
            list.forEachIndexed { index, item ->
                val listContent = mutableListOf<FactorConvertData>()

                // ukey 授权判断
                val authLevel = item.requiredPermission
                // Each group's authorization flags are computed once and applied to its entries.
                // The placeholder entry built further down never gets these flags.
                val needUKey = needAuthentication(authLevel)
                val hasUKeyPermission = checkPermission(authLevel)

                // 第二级循环是根据子类
                item.subGroups.forEachIndexed { j, group ->
                    val template = group.template ?: ""
                    // The placeholder is the text between "${" and the first "}". For example, the
                    // template "top ${period} days" gives the variable name "period".
                    val sIndex = template.indexOf("\${")
                    val eIndex = template.indexOf("}")

                    // 开始下一级
                    if (sIndex in 0 until eIndex) {
                        // 提取组标题
                        val groupTitle = template.substring(sIndex + 2, eIndex)

                        // 显示子内容
                        val nextList = group.variables[groupTitle]?.options
                        // A placeholder variable with no options still gets a selectable sub-group
                        // entry, with count -1 and no authorization flags.
                        if (nextList.isNullOrEmpty()) {
                            // Generated values combine the three indices. For parentIndex 1, index
                            // 2 and j 3 this gives "SUB_GROUP10020003", and the enclosing group
                            // gets "GROUP10020000".
                            val newData =
                                FactorConvertData(
                                    value = "SUB_GROUP${parentIndex * 10000000 + index * 10000 + j}",
                                    groupName = group.name,
                                    introduction = "没有描述信息",
                                    isAdd = false,
                                    needAuthentication = false,
                                    authentication = false,
                                    tip = item.name,
                                    count = -1,
                                    parent = null,
                                    contentList = mutableListOf()
                                )
                            listContent.add(newData)
                        } else {
                            // 第二级
                            val nextContent = mutableListOf<FactorConvertData>()
                            // The sub-group is created before its children with an empty list that
                            // is filled afterwards. Each child can then hold this sub-group as its
                            // parent.
                            val subData =
                                FactorConvertData(
                                    value = "SUB_GROUP${parentIndex * 10000000 + index * 10000 + j}",
                                    groupName = group.name,
                                    introduction = group.introduction,
                                    isAdd = false,
                                    needAuthentication = needUKey,
                                    authentication = hasUKeyPermission,
                                    tip = item.name,
                                    count = -1,
                                    parent = null,
                                    contentList = nextContent
                                )

                            // 第三级
                            val newContent = nextList.map {
                                // Options take the server's own value and count, and are marked as
                                // added when the selected plan names that value.
                                FactorConvertData(
                                    value = it.value,
                                    groupName = it.label,
                                    introduction = "",
                                    isAdd = findFactorConvertDataSelected(it.value, selected),
                                    needAuthentication = needUKey,
                                    authentication = hasUKeyPermission,
                                    tip = "",
                                    count = it.count,
                                    parent = subData,
                                    contentList = mutableListOf()
                                )
                            }
                            // Filling the list that subData already holds gives the sub-group its
                            // children without copying it.
                            nextContent.addAll(newContent)

                            listContent.add(subData)
                        }
                    } else {
                        // 显示子内容
                        val nextList = group.variables["_default"]?.options
                        // Without a placeholder, the "_default" variable supplies exactly one
                        // factor: its first option. A group lacking that variable adds nothing.
                        if (nextList != null) {
                            // 取第一个值
                            val defaultValue = nextList.first()
                            // This factor has no parent, so add and delete re-emit it directly
                            // rather than a parent entry.
                            val newData = FactorConvertData(
                                value = defaultValue.value,
                                groupName = group.name,
                                introduction = group.introduction,
                                isAdd = findFactorConvertDataSelected(defaultValue.value, selected),
                                needAuthentication = needUKey,
                                authentication = hasUKeyPermission,
                                tip = item.tip ?: "",
                                count = defaultValue.count,
                                parent = null,
                                contentList = mutableListOf()
                            )
                            listContent.add(newData)
                        }
                    }
                }

                // 保存结果
                val factorConvertData =
                    FactorConvertData(
                        value = "GROUP${parentIndex * 10000000 + index * 10000}",
                        groupName = item.name,
                        introduction = "",
                        isAdd = false,
                        needAuthentication = needUKey,
                        authentication = hasUKeyPermission,
                        tip = item.tip,
                        count = -1,
                        parent = null,
                        contentList = listContent
                    )

                // Each group becomes one first-level entry, whose contentList holds the sub-groups
                // and factors built above.
                result.add(factorConvertData)
            }

            result
        }
    }

    /**
     * 根据编码在缓存内查找因子
     */
    private fun findFactorConvertDataByValue(value: String?): FactorConvertData? {
        // A null value, as with a rule that has no factor, never matches.
        if (value == null) {
            return null
        }
        // The map from mutableMapOf keeps insertion order, so categories are searched in the order
        // they were cached and the first match wins.
        mCacheData.values.forEach { l1 ->
            l1.forEach { l1Data ->
                if (value == l1Data.value) {
                    return l1Data
                }
                l1Data.contentList.forEach { l2Data ->
                    if (value == l2Data.value) {
                        return l2Data
                    }
                    l2Data.contentList.forEach { l3Data ->
                        if (value == l3Data.value) {
                            return l3Data
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * 因子是否经过选择，编码在 selected 方案（默认为上次记录）内对比
     */
    private fun findFactorConvertDataSelected(value: String?, selected: MyFactorQueryData?): Boolean {
        // Looks only at top-level rules and their direct sub-rules, the two levels
        // saveMyFactorQuery writes.
        if (value == null) {
            return false
        } else {
            // With no plan, nothing is marked as added.
            val data = selected ?: return false
            // A "rules" node has a null factor, so only its sub-rules can match.
            data.rules?.forEach { l1Data ->
                if (value == l1Data.factor) {
                    return true
                } else {
                    l1Data.rules?.forEach { l2Data ->
                        if (value == l2Data.factor) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * 是否需要进行身份判断
     */
    private fun needAuthentication(key: String?): Boolean {
        // Only the exact string "ukey" needs authorization, so null or any other level returns
        // false.
        return "ukey" == key
    }

    /**
     * 检查 ukey 权限
     * 只有需要 ukey 授权时才检查权限，否则返回 false
     */
    private fun checkPermission(key: String?): Boolean {
        // Both conditions are required: authentication is needed and the user has the permission.
        return if ("ukey" == key) AuthorizationRouter.isUKeyPermission() else false
    }

    /**
     * 创建子组合 id
     */
    private fun createInGroupID(): String {
        // A random UUID, so group ids never carry over from a saved plan.
        return UUID.randomUUID().toString()
    }

    /**
     * 设置当前因子的股票数量
     */
    private fun setNewCount(
        outList: MutableList<FactorConvertData>,
        list: List<VipFactorsData>
    ) {
        // Each element is replaced with a copy that carries the count for the new date.
        outList.forEachIndexed { index, factorConvertData ->
            var count = findCountByValue(factorConvertData.value, list)
            // A value missing from that date's catalogue gets 0 rather than -1.
            if (count < 0) count = 0
            // The copies no longer equal the cached objects, because the count field is part of
            // data-class equality.
            outList[index] = factorConvertData.copy(count = count)
        }
    }

    /**
     * 根据因子 value 在 list 中查找对应数量
     */
    private fun findCountByValue(value: String, list: List<VipFactorsData>): Int {
        // -1 means not found, the same sentinel used at the end.
        if (list.isEmpty()) return -1
        // Searches category, group, sub-group, variable and option in turn, returning the first
        // option whose value matches.
        list.forEach { l1 ->
            l1.groups.forEach { l2 ->
                l2.subGroups.forEach { l3 ->
                    l3.variables.values.forEach { l4 ->
                        l4.options.forEach { l5 ->
                            if (value == l5.value) {
                                // The return inside the nested forEach lambdas exits
                                // findCountByValue itself.
                                return l5.count
                            }
                        }
                    }
                }
            }
        }
        // setNewCount turns this -1 into 0.
        return -1
    }
}
