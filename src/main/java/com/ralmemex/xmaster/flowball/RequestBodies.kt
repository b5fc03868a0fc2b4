package com.ralmemex.xmaster.flowball

import okhttp3.MediaType
import okhttp3.RequestBody

class RequestBodies {

    /**
     * 创建JsonRequestBody的工厂方法
     */
    companion object {

        /**
         * 从json字符串构建RequestBody
         * @param jsonStr 要添加到请求的body的json字符串
         * @return RequestBody 请求体
         */
        fun fromJson(jsonStr: String): RequestBody {
            // The content type is always application/json, whatever jsonStr holds.
            return RequestBody.create(MediaType.parse("application/json"), jsonStr)
        }

        /**
         * 创建空的RequestBody。
         * @return RequestBody 空请求体对象
         */
        fun empty(): RequestBody {
            // The empty body still carries the application/json content type.
            return fromJson("")
        }
    }
}
