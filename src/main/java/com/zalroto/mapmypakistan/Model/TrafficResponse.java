/*
 * Gson target for the bounded traffic query. The result key becomes a list of traffic entries, and
 * each entry reads its JSON keys into string fields. Code outside this class can only read the
 * entries, because ResultBean offers getters but no setters, while the outer list can be replaced.
 */
package com.zalroto.mapmypakistan.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrafficResponse {
    
    @SerializedName("result")
    public List<ResultBean> result;

    public void setResultBean(List<ResultBean> result) {
        this.result = result;
    }

    public List<ResultBean> getResultBean() {
        return result;
    }
    /**
     * Status and reason arrive as ID strings, and AddedOn is kept as the server's text. No parsing
     * into numbers or times is done here.
     */
    public static class ResultBean {
        @SerializedName("Id")
        @Expose
        private String Id;
        @SerializedName("Description")
        @Expose
        private String Description;
        @SerializedName("TrafficStatusID")
        @Expose
        private String TrafficStatusID;
        @SerializedName("TrafficReasonID")
        @Expose
        private String TrafficReasonID;
        /**
         * LineWKT is stored exactly as it is received.
         */
        @SerializedName("LineWKT")
        @Expose
        private String LineWKT;
        @SerializedName("AddedBy")
        @Expose
        private String AddedBy;
        @SerializedName("AddedByName")
        @Expose
        private String AddedByName;
        @SerializedName("AddedOn")
        @Expose
        private String AddedOn;

        public String getId() {
            return Id;
        }

        public String getDescription() {
            return Description;
        }

        public String getTrafficStatusID() {
            return TrafficStatusID;
        }

        public String getTrafficReasonID() {
            return TrafficReasonID;
        }

        public String getLineWKT() {
            return LineWKT;
        }

        public String getAddedBy() {
            return AddedBy;
        }

        public String getAddedByName() {
            return AddedByName;
        }

        public String getAddedOn() {
            return AddedOn;
        }
    }

}
