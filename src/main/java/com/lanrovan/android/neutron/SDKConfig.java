/*
 * Maps each SDK name to a two-element array of that name and a version string, filled in the
 * constructor.
 */
package com.lanrovan.android.neutron;

import java.util.HashMap;

public class SDKConfig {
    public HashMap sdkList = new HashMap();

    public SDKConfig() {


        sdkList.put("sdk-user", new String[]{"sdk-user","3.0.8-patch.2"});
        sdkList.put("sdk-sdk-share", new String[]{"sdk-sdk-share","1.1.4"});



    }

}
