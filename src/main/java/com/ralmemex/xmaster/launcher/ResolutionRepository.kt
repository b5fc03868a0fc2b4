/*
 * Wraps the ResolutionDao taken from AppDatabase's instance for the given context. Each call
 * passes straight through, so results and threading rules are whatever the DAO gives.
 */
package com.ralmemex.xmaster.launcher

import android.content.Context
import com.mibelor.vphone.db.AppDatabase
import com.ralmemex.xmaster.ResolutionDao
import com.ralmemex.xmaster.db.entity.ResolutionBean

/**
 * @Description 分辨率数据仓库
 */
class ResolutionRepository(context : Context) {

    private val context : Context

    private var resolutionDao : ResolutionDao

    init {
        this.context = context
        resolutionDao = AppDatabase.getInstance(context).resolutionDao()
    }

    fun getAll() : List<ResolutionBean> {
        return resolutionDao.getAll()
    }

    /**
     * Forwards all given beans in one DAO call; with no arguments it still calls insert, with an
     * empty array.
     */
    fun insert(vararg resolutionBean: ResolutionBean) {
        resolutionDao.insert(*resolutionBean)
    }

    fun getById(id : Int) : ResolutionBean? {
        return resolutionDao.getById(id)
    }

    fun getCount() : Int {
        return resolutionDao.count()
    }

    fun deleteById(id : Int) {
        resolutionDao.deleteById(id)
    }
}
