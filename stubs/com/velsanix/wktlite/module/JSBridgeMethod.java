// Stand-in for the JsBridge library's annotation (outside code named in this package): marks the
// module methods that pages may call.
package com.velsanix.wktlite.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSBridgeMethod {
}
