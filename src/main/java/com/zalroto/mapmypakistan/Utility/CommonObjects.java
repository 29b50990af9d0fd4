package com.zalroto.mapmypakistan.Utility;

import android.content.Context;

/**
 * Values shared across screens. The start (MainActivity) sets the context before any screen
 * shows a toast through CommonMethods.
 */
public class CommonObjects {

    private static Context context;
    /**
     * The verification code the server sent for the number being registered, or null when none
     * was requested or it was used up.
     */
    private static String codeFromServer;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        CommonObjects.context = context;
    }

    public static String getCodeFromServer() {
        return codeFromServer;
    }

    public static void setCodeFromServer(String codeFromServer) {
        CommonObjects.codeFromServer = codeFromServer;
    }
}
