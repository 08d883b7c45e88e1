/*
 * Stands in for the map vendor's geocode result (com.weldazo.services.api.geocoding), which no
 * registry serves: one address found for the queried text. Members that the code calls only.
 */
package com.weldazo.services.api.geocoding;

public class GeoCode {
    private String houseNumber;
    private String poi;
    private String street;
    private String locality;
    private String district;
    private String subDistrict;
    private String city;
    private String state;
    private String pincode;
    private String formattedAddress;
    private double latitude;
    private double longitude;

    public String getHouseNumber() { return houseNumber; }
    public String getPoi() { return poi; }
    public String getStreet() { return street; }
    public String getLocality() { return locality; }
    public String getDistrict() { return district; }
    public String getSubDistrict() { return subDistrict; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public String getPincode() { return pincode; }
    public String getFormattedAddress() { return formattedAddress; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
