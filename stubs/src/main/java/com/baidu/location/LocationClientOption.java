// Stand-in for the location SDK's LocationClientOption, which can't be had here: it takes the
// settings the app gives and keeps none; the stand-in LocationClient has a single fixed source.
package com.baidu.location;

/**
 * Location options.
 */
public class LocationClientOption
{
    /**
     * These setters keep nothing; the SDK's option stores each value.
     */
    public void setCoorType(String coorType)
    {
    }

    public void setPoiExtraInfo(boolean poiExtraInfo)
    {
    }

    public void disableCache(boolean cacheDisabled)
    {
    }

    public void setServiceName(String serviceName)
    {
    }
}
