package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.im.AppContextHolder;

/**
 * The device's network state.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * True when the device is connected to a network.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetWorkAvailableInPhysical() {
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
