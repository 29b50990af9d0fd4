package com.zalroto.mapmypakistan;

import com.google.gson.JsonObject;
import com.zalroto.mapmypakistan.Interface.*;
import com.zalroto.mapmypakistan.Model.*;
import com.zalroto.mapmypakistan.Utility.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import naqshawebapi.WebApiStandIn;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.*;

/** Calls every Retrofit interface of the app on the web API stand-in and checks the parsed replies. */
@RunWith(RobolectricTestRunner.class)
public class WebApiTest {

    private WebApiStandIn server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Built as the app builds it. */
    private static <T> T api(String baseUrl, Class<T> type) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(type);
    }

    private static <T> T api(Class<T> type) {
        return api(Constants.USER_METHODS.BASE_URL, type);
    }

    private static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    private static MultipartBody.Part file(byte[] bytes) throws Exception {
        File f = File.createTempFile("webapi", ".jpg");
        f.deleteOnExit();
        Files.write(f.toPath(), bytes);
        return MultipartBody.Part.createFormData("file", f.getName(), RequestBody.create(MediaType.parse("image/jpeg"), f));
    }

    private static Map<String, String> form(String... keysAndValues) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, String> user(String name, String username) {
        return form("Email", "ali@example.pk", "Password", "Secret#1", "ConfirmPassword", "Secret#1", "Name", name,
                "PhoneNumber", "+923001234567", "Address", "Clifton, Karachi", "Username", username);
    }

    private static Map<String, String> login(String password) {
        return form("grant_type", "password", "username", "ali", "password", password);
    }

    private static ResponseResult sendPoint(String auth, MultipartBody.Part file, String id, String name,
                                            String lat, String lng) throws Exception {
        return api(SendLogApi.class).sendLogToServer(auth, file, text(id), text("Saddar, Karachi"), text("Brand"),
                text("Cafe or Bar"), text("cafe@example.pk"), text(lat), text(lng), text(name), text("+922134567890"),
                text("www.cafe.pk"), text("24.8601"), text("67.0101"), text("9-5")).execute().body();
    }

    @Test
    public void everyCallIsParsedIntoItsModel() throws Exception {
        server = Screen.startServer();
        String phone = "+923001234567";

        VerificationCodeResult.ResultBean code = api(RegisterPhoneApi.class).getCode(phone).execute().body().getResultBean();
        assertTrue(code.getvCode(), code.getvCode().matches("\\d{4}"));

        RegisterUserApi register = api(RegisterUserApi.class);
        assertEquals("Success", register.registerUserOnServer(user("Ali Khan", "ali")).execute().body().getResult());
        code = api(RegisterPhoneApi.class).getCode(phone).execute().body().getResultBean();
        assertEquals("N/A", code.getvCode());
        assertTrue(code.getExceptionMsg(), code.getExceptionMsg().contains("already registered"));
        RegisterResponse again = register.registerUserOnServer(user("Other", "ali")).execute().body();
        assertNotEquals("Success", again.getResult());
        assertTrue(again.getMsg(), again.getMsg().contains("already taken"));

        LoginApi loginApi = api(Constants.USER_METHODS.LOGIN_BASE_URL, LoginApi.class);
        TokenResponse token = loginApi.getTokenAccess(login("Secret#1")).execute().body();
        assertEquals("bearer", token.getToken_type());
        assertEquals(400, loginApi.getTokenAccess(login("wrong")).execute().code());
        String auth = token.getToken_type() + " " + token.getAccess_token();

        GetProfileApi profiles = api(GetProfileApi.class);
        ProfileResult.ResultBean profile = profiles.getUserProfile(auth).execute().body().getResult();
        assertEquals("Ali Khan", profile.getName());
        assertEquals(phone, profile.getPhoneNumber());
        Map<String, String> update = user("Ali Raza", "ali");
        update.put("Address", "Gulshan, Karachi");
        assertEquals("Success", register.updateUserOnServer(auth, update).execute().body().getResult());
        profile = profiles.getUserProfile(auth).execute().body().getResult();
        assertEquals("Ali Raza", profile.getName());
        assertEquals("Gulshan, Karachi", profile.getAddress());

        byte[] picture = {-1, -40, 0, 13, 10, 45, 45, -1, -39};   // JPEG start/end, a zero, CR LF, "--"
        UploadImageResponse upload = api(UploadPictureApi.class).uploadPictureToServer(auth, file(picture)).execute().body();
        assertEquals("Success", upload.getResult());
        String url = profiles.getUserProfile(auth).execute().body().getResult().getProfilePictureURL();
        assertNotNull(url);
        assertArrayEquals(picture, api(LoadImageApi.class).fetchCaptcha(url).execute().body().bytes());

        List<String> categories = api(GetCategoriesApi.class).getCategories(auth).execute().body();
        assertEquals(10, categories.size());
        assertTrue(categories.contains("Stadium"));

        GetPolygonsApi polygons = api(GetPolygonsApi.class);
        boolean karachi = false;
        for (PolygonResult.ResultBean a : polygons.getPolygons(auth, "24.86", "67.01").execute().body().getResultBean()) {
            karachi |= "Karachi".equals(a.getNAME1()) && a.getWKT().startsWith("POLYGON");
        }
        assertTrue(karachi);
        assertTrue(polygons.getPolygons(auth, "51.5", "-0.12").execute().body().getResultBean().isEmpty());

        GetTrafficApi trafficApi = api(GetTrafficApi.class);
        List<TrafficResponse.ResultBean> traffic =
                trafficApi.getTraffic(auth, "24.7", "66.9", "25.1", "67.3").execute().body().getResultBean();
        assertFalse(traffic.isEmpty());
        for (TrafficResponse.ResultBean t : traffic) assertTrue(t.getLineWKT().startsWith("LINESTRING"));
        assertTrue(trafficApi.getTraffic(auth, "10", "10", "11", "11").execute().body().getResultBean().isEmpty());

        String[][] sent = {{"1", "Cafe One", "24.86", "67.01"}, {"2", "Cafe Two", "24.87", "67.02"}};
        for (String[] p : sent) {   // the first without a file, the second with one
            MultipartBody.Part part = p[0].equals("1") ? null : file(new byte[]{1, 2, 3});
            assertEquals("Success", sendPoint(auth, part, p[0], p[1], p[2], p[3]).getResult());
        }
        List<JsonObject> items = api(GetUserPointsApi.class).getUserPoints(auth).execute().body().getResult();
        assertEquals(2, items.size());
        for (int i = 0; i < 2; i++) {
            PointItem point = new PointItem(new JSONObject(items.get(i).toString()));
            assertEquals(sent[i][1], point.getPointName());
            assertEquals(sent[i][2], point.getPointLatitude());
            assertEquals(sent[i][3], point.getPointLongitude());
            assertEquals("+922134567890", point.getPhoneOne());
        }

        ResponseBody saved = api(SendUserLocationToServer.class).sendLocation("ali", "24.86", "67.01").execute().body();
        assertTrue(saved.string().contains("24.86,67.01"));

        assertEquals(401, profiles.getUserProfile("bearer not-a-token").execute().code());
    }
}
