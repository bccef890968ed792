package ads.client;

import app.ipc.stubs.ListCallback;

// Stand-in for the Google Mobile Ads SDK's initialization callback interface; it gets the adapter
// status list.
public interface InitializationListener extends ListCallback {
}
