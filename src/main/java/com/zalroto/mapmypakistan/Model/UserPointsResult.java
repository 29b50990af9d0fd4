package com.zalroto.mapmypakistan.Model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the user's points, under lowercase "result". Each item is kept as raw JSON so
 * that PointItem(JSONObject) reads it.
 */
public class UserPointsResult {

    @SerializedName("result")
    @Expose
    private List<JsonObject> result;

    public List<JsonObject> getResult() {
        return result;
    }
}
