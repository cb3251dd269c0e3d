/*
 * Declares Retrofit calls that download firmware files, and the listing at the uuband/ root, from
 * the server.
 */
package com.quamelin.uuband.model;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface FirmwareUpdateModel {

    @Streaming
    @GET("uuband/{FirmwareName}")
    Call<ResponseBody> getFile(@Path("FirmwareName") String firmwareName);

    @Streaming
    @GET("uuband/")
    Call<ResponseBody> getFirmwareVersion();

}
