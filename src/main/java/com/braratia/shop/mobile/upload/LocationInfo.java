/*
 * Mutable holder for a position, with latitude and longitude as doubles and the address parts as
 * strings. It has plain getters and setters and a one-line text form.
 */
package com.braratia.shop.mobile.upload;

/**
 * 位置实体类
 * 
 * 
 */
public class LocationInfo {

	// 纬度
	private double latitude;
	// 经度
	private double longitude;
	// 省份
	private String province;
	// 城市
	private String city;
	// 区县
	private String district;
	// 街道
	private String street;
	// 几号
	private String streetNumber;
	// 地址
	private String address;


	/**
	 * Unset coordinates read as 0.0, the double default, while unset string parts read as null.
	 */
	public double getLatitude() {
		return latitude;
	}


	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}


	public double getLongitude() {
		return longitude;
	}


	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}


	public String getProvince() {
		return province;
	}


	public void setProvince(String province) {
		this.province = province;
	}


	public String getCity() {
		return city;
	}


	public void setCity(String city) {
		this.city = city;
	}


	public String getDistrict() {
		return district;
	}


	public void setDistrict(String district) {
		this.district = district;
	}


	public String getStreet() {
		return street;
	}


	public void setStreet(String street) {
		this.street = street;
	}


	public String getStreetNumber() {
		return streetNumber;
	}


	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}


	public String getAddress() {
		return address;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	@Override
	public String toString() {
		// The text starts with LocationBean and labels the address AddrStr, so it does not match
		// the class and field names; unset strings print as null.
		return "LocationBean [Latitude=" + latitude + ", Longitude=" + longitude + ", Province=" + province
				+ ", City=" + city + ", District=" + district + ", Street="
				+ street + ", StreetNumber=" + streetNumber + ", AddrStr="
				+ address + "]";
	}

}
