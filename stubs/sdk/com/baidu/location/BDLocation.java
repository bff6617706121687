// Stand-in for the Baidu location SDK (a device): one fix, read from system property shop.location.
package com.baidu.location;

/**
 * shop.location is "latitude,longitude,city[,province,district,street,streetNumber]"; the fix is
 * the setting itself, so its radius is 0. Address parts come only when the option's addrType is "all".
 */
public class BDLocation {
    static final String DEFAULT_LOCATION = "30.27,120.15,杭州市";

    private final double latitude;
    private final double longitude;
    private final String[] parts;
    private final boolean withAddress;

    BDLocation(String setting, boolean withAddress) {
        parts = setting.split(",", -1);
        latitude = Double.parseDouble(parts[0].trim());
        longitude = Double.parseDouble(parts[1].trim());
        this.withAddress = withAddress;
    }

    private String part(int i) {
        return withAddress && i < parts.length && parts[i].trim().length() > 0 ? parts[i].trim() : null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 0f;
    }

    public String getCity() {
        return part(2);
    }

    public String getProvince() {
        return part(3);
    }

    public String getDistrict() {
        return part(4);
    }

    public String getStreet() {
        return part(5);
    }

    public String getStreetNumber() {
        return part(6);
    }

    public String getAddrStr() {
        if (!withAddress) {
            return null;
        }
        StringBuilder address = new StringBuilder();
        for (String s : new String[] {getProvince(), getCity(), getDistrict(), getStreet(), getStreetNumber()}) {
            if (s != null) {
                address.append(s);
            }
        }
        return address.toString();
    }
}
