/*
 * Shared configuration values: a connection timeout in seconds, two server base URLs and the
 * string keys used to store user, token and location details.
 */
package com.zalroto.mapmypakistan.Utility;

public class Constants {

    public static final long CONNECTION_TIME_OUT_SECONDS = 80;

    public static class USER_METHODS {

        /**
         * Not final, so code can reassign these URLs at runtime; LOGIN_BASE_URL is this address
         * without the trailing "Api/".
         */
        public static String BASE_URL = "https://203.0.113.10/naqshawebapi/Api/";
        public static String LOGIN_BASE_URL = "https://203.0.113.10/naqshawebapi/";

    }

    public static class KeyValues {

        public static final String USER_NAME_EMAIL = "User_name_email";
        public static final String USER_PASSWORD = "User_Password";
        public static final String AUTH_TYPE_AND_TOKEN = "Auth_Type_And_Token";
        public static final String TOKEN_EXPIRES_DATE = "token_expires_date";
        public static final String LOCATION_DETAILS = "Location_Details";
        public static final String USER_DETAILS = "User_Details";
        public static final String LOCATION_ACCURACY = "Location_Accuracy";
        public static final String AUTHORIZATION_DETAILS = "Auth_Details";

    }
}
