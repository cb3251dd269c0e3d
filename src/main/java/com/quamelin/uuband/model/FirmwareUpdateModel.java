package com.quamelin.uuband.model;

import okhttp3.bf;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface FirmwareUpdateModel {

    @Streaming
    @GET("uuband/{FirmwareName}")
    Call<bf> getFile(@Path("FirmwareName") String firmwareName);

    @Streaming
    @GET("uuband/")
    Call<bf> getFirmwareVersion();

}
