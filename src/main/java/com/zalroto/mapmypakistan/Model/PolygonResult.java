/*
 * Gson target for the nearby-admin-address reply. The top-level result key becomes a list of
 * ResultBean records, and each record holds its values as strings keyed by the exact JSON names.
 * The list stays null when the reply has no result key.
 */
package com.zalroto.mapmypakistan.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PolygonResult {
    @SerializedName("result")
    public List<ResultBean> result;

    /**
     * Both accessors are named for ResultBean but read and write the same result list. Setting it
     * replaces the list reference; the list is not copied.
     */
    public void setResultBean(List<ResultBean> result) {
        this.result = result;
    }

    public List<ResultBean> getResultBean() {
        return result;
    }

    /**
     * One entry of the reply. Each field is read from the JSON key given in its SerializedName, so
     * renaming a Java field does not change parsing, but changing the annotation does.
     */
    public static class ResultBean {
        @SerializedName("ID")
        @Expose
        private String ID;
        @SerializedName("NAME1")
        @Expose
        private String NAME1;
        @SerializedName("ALT_NAME1")
        @Expose
        private String ALT_NAME1;
        @SerializedName("PARENTID")
        @Expose
        private String PARENTID;
        @SerializedName("Addresses")
        @Expose
        private String Addresses;
        @SerializedName("MI_PRINX")
        @Expose
        private String MI_PRINX;
        @SerializedName("WKT")
        @Expose
        private String WKT;
        @SerializedName("Type")
        @Expose
        private String Type;
        @SerializedName("Is_New")
        @Expose
        private String Is_New;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNAME1() {
            return NAME1;
        }

        public void setNAME1(String NAME1) {
            this.NAME1 = NAME1;
        }

        public String getALT_NAME1() {
            return ALT_NAME1;
        }

        public void setALT_NAME1(String ALT_NAME1) {
            this.ALT_NAME1 = ALT_NAME1;
        }

        public String getPARENTID() {
            return PARENTID;
        }

        public void setPARENTID(String PARENTID) {
            this.PARENTID = PARENTID;
        }

        public String getAddresses() {
            return Addresses;
        }

        public void setAddresses(String Addresses) {
            this.Addresses = Addresses;
        }

        public String getMI_PRINX() {
            return MI_PRINX;
        }

        public void setMI_PRINX(String MI_PRINX) {
            this.MI_PRINX = MI_PRINX;
        }

        public String getWKT() {
            return WKT;
        }

        public void setWKT(String WKT) {
            this.WKT = WKT;
        }

        /**
         * getType and getIs_New return Object even though the stored values are strings, so
         * callers need a cast or toString to use them as text.
         */
        public Object getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public Object getIs_New() {
            return Is_New;
        }

        public void setIs_New(String Is_New) {
            this.Is_New = Is_New;
        }

    }
}
