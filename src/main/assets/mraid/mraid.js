// window.mraid for the creatives MraidAdsController shows. Commands go to the app through the
// RenritecMraid interface as RenritecMraid.command(name, argument); the app calls mraid._ready()
// when the page has loaded and mraid._setViewable(visible) on pause and resume.
(function () {
    var state = 'loading';
    var viewable = false;
    var listeners = {};

    function fire(event, args) {
        (listeners[event] || []).slice().forEach(function (listener) {
            listener.apply(null, args || []);
        });
    }

    function command(name, argument) {
        if (state === 'hidden') return;
        RenritecMraid.command(name, argument == null ? null : String(argument));
    }

    window.mraid = {
        getVersion: function () { return '2.0'; },
        getState: function () { return state; },
        isViewable: function () { return viewable; },
        addEventListener: function (event, listener) {
            (listeners[event] = listeners[event] || []).push(listener);
        },
        removeEventListener: function (event, listener) {
            var list = listeners[event] || [];
            listeners[event] = listener ? list.filter(function (l) { return l !== listener; }) : [];
        },
        close: function () {
            command('close');
            state = 'hidden';
            fire('stateChange', [state]);
        },
        open: function (url) { command('open', url); },
        createCalendarEvent: function (params) { command('createCalendarEvent', JSON.stringify(params || {})); },
        storePicture: function (url) { command('storePicture', url); },

        _ready: function () {
            state = 'default';
            viewable = true;
            fire('ready');
            fire('stateChange', [state]);
            fire('viewableChange', [viewable]);
        },
        _setViewable: function (visible) {
            if (viewable === visible) return;
            viewable = visible;
            fire('viewableChange', [viewable]);
        }
    };
})();
