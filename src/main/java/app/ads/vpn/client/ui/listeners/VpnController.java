/*
 * Callbacks for reporting errors, messages and connection state changes.
 */
package app.ads.vpn.client.ui.listeners;

public interface VpnController{
    public void showError(String message);
    public void showMessage(String message);
    public void onConnectionChanged(boolean connected);
}
