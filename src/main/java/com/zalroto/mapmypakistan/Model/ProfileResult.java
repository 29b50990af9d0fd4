/*
 * Gson target for the profile reply, made of a Msg string and a Result object whose fields are
 * filled from the matching JSON keys. Result is null when the reply has no Result key or holds
 * JSON null there, so it has to be checked before the nested fields are read.
 */
package com.zalroto.mapmypakistan.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResult {

    @SerializedName("Msg")
    @Expose
    private String Msg;
    /**
     * The JSON key is Result with a capital R, unlike the lower-case result key used by the list
     * replies in PolygonResult and TrafficResponse.
     */
    @SerializedName("Result")
    @Expose
    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * Profile fields as the server sends them. All of them are strings except Old_Password.
     */
    public static class ResultBean {

        @SerializedName("UserId")
        @Expose
        private String UserId;
        @SerializedName("Email")
        @Expose
        private String Email;
        /**
         * Old_Password is typed Object, so Gson keeps whatever JSON value arrives. That can be
         * null or a string, a Double for a number, or a map for a nested object, rather than a
         * String.
         */
        @SerializedName("Old_Password")
        @Expose
        private Object Old_Password;
        @SerializedName("Password")
        @Expose
        private String Password;
        @SerializedName("ConfirmPassword")
        @Expose
        private String ConfirmPassword;
        @SerializedName("Name")
        @Expose
        private String Name;
        @SerializedName("PhoneNumber")
        @Expose
        private String PhoneNumber;
        @SerializedName("Address")
        @Expose
        private String Address;
        @SerializedName("Username")
        @Expose
        private String Username;
        /**
         * The picture address is kept as the raw string from the server. It is not checked here or
         * resolved against any base address.
         */
        @SerializedName("ProfilePictureURL")
        @Expose
        private String ProfilePictureURL;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public Object getOld_Password() {
            return Old_Password;
        }

        public void setOld_Password(Object Old_Password) {
            this.Old_Password = Old_Password;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public String getConfirmPassword() {
            return ConfirmPassword;
        }

        public void setConfirmPassword(String ConfirmPassword) {
            this.ConfirmPassword = ConfirmPassword;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber(String PhoneNumber) {
            this.PhoneNumber = PhoneNumber;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getUsername() {
            return Username;
        }

        public void setUsername(String Username) {
            this.Username = Username;
        }

        public String getProfilePictureURL() {
            return ProfilePictureURL;
        }

        public void setProfilePictureURL(String ProfilePictureURL) {
            this.ProfilePictureURL = ProfilePictureURL;
        }
    }
}
