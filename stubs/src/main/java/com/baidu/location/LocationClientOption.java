// Stand-in for the location SDK's LocationClientOption, which can't be had here: it only
// keeps the settings the app gives; the stand-in LocationClient has a single fixed source.
package com.baidu.location;

/**
 * 定位参数。
 */
public class LocationClientOption
{
    public String coorType;
    public boolean poiExtraInfo;
    public boolean cacheDisabled;
    public String serviceName;

    public void setCoorType(String coorType)
    {
        this.coorType = coorType;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo)
    {
        this.poiExtraInfo = poiExtraInfo;
    }

    public void disableCache(boolean cacheDisabled)
    {
        this.cacheDisabled = cacheDisabled;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }
}
