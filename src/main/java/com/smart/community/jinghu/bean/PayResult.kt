/*
 * Reads Alipay's resultStatus from the raw map, empty when absent.
 */
package com.smart.community.jinghu.bean

/**
 * 支付宝支付结果
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String = rawResult["resultStatus"] ?: ""
}
