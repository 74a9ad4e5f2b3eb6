// Talks to the app through the PXInapp bridge.
document.getElementById('start').onclick = function () {
    if (PXInapp.canStartGame()) {
        PXInapp.startGame();
        document.getElementById('state').textContent = 'Started';
    }
};
document.getElementById('zoomIn').onclick = function () { PXInapp.zoomIn(); };
document.getElementById('zoomOut').onclick = function () { PXInapp.zoomOut(); };
console.log('page loaded, lang=' + new URLSearchParams(location.search).get('lang'));
