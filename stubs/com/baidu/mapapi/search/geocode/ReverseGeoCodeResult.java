/* Stand-in for the Baidu search SDK's reverse geocode answer (Baidu's servers can't be had here): see GeoCoder. */
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    /** The parts of an address. */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    private final String address;
    private final AddressComponent detail = new AddressComponent();

    ReverseGeoCodeResult(String address, String province, String city, String district) {
        this.address = address;
        detail.province = province;
        detail.city = city;
        detail.district = district;
    }

    /** The whole address, province first; null when the place has none. */
    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }
}
