// Stand-in for the uni-app/Weex host, which loads this module and cannot run here: the page
// instance a module belongs to, with the Context (the page's Activity) that it runs in.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
