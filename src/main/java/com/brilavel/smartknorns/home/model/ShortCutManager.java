/*
 * Turns the locally stored shortcuts and shares into DeviceShortCutVO objects, using
 * ZigBeeDeviceShortCutVO for ZigBee nodes. Lookups by list, by camera kind or by device id all go
 * through the same two converters. Own shortcuts get their on state, icon and room from the store,
 * while shares get their on state and share id but no room.
 */
package com.brilavel.smartknorns.home.model;

import android.content.Context;

import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.model.vo.shortcut.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO;
import com.konke.model.room_dao.db.Share;
import com.konke.utils.room_dao.RoomDatabaseOperation;

import java.util.ArrayList;
import java.util.List;

/** Builds the shortcut objects of the home screen from the local store. */
public class ShortCutManager {
    private static ShortCutManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance; the manager holds no
     * other state.
     */
    public static synchronized ShortCutManager getInstance() {
        if (instance == null) {
            instance = new ShortCutManager();
        }
        return instance;
    }

    /** The user's own devices, then the devices shared with the user. */
    public List<DeviceShortCutVO> getShortCutList(Context context) {
        List<DeviceShortCutVO> list = new ArrayList<>();
        for (ShortcutModel shortcut : ShortcutDao.getAllShortcuts(context)) {
            list.add(toVO(context, shortcut));
        }
        // Shares come after the own devices, so callers see own ones first.
        for (Share share : RoomDatabaseOperation.getInstance(context).shareDao().getAll()) {
            list.add(toVO(share));
        }
        return list;
    }

    /** The user's cameras. */
    public List<DeviceShortCutVO> getCameraList(Context context) {
        List<DeviceShortCutVO> cameras = new ArrayList<>();
        for (ShortcutModel shortcut : ShortcutDao.getAllShortcuts(context)) {
            // Only own shortcuts of kind "camera" are included; shares are not scanned here.
            if ("camera".equals(shortcut.getKind())) {
                cameras.add(toVO(context, shortcut));
            }
        }
        return cameras;
    }

    public DeviceShortCutVO getDeviceShortCutVOById(String deviceId, boolean isShare) {
        // Uses the application context, so it can be called without an activity.
        Context context = BaseApplication.applicationContext;
        if (!isShare) {
            ShortcutModel shortcut = ShortcutDao.getShortCutModelByDeviceId(context, deviceId);
            return shortcut == null ? null : toVO(context, shortcut);
        }
        // Shares are scanned in full and the first one with a matching device id wins; the result
        // is null when none matches.
        for (Share share : RoomDatabaseOperation.getInstance(context).shareDao().getAll()) {
            if (share.getDeviceId().equals(deviceId)) {
                return toVO(share);
            }
        }
        return null;
    }

    private DeviceShortCutVO toVO(Context context, ShortcutModel shortcut) {
        DeviceShortCutVO vo;
        if ("zigbee".equals(shortcut.getKind())) {
            // A ZigBee device id such as "AA#BB" is split on "#" and the node is looked up by "AA"
            // and "BB"; an id without "#" throws.
            String[] ids = shortcut.getDeviceId().split("#");
            vo = new ZigBeeDeviceShortCutVO(shortcut.getDeviceId(), shortcut.getMainDeviceMac(), shortcut.getTitle(),
                    DeviceNodeDao.getNode(context, ids[0], ids[1]));
        } else {
            vo = new DeviceShortCutVO(shortcut.getDeviceId(), shortcut.getMainDeviceMac(), shortcut.getTitle(), shortcut.getKind());
        }
        vo.setIsOn(shortcut.getIsOn());
        vo.setIconName(shortcut.getIcon());
        RoomDeviceModel room = RoomDeviceDao.findByDeviceId(context, shortcut.getDeviceId());
        // An own device with no room row gets "" rather than null, which the unallocated-device
        // list relies on.
        vo.setRoomId(room == null ? "" : room.getRoomId());
        return vo;
    }

    /** A shared ZigBee node's plug type is its node type ("..._zigbee"); other shares carry their kind. */
    private DeviceShortCutVO toVO(Share share) {
        DeviceShortCutVO vo;
        if (share.getPlugType().endsWith("_zigbee")) {
            // A shared ZigBee id needs three "#" parts, and all three go into the node built from
            // the share along with its plug type and name.
            String[] ids = share.getDeviceId().split("#");
            vo = new ZigBeeDeviceShortCutVO(share.getDeviceId(), share.getDeviceMac(), share.getDeviceName(),
                    new DeviceNodeModel(ids[0], ids[1], ids[2], share.getPlugType(), share.getDeviceName(), ""));
        } else {
            vo = new DeviceShortCutVO(share.getDeviceId(), share.getDeviceMac(), share.getDeviceName(), share.getPlugType());
        }
        // Marks the VO as shared with the share's id; no room id is set for shares.
        vo.setShare(share.getId());
        vo.setIsOn(share.getSwitchStatus());
        return vo;
    }
}
