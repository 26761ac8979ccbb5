/*
 * One instance of a service's configuration: an instance id plus string key/value settings, which
 * ConfigInfoManager formats into display lines.
 */
package com.sec.imslogger.configinfo;

import java.util.HashMap;
import java.util.Map;

public class ImsConfigElement {

    int mInstanceId;
    final Map<String, String> mMap = new HashMap<String, String>();

    public ImsConfigElement() {
        mInstanceId = 0;
    }

    public ImsConfigElement(int Id) {
        mInstanceId = Id;
    }

    public int getInstanceId() {
        return mInstanceId;
    }

    public Map<String, String> getMap() {
        return mMap;
    }
}
