/*
 * Declares the Retrofit call that uploads an avatar file as a multipart part and hands the parsed
 * result to a callback.
 */
package com.xd.android.ablx.utlis.api;

import com.xd.android.ablx.bean.UserResult;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface REST {
    @Multipart
    @POST("/api/user.php")
    void upAvatar(@Part(value = "avatar") TypedFile file, Callback<RequestResult<UserResult>> cb);

}
