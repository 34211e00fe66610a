// Page side of the X5WebView bridge. BridgeWebViewClient injects it as one javascript: url, with
// comment lines dropped and lines joined, so every statement ends with a semicolon.
(function () {
    if (window.WebViewJavascriptBridge) { return; }
    var sendQueue = [];
    var handlers = {};
    var callbacks = {};
    var uniqueId = 1;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);
    function signal() { frame.src = 'yy://__QUEUE_MESSAGE__/'; }
    function doSend(message, callback) {
        if (callback) {
            var id = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[id] = callback;
            message.callbackId = id;
        }
        sendQueue.push(message);
        signal();
    }
    function handle(message) {
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            delete callbacks[message.responseId];
            if (callback) { callback(message.responseData); }
            return;
        }
        var reply = function (data) {
            if (message.callbackId) { doSend({ responseId: message.callbackId, responseData: data }); }
        };
        var handler = handlers[message.handlerName] || bridge.defaultHandler;
        if (handler) { handler(message.data, reply); }
    }
    var bridge = {
        defaultHandler: null,
        init: function (defaultHandler) { bridge.defaultHandler = defaultHandler; },
        registerHandler: function (name, handler) { handlers[name] = handler; },
        callHandler: function (name, data, callback) { doSend({ handlerName: name, data: data }, callback); },
        send: function (data, callback) { doSend({ data: data }, callback); },
        _fetchQueue: function () {
            var json = JSON.stringify(sendQueue);
            sendQueue = [];
            frame.src = 'yy://return/_fetchQueue/' + encodeURIComponent(json);
        },
        _handleMessageFromNative: function (json) { handle(JSON.parse(json)); }
    };
    window.WebViewJavascriptBridge = bridge;
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    event.bridge = bridge;
    document.dispatchEvent(event);
})();
