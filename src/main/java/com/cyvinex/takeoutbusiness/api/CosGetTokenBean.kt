/*
 * Response of cosGetToken holding a pre-signed upload address and a file address.
 */
package com.cyvinex.takeoutbusiness.api

data class CosGetTokenBean(
    val preSignUrl: String?,
    val fileUrl: String?
)
