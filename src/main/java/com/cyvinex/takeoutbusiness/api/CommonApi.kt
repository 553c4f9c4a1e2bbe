/*
 * Retrofit endpoints for file upload: a multipart upload, a request for a pre-signed address, and
 * a raw PUT of a body.
 */
package com.cyvinex.takeoutbusiness.api

import com.cyvinex.takeoutbusiness.hotel.bean.ResWapper
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface CommonApi {
    @Multipart
    @POST("/api/gxv/open/file/upload")
    suspend fun uploadFile(
        @Part("description") description: RequestBody?,
        @Part file: MultipartBody.Part?
    ): ResWapper<String>

    @GET("/api/file/getPreSignedUrlForPut")
    suspend fun cosGetToken(
        @Query("fileName") fileName: String?
    ): ResWapper<CosGetTokenBean>

    @PUT
    suspend fun cosUploadFile(
        @Url url: String?,
        @Body file: RequestBody?
    )
}
