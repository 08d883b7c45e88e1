/*
 * Holds a geographic point together with its textual address parts, all fixed at construction. It
 * is normally assembled through the nested Builder, which starts from coordinates and fills the
 * text fields with chained setters.
 */
package com.valdano.app.map.attribute

/**
 * Latitude and longitude override the Location properties and are also handed to its constructor.
 */
class Address(
  override val latitude: Double,
  override val longitude: Double,
  val houseName:String,
  val houseNumber:String,
  val streetName:String,
  val locality:String,
  val district:String,
  val subDistrict:String,
  val city:String,
  val state:String,
  val pinCode:String,
  val formattedAddress:String

  ): Location(latitude, longitude) {


  /**
   * As a data class, its equality, hashCode and toString use only latitude and longitude, so
   * builders that differ only in text fields compare equal.
   */
  public data class Builder(
    private val latitude: Double,
    private val longitude: Double
  ) {
    /**
     * Every text field starts empty, so a field that is never set comes out of build() as an empty
     * string, not null.
     */
    private var houseName = ""
    private var houseNumber = ""
    private var streetName = ""
    private var locality = ""
    private var district = ""
    private var subDistrict = ""
    private var city = ""
    private var state = ""
    private var pinCode = ""
    private var formattedAddress = ""

    fun houseName(houseName: String) = apply { this.houseName = houseName }
    fun houseNumber(houseNumber: String) = apply { this.houseNumber = houseNumber }
    fun streetName(streetName: String) = apply { this.streetName = streetName }
    fun locality(locality: String) = apply { this.locality = locality }
    fun district(district: String) = apply { this.district = district }
    fun subDistrict(subDistrict: String) = apply { this.subDistrict = subDistrict }
    fun city(city: String) = apply { this.city = city }
    fun state(state: String) = apply { this.state = state }
    fun pinCode(pinCode: String) = apply { this.pinCode = pinCode }
    fun formattedAddress(formattedAddress: String) = apply { this.formattedAddress = formattedAddress }

    fun build() = Address(
      latitude,
      longitude,
      houseName,
      houseNumber,
      streetName,
      locality,
      district,
      subDistrict,
      city,
      state,
      pinCode,
      formattedAddress
    )
  }
}
