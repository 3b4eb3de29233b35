// Stand-in for the location SDK's BDLocation, which can't be had here: one position
// (latitude/longitude) as LocationClient hands it to its listeners.
package com.baidu.location;

/**
 * The result of one location fix: latitude and longitude.
 */
public class BDLocation
{
    /**
     * Only a position is kept; the SDK's BDLocation also carries a result type.
     */
    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    public double getLongitude()
    {
        return this.longitude;
    }
}
