/*
 * Callback through which AddressUtils delivers each finished location result.
 */
package com.pelnetro.wellapp.utils;

public interface IAddressLocateDelegate {
    void onReceiveLocation(AddressLocation al);
}
