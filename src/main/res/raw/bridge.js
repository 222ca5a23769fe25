(function () {
    var web = window.web = window.web || {};
    var callbacks = {};
    var handlers = {};
    var seq = 0;

    // page -> native: web.call('getClientInfo', {}, function (error, data) {...});
    // web.invoke is bound by the native JsBridgeBinder and goes through prompt()
    web.call = function (name, params, callback) {
        var id = '';
        if (callback) {
            id = 'cb' + (++seq);
            callbacks[id] = callback;
        }
        return web.invoke(name, JSON.stringify(params || {}), id);
    };

    // native -> page: the answer to a web.call; error is null or {code, message}
    web.onCallback = function (id, error, data) {
        var callback = callbacks[id];
        if (callback) {
            delete callbacks[id];
            callback(error, data);
        }
    };

    // native -> page: web.register('onMessage', function (data) {...}); the return value answers native
    web.register = function (name, handler) {
        handlers[name] = handler;
    };

    web.onNative = function (message) {
        var handler = handlers[message.name];
        return handler ? handler(message.data) : null;
    };

    web.register('testBridge', function () {
        return true;
    });

    // one shortcut per native action: web.open({data: url}, callback)
    var actions = web.actionList || [];
    for (var i = 0; i < actions.length; i++) {
        (function (name) {
            web[name] = function (params, callback) {
                return web.call(name, params, callback);
            };
        })(actions[i].action);
    }
})();
