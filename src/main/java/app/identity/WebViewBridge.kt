/*
 * Connects a WebView page to native code in two parts. bridgeScript() returns JavaScript that
 * installs window.WebViewJavascriptBridge. That bridge turns every outgoing message into JSON and
 * hands it to WVJBInterface.notice when that object exists, and to prompt() otherwise. notice()
 * parses the JSON and runs the close callback given at construction only for the handler names
 * "closeWin" and "_closePage". It ignores every other message. The script also routes window.close
 * to "_closePage", so a page calling window.close ends up in the same callback.
 */
package app.identity

import android.webkit.JavascriptInterface
import org.json.JSONObject

class WebViewBridge(onCloseWin: Runnable) {

    /**
     * The WebView calls a JavascriptInterface method on a background thread, not the UI thread.
     * The runnable must therefore switch threads itself before touching views.
     */
    private val closeWindowAction: Runnable = onCloseWin

    @JavascriptInterface
    fun notice(msgJson: String?) {
        // Null or blank messages are dropped before any parsing.
        if (msgJson.isNullOrBlank()) {
            return
        }
        // Malformed JSON throws JSONException, which is swallowed here, so bad input simply does
        // nothing.
        try {
            val json = JSONObject(msgJson)
            // optString gives "" when handlerName is missing, so {"data":1} matches neither name.
            // {"handlerName":"_closePage","data":null} runs the close action.
            val handlerName = json.optString("handlerName")
            if (handlerName == "closeWin" || handlerName == "_closePage") {
                closeWindowAction.run()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * In the script, native code replies through _handleMessageFromJava. A message with a
     * responseId runs the stored callback with that id and deletes it. A message without a
     * responseId goes to the handler registered under its handlerName, and if it carries a
     * callbackId, the handler gets a reply function that sends back a message with that id as
     * responseId.
     */
    companion object {
        /**
         * JvmStatic lets Java callers use WebViewBridge.bridgeScript() without going through
         * Companion.
         */
        @JvmStatic
        fun bridgeScript(): String {
            // The leading ';' protects against being joined onto a preceding script that lacks a
            // final semicolon. The early return makes a second injection a no-op once the bridge
            // exists. Callback ids join a counter and a timestamp, such as "cb_1_" followed by
            // milliseconds, so two sends in the same millisecond still differ. Callbacks queued in
            // window.WVJBCallbacks before injection are run once with the new bridge, and then
            // that array is deleted.
            return ";(function () {\n" +
                "    if (window.WebViewJavascriptBridge) {\n" +
                "        return;\n" +
                "    }\n" +
                "    var messageHandlers = {};\n" +
                "    var responseCallbacks = {};\n" +
                "    var uniqueId = 1;\n" +
                "\n" +
                "    function _doSend(message, responseCallback) {\n" +
                "        if (responseCallback) {\n" +
                "            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();\n" +
                "            responseCallbacks[callbackId] = responseCallback;\n" +
                "            message['callbackId'] = callbackId;\n" +
                "        }\n" +
                "        var msg = JSON.stringify(message || {});\n" +
                "        if (window.WVJBInterface) {\n" +
                "            WVJBInterface.notice(msg);\n" +
                "        } else {\n" +
                "            prompt(\"_wvjbxx\", msg);\n" +
                "        }\n" +
                "    }\n" +
                "\n" +
                "    var bridge = {\n" +
                "        registerHandler: function (handlerName, handler) {\n" +
                "            messageHandlers[handlerName] = handler;\n" +
                "        },\n" +
                "        callHandler: function (handlerName, data, responseCallback) {\n" +
                "            if (arguments.length == 2 && typeof data == 'function') {\n" +
                "                responseCallback = data;\n" +
                "                data = null;\n" +
                "            }\n" +
                "            _doSend({\n" +
                "                handlerName: handlerName,\n" +
                "                data: data\n" +
                "            }, responseCallback);\n" +
                "        },\n" +
                "        disableJavascriptAlertBoxSafetyTimeout: function (disable) {\n" +
                "            this.callHandler(\"_disableJavascriptAlertBoxSafetyTimeout\", disable !== false)\n" +
                "        },\n" +
                "        _handleMessageFromJava: function (messageJSON) {\n" +
                "            _dispatchMessageFromJava(messageJSON);\n" +
                "        },\n" +
                "        hasNativeMethod: function (name, responseCallback) {\n" +
                "            this.callHandler('_hasNativeMethod', name, responseCallback);\n" +
                "        }\n" +
                "    };\n" +
                "\n" +
                "    bridge.registerHandler('_hasJavascriptMethod', function (data, responseCallback) {\n" +
                "        responseCallback(!!messageHandlers[data])\n" +
                "    });\n" +
                "\n" +
                "    function _dispatchMessageFromJava(message) {\n" +
                "        var responseCallback;\n" +
                "        if (message.responseId) {\n" +
                "            responseCallback = responseCallbacks[message.responseId];\n" +
                "            if (!responseCallback) {\n" +
                "                return;\n" +
                "            }\n" +
                "            responseCallback(message.responseData);\n" +
                "            delete responseCallbacks[message.responseId];\n" +
                "        } else {\n" +
                "            if (message.callbackId) {\n" +
                "                var callbackResponseId = message.callbackId;\n" +
                "                responseCallback = function (responseData) {\n" +
                "                    _doSend({\n" +
                "                        handlerName: message.handlerName,\n" +
                "                        responseId: callbackResponseId,\n" +
                "                        responseData: responseData\n" +
                "                    });\n" +
                "                };\n" +
                "            }\n" +
                "            var handler = messageHandlers[message.handlerName];\n" +
                "            if (handler) {\n" +
                "                handler(message.data, responseCallback);\n" +
                "            }\n" +
                "        }\n" +
                "    }\n" +
                "\n" +
                "    var callbacks = window.WVJBCallbacks;\n" +
                "    delete window.WVJBCallbacks;\n" +
                "    if (callbacks) {\n" +
                "        for (var i = 0; i < callbacks.length; i++) {\n" +
                "            callbacks[i](bridge);\n" +
                "        }\n" +
                "    }\n" +
                "    window.WebViewJavascriptBridge = bridge;\n" +
                "    window.close = function () {\n" +
                "        bridge.callHandler(\"_closePage\")\n" +
                "    };\n" +
                "})();"
        }
    }
}
