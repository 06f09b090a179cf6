// Stand-in for the JsBridge library (outside code named in this package): a prompt-based bridge.
// injectJs defines window.<protocol>.<module>.<method>(...) in the page; a call becomes
// prompt("<protocol>://<module>/<method>?<args as JSON>"), which the WebChromeClient hands to
// callJsPrompt; JS function arguments become JBCallbacks that call back into the page.
package com.velsanix.wktlite;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.velsanix.wktlite.module.JBCallback;
import com.velsanix.wktlite.module.JSBridgeMethod;
import com.velsanix.wktlite.module.JsModule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class JsBridge {
    private final String mProtocol;
    private final Map<String, JsModule> mModules = new LinkedHashMap<>();
    private WebView mWebView;

    private JsBridge() {
        mProtocol = JsBridgeConfig.getSetting().getProtocol();
        for (Class<? extends JsModule> type : JsBridgeConfig.getSetting().getDefaultModules()) {
            try {
                JsModule module = type.getDeclaredConstructor().newInstance();
                mModules.put(module.getModuleName(), module);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create module " + type, e);
            }
        }
    }

    public static JsBridge loadModule() {
        return new JsBridge();
    }

    public void injectJs(WebView webView) {
        mWebView = webView;
        StringBuilder js = new StringBuilder("(function(){var p=window['").append(mProtocol)
                .append("']=window['").append(mProtocol).append("']||{};p._cb={};p._id=0;")
                .append("p._call=function(m,f,a){var r=[];for(var i=0;i<a.length;i++){var v=a[i];")
                .append("if(typeof v==='function'){var id='cb'+(p._id++);p._cb[id]=v;r.push({__cb:id});}else{r.push(v);}}")
                .append("return prompt('").append(mProtocol).append("://'+m+'/'+f+'?'+encodeURIComponent(JSON.stringify(r)));};")
                .append("p._back=function(id,d){var f=p._cb[id];if(f){f(d);}};");
        for (JsModule module : mModules.values()) {
            JsModule.bind(module, webView);
            String name = module.getModuleName();
            js.append("p['").append(name).append("']={");
            for (Method method : module.getClass().getMethods()) {
                if (method.isAnnotationPresent(JSBridgeMethod.class)) {
                    js.append("'").append(method.getName()).append("':function(){return p._call('")
                            .append(name).append("','").append(method.getName()).append("',arguments);},");
                }
            }
            js.append("};");
        }
        js.append("})();");
        evaluateJavascript(js.toString());
    }

    public void evaluateJavascript(String js) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(js, null);
        }
    }

    /** Runs the module method a prompt names; false when the prompt is not for this bridge. */
    public boolean callJsPrompt(String message, JsPromptResult result) {
        String prefix = mProtocol + "://";
        if (message == null || !message.startsWith(prefix)) {
            return false;
        }
        Uri uri = Uri.parse(message);
        JsModule module = mModules.get(uri.getHost());
        String methodName = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        String query = uri.getEncodedQuery();
        Object value = null;
        try {
            JSONArray args = new JSONArray(query == null ? "[]" : Uri.decode(query));
            Method method = find(module, methodName, args.length());
            if (method != null) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = convert(types[i], args.opt(i));
                }
                value = method.invoke(module, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.confirm(value == null ? "" : String.valueOf(value));
        return true;
    }

    private static Method find(JsModule module, String name, int argCount) {
        if (module == null) {
            return null;
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JSBridgeMethod.class)
                    && method.getParameterTypes().length >= argCount) {
                return method;
            }
        }
        return null;
    }

    private Object convert(Class<?> type, Object arg) {
        if (type == JBCallback.class) {
            final String id = arg instanceof JSONObject ? ((JSONObject) arg).optString("__cb", null) : null;
            return id == null ? null : (JBCallback) data -> evaluateJavascript("window['" + mProtocol
                    + "']._back(" + JSONObject.quote(id) + "," + JSONObject.quote(data) + ");");
        }
        if (type == int.class || type == Integer.class) {
            return arg instanceof Number ? ((Number) arg).intValue() : 0;
        }
        if (type == double.class || type == Double.class) {
            return arg instanceof Number ? ((Number) arg).doubleValue() : 0d;
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.TRUE.equals(arg);
        }
        if (type == String.class) {
            return arg == null || arg == JSONObject.NULL ? null : String.valueOf(arg);
        }
        return arg;
    }

    public void release() {
        mWebView = null;
        for (JsModule module : mModules.values()) {
            JsModule.bind(module, null);
        }
    }
}
