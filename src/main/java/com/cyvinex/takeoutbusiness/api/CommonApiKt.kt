/*
 * Single CommonApi implementation built from the shared Retrofit instance.
 */
package com.cyvinex.takeoutbusiness.api

val commonService: CommonApi = RetrofitUtils.getRetrofitInstance().create(CommonApi::class.java)
