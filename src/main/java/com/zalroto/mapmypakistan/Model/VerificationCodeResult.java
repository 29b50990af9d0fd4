package com.zalroto.mapmypakistan.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the verification code reply, under lowercase "result". vCode is "N/A" when no
 * code was sent, and ExceptionMsg then says why.
 */
public class VerificationCodeResult {

    @SerializedName("result")
    @Expose
    private ResultBean result;

    public ResultBean getResultBean() {
        return result;
    }

    public static class ResultBean {

        @SerializedName("vCode")
        @Expose
        private String vCode;
        @SerializedName("ExceptionMsg")
        @Expose
        private String ExceptionMsg;

        public String getvCode() {
            return vCode;
        }

        public String getExceptionMsg() {
            return ExceptionMsg;
        }
    }
}
