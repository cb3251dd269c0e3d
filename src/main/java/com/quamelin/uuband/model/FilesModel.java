/*
 * Declares the Retrofit endpoints for fetching and uploading files. The three getFile overloads
 * differ only in how many folder segments come before the file name, so the caller picks the
 * overload that matches the depth. Path values are URL-encoded by Retrofit by default.
 */
package com.quamelin.uuband.model;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface FilesModel {

    @GET("api/file/{UUBandFolder}/{FileName}")
    Call<ResponseBody> getFile(@Path("UUBandFolder") String UUBandFolder, @Path("FileName") String FileName);

    @GET("api/file/{UUBandFolder}/{UUDateFolder}/{FileName}")
    Call<ResponseBody> getFile(@Path("UUBandFolder") String UUBandFolder, @Path("UUDateFolder") String UUDateFolder, @Path("FileName") String FileName);

    /**
     * The Java parameter is named FeatureDataType, but it fills the AudioDataTypeDir segment.
     */
    @GET("api/file/{UUBandFolder}/{UUDateFolder}/{AudioDataTypeDir}/{FileName}")
    Call<ResponseBody> getFile(@Path("UUBandFolder") String UUBandFolder, @Path("UUDateFolder") String UUDateFolder, @Path("AudioDataTypeDir") String FeatureDataType, @Path("FileName") String FileName);

    /**
     * A multipart request with a part named "files". The second part supplies its own name and
     * headers through MultipartBody.Part.
     */
    @Multipart
    @POST("api/upload")
    Call<ResponseBody> uploadFile(@Part("files") RequestBody file, @Part MultipartBody.Part fileName);

}
