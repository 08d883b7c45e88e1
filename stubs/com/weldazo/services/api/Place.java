/*
 * Stands in for the map vendor's place model (com.weldazo.services.api), which no registry serves:
 * one address of a reverse-geocode answer. Members that the code calls only.
 */
package com.weldazo.services.api;

import com.google.gson.annotations.SerializedName;

public class Place {
    private String houseNumber;
    private String poi;
    private String street;
    private String locality;
    private String district;
    private String subDistrict;
    private String city;
    private String state;
    private String pincode;
    private String lat;
    private String lng;
    @SerializedName("formatted_address")
    private String formattedAddress;

    public String getHouseNumber() { return houseNumber; }
    public String getPoi() { return poi; }
    public String getStreet() { return street; }
    public String getLocality() { return locality; }
    public String getDistrict() { return district; }
    public String getSubDistrict() { return subDistrict; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public String getPincode() { return pincode; }
    public String getLat() { return lat; }
    public String getLng() { return lng; }
    public String getFormattedAddress() { return formattedAddress; }
}
