/*
 * Sets activity_plate_yd as its screen, then calls initView and then loadData, in that order, once
 * the content view exists; colors starts as an empty list created on first use.
 */
package com.zenvora.qmx.home.activity

import android.os.Bundle

import com.zenvora.base.BaseActivity
import com.zenvora.qmx.home.R

import java.util.ArrayList

class PlateYdRecordActivity : BaseActivity() {

    private val colors: ArrayList<Int> by lazy {
        arrayListOf<Int>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plate_yd)
        initView()
        loadData()
    }

    private fun initView() {

    }

    private fun loadData() {

    }
}
