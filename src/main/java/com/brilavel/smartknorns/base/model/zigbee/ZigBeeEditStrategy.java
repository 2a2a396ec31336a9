/*
 * Builds the edit-screen pieces for one ZigBee node type: a switch-test control view for dimmer
 * switches and plugs, and a fixed list of four device icons. Each tap on the test button flips its
 * activated state and sends an operate command for the node to its gateway.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO;
import com.brilavel.smartknorns.home.scene.home.model.SceneIconListBean;
import com.seojin.uiot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wall switches and plugs get a switch test (testView turns the node on and off through its
 * gateway, switchView shows the state); every node may take any of the device icons.
 */
public class ZigBeeEditStrategy implements IEditDeviceInfoStrategy {
    private final String nodeType;

    public ZigBeeEditStrategy(String nodeType) {
        this.nodeType = nodeType;
    }

    @Override
    public View getDeviceViewControlView(final Context context, final ZigBeeDeviceShortCutVO device) {
        // Only "dimmerswitch_zigbee" and types starting with "xbplug" (such as "xbplug10a_zigbee")
        // get a control; any other type returns null.
        if (!nodeType.equals("dimmerswitch_zigbee") && !nodeType.startsWith("xbplug")) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_zigbee_switch_control, null);
        view.findViewById(R.id.testView).setOnClickListener(v -> {
            // The activated flag is the only record of the test state, and it is flipped before
            // sending, so the first tap sends "on" and the next sends "off". For a 10 A plug the
            // message reads operate#xbplug10a_zigbee#<long address>#on%zigbee.
            v.setActivated(!v.isActivated());
            DeviceNodeInfo.getInstance().sendToGateway(context, BaseApplication.getInstance().getPhoneMac(context), device,
                    "operate#" + nodeType + "#" + device.getZigBeeDevice().getLongAddress() + "#" + (v.isActivated() ? "on" : "off")
                            + "%zigbee", null);
        });
        return view;
    }

    @Override
    public List<SceneIconListBean> getDeviceIconList(Context context) {
        List<SceneIconListBean> icons = new ArrayList<>();
        icons.add(new SceneIconListBean(context.getString(R.string.icon_light), R.mipmap.ic_common_light_bulb));
        icons.add(new SceneIconListBean(context.getString(R.string.icon_lamp), R.mipmap.ic_common_lamp));
        icons.add(new SceneIconListBean(context.getString(R.string.icon_socket), R.mipmap.ic_common_socket));
        icons.add(new SceneIconListBean(context.getString(R.string.icon_sensor), R.mipmap.ic_common_sensor));
        return icons;
    }
}
