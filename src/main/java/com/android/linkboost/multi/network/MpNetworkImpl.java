/*
 * Keeps one BasicNetwork per interface type in a map, creating each on first use and routing
 * start, release, link and loss events to it. Types are the codes 0, 1, 4 and 9, while
 * startNetworks takes a bit mask that it translates into those codes. A listener set here is
 * pushed to every network already in the map, and new mobile and wifi networks copy it when
 * created.
 */
package com.android.linkboost.multi.network;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;

import com.android.linkboost.multi.callback.IAccServiceCbManager;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.network.impl.DangleNetwork;
import com.android.linkboost.multi.network.impl.EthNetwork;
import com.android.linkboost.multi.network.impl.HarmonyMobileNetwork;
import com.android.linkboost.multi.network.impl.MobileNetwork;
import com.android.linkboost.multi.network.impl.WifiNetwork;
import com.android.linkboost.multi.report.ReportCode;
import com.android.linkboost.multi.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MpNetworkImpl implements MpNetworkManager {
    private static final String TAG = "MpNetworkImpl";
    public final Context context;
    public final HashMap<Integer, BasicNetwork> networks = new HashMap<>();
    public static MpNetworkImpl instance;

    public MpNetworkManager.NetworkStateChangeListener stateChangeListener;

    public MpNetworkImpl(Context context) {
        this.context = context;
    }

    /**
     * Builds the instance on the first call only; later calls return it and ignore their context
     * argument.
     */
    public static MpNetworkImpl getInstance(Context context){
        if(instance == null){
            instance = new MpNetworkImpl(context);
        }
        return instance;
    }

    @Override
    public BasicNetwork getBasicNetwork(int ifType) {
        // Does not create: returns null for a type never created or cleared by releaseAll.
        return this.networks.get(ifType);
    }

    @Override
    public void releaseNetwork(int ifType) {
        // The entry stays in the map after release, so a later startNetwork reuses the same
        // object.
        BasicNetwork network = this.networks.get(ifType);
        if (network != null) {
            network.releaseNetwork();
        }

    }

    @Override
    public Network getNetwork(int ifType) {
        BasicNetwork basicNetwork = getOrCreateNetwork(ifType);
        return basicNetwork.getPrimaryNetwork();
    }

    public final BasicNetwork getOrCreateNetwork(int ifType) {
        BasicNetwork basicNetwork = null;
        if (this.networks.containsKey(ifType)) {
            basicNetwork = this.networks.get(ifType);
        } else {
            // 0 mobile, 1 wifi, 4 dangle, 9 ethernet
            switch (ifType) {
                case 0:
                    basicNetwork = SystemUtil.isHarmonyOs() ? new HarmonyMobileNetwork(this.context)
                            : new MobileNetwork(this.context);
                    basicNetwork.setNetworkStateChangeListener(stateChangeListener);
                    break;
                case 1:
                    basicNetwork = new WifiNetwork(this.context);
                    basicNetwork.setNetworkStateChangeListener(stateChangeListener);
                    break;
                case 4:
                    basicNetwork = new DangleNetwork(this.context);
                    break;
                case 9:
                    basicNetwork = new EthNetwork(this.context);
                    break;
                default:
                    basicNetwork = new BasicNetwork(this.context);
            }
            // An unknown code gets a plain BasicNetwork that still stores the given type. Dangle,
            // ethernet and default networks receive a listener only from a later
            // setNetworkStateChangeListener call.
            basicNetwork.setNetworkType(ifType);
            MpAccLog.i(TAG, "createNetwork type:" + ifType + " basicNetwork:" + basicNetwork);

            this.networks.put(ifType, basicNetwork);
        }

        return basicNetwork;
    }

    @Override
    public void startNetworks(int networkType) {
        // flags: 2 wifi, 1 mobile, 4 ethernet, 8 dangle
        if ((networkType & 2) == 2) {
            startNetwork(1);
        }

        if ((networkType & 1) == 1) {
            startNetwork(0);
        }
        if ((networkType & 4) == 4) {
            startNetwork(9);
        }

        if ((networkType & 8) == 8) {
            startNetwork(4);
        }

    }

    @Override
    public List<BasicNetwork> getAllNetworks() {
        // A new list is returned, so callers can change it without touching the map; order follows
        // HashMap iteration, not type.
        List<BasicNetwork> allNetworks = new ArrayList<>();
        networks.forEach((key, value) -> {
            allNetworks.add(value);
        });
        return allNetworks;
    }

    @Override
    public void startNetwork(int ifType) {
        // A failure creating or starting one network is reported as
        // EVENT_REQUEST_NETWORK_EXCEPTION, so startNetworks goes on to the next bit.
        try {
            BasicNetwork basicNetwork = getOrCreateNetwork(ifType);
            basicNetwork.onStart();
        } catch (Exception e) {
            e.printStackTrace();
            IAccServiceCbManager.notifyEventInfo(ReportCode.EVENT_REQUEST_NETWORK_EXCEPTION.getCode(), "[requestNetwork]" + e.getMessage());
        }
    }

    @Override
    public void releaseAll() {
        networks.forEach((key, value) -> {
            value.releaseNetwork();
        });
        // After the map is cleared, the next request for any type builds a fresh instance.
        networks.clear();
    }

    @Override
    public void onLinkPropertiesChanged(int ifType, Network network, LinkProperties linkProperties) {
        MpAccLog.i(TAG, "onLinkPropertiesChanged ifType:" + ifType + " network:" + network);

        // Unlike getBasicNetwork, this creates an entry for a new type, even one never started.
        BasicNetwork basicNetwork = getOrCreateNetwork(ifType);
        if (basicNetwork != null) {
            basicNetwork.onLinkPropertiesChanged(network, linkProperties);
        }
    }

    @Override
    public void onLost(Network network) {
        if (network == null) {
            return;
        }
        MpAccLog.i(TAG, "onLost " + " network:" + network);
        // Matches by Network equality, so only the instance currently holding the lost network is
        // told.
        networks.forEach((key, basicNetwork) -> {
            if (basicNetwork != null
                    && basicNetwork.getNetwork() != null
                    && basicNetwork.getNetwork().equals(network)) {
                basicNetwork.onLost(network);
            }
        });
    }

    @Override
    public void setNetworkStateChangeListener(MpNetworkManager.NetworkStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
        networks.forEach((key, value) -> {
            value.setNetworkStateChangeListener(stateChangeListener);
        });
    }


}
