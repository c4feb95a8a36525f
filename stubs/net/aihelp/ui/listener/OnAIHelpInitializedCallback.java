// Stand-in for the AIHelp customer-service SDK's init callback (net.aihelp.ui.listener.OnAIHelpInitializedCallback);
// not the library itself.
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
