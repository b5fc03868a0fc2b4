/*
 * Keeps the engine informed of the host's DNS servers through DriverBridge.dnsChanged. init stores
 * the engine handle, sends the current servers and registers a default-network callback. That
 * callback sends each new list while a handle is set. close unregisters the callback and clears
 * the handle, and a later init registers it again.
 */
package com.ralmemex.xmaster;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import com.galtenor.vmlib.VirtualSpaceManager;
import com.galtenor.vmlib.driver.DriverBridge;

import java.net.InetAddress;
import java.util.List;

/**
 * The host's DNS servers, told to the engine on start and whenever the default network changes them.
 */
public class BootPropertiesMessager {

    private static final BootPropertiesMessager INSTANCE = new BootPropertiesMessager();

    /**
     * Engine handle; 0 means closed, and the callback then sends nothing.
     */
    private long context;
    private ConnectivityManager.NetworkCallback callback;

    public static BootPropertiesMessager getInstance() {
        return INSTANCE;
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) VirtualSpaceManager.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The DNS servers of the active network, empty when there is none.
     */
    public String[] getDnsServers() {
        ConnectivityManager cm = connectivity();
        Network network = cm == null ? null : cm.getActiveNetwork();
        // With no connectivity service or no active network, this yields an empty array.
        return toStrings(network == null ? null : cm.getLinkProperties(network));
    }

    private static String[] toStrings(LinkProperties properties) {
        if (properties == null) {
            return new String[0];
        }
        List<InetAddress> servers = properties.getDnsServers();
        String[] dns = new String[servers.size()];
        for (int i = 0; i < dns.length; i++) {
            dns[i] = servers.get(i).getHostAddress();
        }
        return dns;
    }

    public synchronized void init(long context) {
        this.context = context;
        DriverBridge.dnsChanged(context, getDnsServers());
        // A second init before close only updates the handle and resends the list; the callback is
        // registered once.
        if (callback == null) {
            callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    long ctx;
                    // Reads the handle under the same lock as init and close but calls the engine
                    // outside it, so a slow call does not block them.
                    synchronized (BootPropertiesMessager.this) {
                        ctx = BootPropertiesMessager.this.context;
                    }
                    if (ctx != 0) {
                        DriverBridge.dnsChanged(ctx, toStrings(linkProperties));
                    }
                }
            };
            connectivity().registerDefaultNetworkCallback(callback);
        }
    }

    public synchronized void close(long context) {
        if (callback != null) {
            connectivity().unregisterNetworkCallback(callback);
            callback = null;
        }
        this.context = 0;
    }
}
