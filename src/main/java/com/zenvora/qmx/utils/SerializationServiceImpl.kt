package com.zenvora.qmx.utils

import android.content.Context
import com.alibaba.android.arouter.facade.service.SerializationService
import com.dornevan.webservice.GsonManager
import java.lang.reflect.Type

/**
 * The JSON service ARouter's injectors and withObject extras use, over the app's shared Gson.
 */
class SerializationServiceImpl : SerializationService {

    override fun <T> json2Object(input: String?, clazz: Class<T>?): T = GsonManager.gson.fromJson(input, clazz)

    override fun object2Json(instance: Any?): String = GsonManager.gson.toJson(instance)

    override fun <T> parseObject(input: String?, clazz: Type?): T = GsonManager.gson.fromJson(input, clazz)

    override fun init(context: Context) {}
}
