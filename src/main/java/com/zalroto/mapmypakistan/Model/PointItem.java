/*
 * Holds one map point as text fields that are filled either from a server JSON object or one at a
 * time through setters, and carries it between Android components as a Parcelable. The JSON
 * constructor fills eleven of the fields. The rest, such as the local image path, the remarks and
 * the user's current position, change only through setters or a parcel. The parcel constructor and
 * writeToParcel move all eighteen fields in one fixed order, and the platform calls CREATOR to
 * rebuild single items or arrays of them.
 */
package com.zalroto.mapmypakistan.Model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PointItem implements Parcelable {

    /**
     * A key is copied only when isNull reports false, which covers both a missing key and an
     * explicit JSON null, so those fields stay null. On Android, getString coerces non-string
     * values, so a numeric latitude of 24.86 is stored as the text "24.86".
     */
    public PointItem(JSONObject jsonObject) throws JSONException {
        // The server's Id goes into localID, not into PointID, and this constructor leaves PointID
        // null.
        if (!jsonObject.isNull("Id")){ setLocalID(jsonObject.getString("Id")); }
        if (!jsonObject.isNull("Name")){ setPointName(jsonObject.getString("Name")); }
        if (!jsonObject.isNull("Latitude")){  setPointLatitude(jsonObject.getString("Latitude")); }
        if (!jsonObject.isNull("Longitude")){ setPointLongitude(jsonObject.getString("Longitude")); }
        if (!jsonObject.isNull("Category")){ setPointCategory(jsonObject.getString("Category")); }
        if (!jsonObject.isNull("Brand")){ setPointBrand(jsonObject.getString("Brand")); }
        if (!jsonObject.isNull("Working_hours")){ setPointWorkingHours(jsonObject.getString("Working_hours")); }
        if (!jsonObject.isNull("Website")){ setPointWebAddress(jsonObject.getString("Website")); }
        if (!jsonObject.isNull("Email")){ setPointEmail(jsonObject.getString("Email")); }
        // The single Phone key fills PhoneOne. PhoneTwo is never read from JSON.
        if (!jsonObject.isNull("Phone")){ setPhoneOne(jsonObject.getString("Phone")); }
        if (!jsonObject.isNull("Address")){ setPointAddress(jsonObject.getString("Address")); }

    }

    /**
     * Android uses CREATOR to rebuild items from a parcel. createFromParcel hands off to the
     * protected parcel constructor, and newArray only allocates an empty array of the requested
     * size.
     */
    public static final Creator<PointItem> CREATOR = new Creator<PointItem>() {
        @Override
        public PointItem createFromParcel(Parcel source) {
            return new PointItem(source);
        }

        @Override
        public PointItem[] newArray(int size) {
            return new PointItem[size];
        }
    };

    /**
     * Every field is a String, the coordinates included, and any field can be null when neither
     * the JSON nor a setter supplied it.
     */
    private String localID;
    private String addedByUser;
    private String PointName;
    private String PointLatitude;
    private String PointLongitude;
    private String PhoneOne;
    private String PhoneTwo;
    private String PointCategory;
    private String PointWebAddress;
    private String PointAddress;
    private String PointRemarks_Comments;
    private String PointImageLocalPath;
    private String PointBrand;
    private String PointEmail;
    private String PointWorkingHours;
    /**
     * PointID is kept apart from localID, and only setters and parcels fill it.
     */
    private String PointID;
    /**
     * userCurrentLat and userCurrentLng are set only through setters or a parcel. The JSON
     * constructor never touches them.
     */
    private String userCurrentLat;
    private String userCurrentLng;

    /**
     * Builds a point field by field through the setters. Every field starts as null.
     */
    public PointItem() {
    }

    /**
     * Reads the eighteen strings in exactly the order that writeToParcel writes them. Adding,
     * removing or reordering a field in one method but not the other shifts every later value into
     * the wrong field. readString returns null for any field that was written as null.
     */
    protected PointItem(Parcel in) {
        this.localID = in.readString();
        this.addedByUser = in.readString();
        this.PointName = in.readString();
        this.PointLatitude = in.readString();
        this.PointLongitude = in.readString();
        this.PhoneOne = in.readString();
        this.PhoneTwo = in.readString();
        this.PointCategory = in.readString();
        this.PointWebAddress = in.readString();
        this.PointAddress = in.readString();
        this.PointRemarks_Comments = in.readString();
        this.PointImageLocalPath = in.readString();
        this.PointBrand = in.readString();
        this.PointEmail = in.readString();
        this.PointWorkingHours = in.readString();

        this.PointID = in.readString();
        this.userCurrentLat = in.readString();
        this.userCurrentLng = in.readString();
    }

    public String getLocalID() {
        return localID;
    }

    public void setLocalID(String localID) {
        this.localID = localID;
    }

    public String getAddedByUser() {
        return addedByUser;
    }

    public void setAddedByUser(String addedByUser) {
        this.addedByUser = addedByUser;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getPointLatitude() {
        return PointLatitude;
    }

    public void setPointLatitude(String pointLatitude) {
        PointLatitude = pointLatitude;
    }

    public String getPointLongitude() {
        return PointLongitude;
    }

    public void setPointLongitude(String pointLongitude) {
        PointLongitude = pointLongitude;
    }

    public String getPhoneOne() {
        return PhoneOne;
    }

    public void setPhoneOne(String phoneOne) {
        PhoneOne = phoneOne;
    }

    public String getPhoneTwo() {
        return PhoneTwo;
    }

    public void setPhoneTwo(String phoneTwo) {
        PhoneTwo = phoneTwo;
    }

    public String getPointCategory() {
        return PointCategory;
    }

    public void setPointCategory(String pointCategory) {
        PointCategory = pointCategory;
    }

    public String getPointWebAddress() {
        return PointWebAddress;
    }

    public void setPointWebAddress(String pointWebAddress) {
        PointWebAddress = pointWebAddress;
    }

    public String getPointAddress() {
        return PointAddress;
    }

    public void setPointAddress(String pointAddress) {
        PointAddress = pointAddress;
    }

    public String getPointRemarks_Comments() {
        return PointRemarks_Comments;
    }

    public void setPointRemarks_Comments(String pointRemarks_Comments) {
        PointRemarks_Comments = pointRemarks_Comments;
    }

    public String getPointImageLocalPath() {
        return PointImageLocalPath;
    }

    public void setPointImageLocalPath(String pointImageLocalPath) {
        PointImageLocalPath = pointImageLocalPath;
    }

    public String getPointBrand() {
        return PointBrand;
    }

    public void setPointBrand(String pointBrand) {
        PointBrand = pointBrand;
    }

    public String getPointEmail() {
        return PointEmail;
    }

    public void setPointEmail(String pointEmail) {
        PointEmail = pointEmail;
    }

    public String getPointWorkingHours() {
        return PointWorkingHours;
    }

    public void setPointWorkingHours(String pointWorkingHours) {
        PointWorkingHours = pointWorkingHours;
    }

    public String getPointID() {
        return PointID;
    }

    public void setPointID(String pointID) {
        PointID = pointID;
    }

    public String getUserCurrentLat() {
        return userCurrentLat;
    }

    public void setUserCurrentLat(String userCurrentLat) {
        this.userCurrentLat = userCurrentLat;
    }

    public String getUserCurrentLng() {
        return userCurrentLng;
    }

    public void setUserCurrentLng(String userCurrentLng) {
        this.userCurrentLng = userCurrentLng;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all eighteen fields in the order the parcel constructor reads them. writeString
     * accepts null, so unset fields come back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.localID);
        dest.writeString(this.addedByUser);
        dest.writeString(this.PointName);
        dest.writeString(this.PointLatitude);
        dest.writeString(this.PointLongitude);
        dest.writeString(this.PhoneOne);
        dest.writeString(this.PhoneTwo);
        dest.writeString(this.PointCategory);
        dest.writeString(this.PointWebAddress);
        dest.writeString(this.PointAddress);
        dest.writeString(this.PointRemarks_Comments);
        dest.writeString(this.PointImageLocalPath);
        dest.writeString(this.PointBrand);
        dest.writeString(this.PointEmail);
        dest.writeString(this.PointWorkingHours);

        dest.writeString(this.PointID);
        dest.writeString(this.userCurrentLat);
        dest.writeString(this.userCurrentLng);
    }
}
