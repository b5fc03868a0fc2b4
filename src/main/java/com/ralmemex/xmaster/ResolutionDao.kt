/*
 * Declares storage access for ResolutionBean records: list all, insert, count, and fetch or delete
 * by integer id.
 */
package com.ralmemex.xmaster

import com.ralmemex.xmaster.db.entity.ResolutionBean

@Suppress("unused")
interface ResolutionDao {

    fun getAll(): List<ResolutionBean>

    fun insert(vararg bean: ResolutionBean)

    fun deleteById(id: Int)

    fun count(): Int

    fun getById(id: Int): ResolutionBean

}
