package com.brilavel.smartknorns.base.interfaces;

import android.content.Context;
import android.view.View;

import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO;
import com.brilavel.smartknorns.home.scene.home.model.SceneIconListBean;

import java.util.List;

/** How a kind of node is edited: its control view (or null) and the icons it may take. */
public interface IEditDeviceInfoStrategy {
    View getDeviceViewControlView(Context context, ZigBeeDeviceShortCutVO device);

    List<SceneIconListBean> getDeviceIconList(Context context);
}
