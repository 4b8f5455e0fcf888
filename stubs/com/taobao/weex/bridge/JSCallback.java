// Stand-in for the uni-app/Weex host, which loads this module and cannot run here: the script's
// callback, which the host hands to a module method.
package com.taobao.weex.bridge;

public interface JSCallback {
    /**
     * Unlike Weex, this stub has no invokeAndKeepAlive.
     */
    void invoke(Object data);
}
