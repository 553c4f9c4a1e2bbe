/*
 * Retrofit endpoint that uploads several image parts in one multipart request.
 */
package com.cyvinex.takeoutbusiness.api

import com.cyvinex.takeoutbusiness.bean.BaseBean
import com.cyvinex.takeoutbusiness.bean.UpLoadImage
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface HotelApi {
    @Multipart
    @POST("api/upload/uploadImages")
    fun uploadImages(@Part files: List<MultipartBody.Part?>?): Call<BaseBean<List<UpLoadImage>>>

}
