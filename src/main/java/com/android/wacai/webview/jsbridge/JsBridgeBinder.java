/*
 * Exposes a pipe class's public static methods to page script. getInjectScript writes one stub per
 * method into window.<name>, and handleMessage turns the JSON a stub passes to prompt back into a
 * reflective call. Both work from the methods map built once in the constructor, so the stubs and
 * the dispatcher agree on which names exist.
 */
package com.android.wacai.webview.jsbridge;

import com.android.wacai.webview.BaseWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Binds the public static methods of a pipe class to window.&lt;name&gt; in the page. A page call
 * reaches native code as prompt({"method": m, "args": [...]}); the method gets the web view and
 * the string args, and its return value answers the prompt.
 */
public class JsBridgeBinder {
    private final String name;
    /**
     * Keyed by plain name, so overloads share one slot and whichever one getMethods lists last
     * wins.
     */
    private final Map<String, Method> methods = new HashMap<>();

    public JsBridgeBinder(String name, Class<?> pipe) {
        this.name = name;
        for (Method method : pipe.getMethods()) {
            // getMethods also lists inherited public static methods, and these become callable
            // too.
            if (Modifier.isStatic(method.getModifiers())) {
                methods.put(method.getName(), method);
            }
        }
    }

    public String getInjectScript() {
        // The window.<name>||{} step keeps any object already there, so the stubs are added to it
        // rather than replacing it.
        StringBuilder script = new StringBuilder("javascript:(function(){var b=window." + name
                + "=window." + name + "||{};");
        for (String method : methods.keySet()) {
            // With name "web" and method "invoke", calling web.invoke("a","{}","7") prompts with
            // {"method":"invoke","args":["a","{}","7"]}. The prompt's return value becomes the
            // stub's return value.
            script.append("b.").append(method).append("=function(){return prompt(JSON.stringify({method:'")
                    .append(method).append("',args:Array.prototype.slice.call(arguments)}));};");
        }
        return script.append("})()").toString();
    }

    public String handleMessage(BaseWebView webView, String message) {
        try {
            JSONObject json = new JSONObject(message);
            Method method = methods.get(json.getString("method"));
            if (method == null) {
                return "";
            }
            JSONArray args = json.optJSONArray("args");
            // The array matches the method's declared parameter count. A method with no parameters
            // fails at values[0] and lands in the catch.
            Object[] values = new Object[method.getParameterTypes().length];
            values[0] = webView;
            for (int i = 1; i < values.length; i++) {
                // Arguments shift one slot because slot 0 holds the web view. Missing args become
                // "" through optString: a four-parameter method given ["a","{}"] receives
                // [webView,"a","{}",""].
                values[i] = args == null ? "" : args.optString(i - 1);
            }
            Object result = method.invoke(null, values);
            return result == null ? "" : result.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
