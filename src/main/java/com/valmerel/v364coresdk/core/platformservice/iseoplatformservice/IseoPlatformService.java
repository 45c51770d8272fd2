/*
 * Holds a validated platform address and hands out API clients bound to it. setAddress checks and
 * normalizes the address and derives the /api endpoint from it. Each getPlatformApi call then
 * builds a new Soap client and a new API wrapper on that endpoint.
 */
package com.valmerel.v364coresdk.core.platformservice.iseoplatformservice;

import com.valmerel.soap.Soap;
import com.valmerel.v364coresdk.core.platformservice.IPlarformApi;
import com.valmerel.v364coresdk.core.platformservice.IPlatformService;
import com.valmerel.v364coresdk.core.platformservice.PlatformException;
import com.valmerel.v364coresdk.core.platformservice.Utility;

public class IseoPlatformService implements IPlatformService {

    private String address = null;
    private String addressBase = null;

    public IseoPlatformService(String address) throws PlatformException
    {
        setAddress(address);
    }



    @Override
    public void setAddress(String address) throws PlatformException {

        if (address == null || address.isEmpty())
            throw new PlatformException("Address is null or empty");

        if (!(Utility.isValidIPV4(address) || Utility.isValidURL(address)))
            throw new PlatformException("Address not valid");

        // Only one trailing slash is removed, after validation; the base keeps no slash and the
        // endpoint is the base plus "/api".
        if (address.endsWith("/"))
                address = address.substring(0,address.length()-1);

        // The fields change only after every check passes, so a rejected address leaves the
        // previous one in place.
        this.addressBase = address;
        this.address = address + "/api";

    }

    @Override
    public Boolean isHttps() {

        return Soap.isHttps(this.addressBase);

    }

    @Override
    public String getAddress() { return address; }

    @Override
    public String getAddressBase() { return addressBase; }

    @Override
    public IPlarformApi getPlatformApi() {

        return new IseoPlatformApi(getSoap());
    }


    private Soap getSoap()
    {
        return new Soap(this.getAddress());
    }
}
