// Stand-in for the uni-app/Weex host, which loads this module and cannot run here: the base of
// every module. The host sets mWXSDKInstance and passes its Activity's callbacks on to the module.
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityDestroy() {
    }
}
