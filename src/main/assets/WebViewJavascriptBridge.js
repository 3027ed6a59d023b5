// Page side of the WebView bridge (native side: WebBridge). Messages are JSON objects with
// handlerName, data, callbackId (native asks for a reply), responseId and responseData.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;
    var defaultHandler = null;

    function nativeObject() {
        for (var key in window) {
            try {
                if (window[key] && typeof window[key]._handleMessageFromJs === 'function') {
                    return window[key];
                }
            } catch (e) {}
        }
        return null;
    }

    function send(message) {
        var target = nativeObject();
        if (target) {
            target._handleMessageFromJs(JSON.stringify(message));
        }
    }

    function callHandler(handlerName, data, responseCallback) {
        var message = {handlerName: handlerName, data: data};
        if (responseCallback) {
            var id = 'js_cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[id] = responseCallback;
            message.responseId = id;
        }
        send(message);
    }

    function _handleMessageFromNative(messageJSON) {
        var message = typeof messageJSON === 'string' ? JSON.parse(messageJSON) : messageJSON;
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
                delete responseCallbacks[message.responseId];
            }
            return;
        }
        var reply;
        if (message.callbackId) {
            var callbackId = message.callbackId;
            reply = function (responseData) {
                send({callbackId: callbackId, responseData: responseData});
            };
        }
        var handler = messageHandlers[message.handlerName] || defaultHandler;
        if (handler) {
            handler(message.data, reply);
        }
    }

    window.WebViewJavascriptBridge = {
        init: function (handler) { defaultHandler = handler; },
        registerHandler: function (name, handler) { messageHandlers[name] = handler; },
        callHandler: callHandler,
        _handleMessageFromNative: _handleMessageFromNative
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    event.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(event);
})();
