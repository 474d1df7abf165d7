/*
 * Queues a request to ApiUrl.USER with an empty parameter map through the shared
 * ControllerActivity, tagged with the caller's resultNo.
 */
package com.xd.android.ablx.utlis.api;

import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.ControllerActivity;

import java.util.HashMap;
import java.util.Map;

public class HttpUrl {

    public static void USER(int resultNo){

        Map<String,Object> data=new HashMap<>();

        ControllerActivity.getInstance().addCommand(resultNo,ApiUrl.USER,data,true,true);

    }

}
