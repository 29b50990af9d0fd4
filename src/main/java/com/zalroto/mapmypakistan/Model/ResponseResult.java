package com.zalroto.mapmypakistan.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for {"Result": "Success" or another word, "Msg": text}.
 */
public class ResponseResult {

    @SerializedName("Result")
    @Expose
    private String Result;
    @SerializedName("Msg")
    @Expose
    private String Msg;

    public String getResult() {
        return Result;
    }

    public String getMsg() {
        return Msg;
    }
}
