// Stand-in for the uni-app/Weex host, which loads this module and cannot run here: marks a module
// method that the script may call, and whether the host runs it on the UI thread.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /**
     * Unlike Weex, this stub has no alias element.
     */
    boolean uiThread() default true;
}
