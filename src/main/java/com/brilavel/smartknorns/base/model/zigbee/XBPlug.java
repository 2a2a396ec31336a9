package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.konke.model.room_dao.db.Share;
import com.konke.utils.room_dao.RoomDatabaseOperation;

/** A ZigBee smart plug; its state as the local store keeps it, by "mac#long#short". */
public abstract class XBPlug extends ZigBeeNode {

    protected XBPlug(String nodeType) {
        super(nodeType);
    }

    /** The stored on / off state of the user's plug, or of the shared plug with that id. */
    public boolean getPlugIsOpen(Context context, String deviceKey) {
        ShortcutModel shortcut = ShortcutDao.getShortCutModelByDeviceId(context, deviceKey);
        if (shortcut != null) {
            return "open".equals(shortcut.getIsOn());
        }
        for (Share share : RoomDatabaseOperation.getInstance(context).shareDao().getAll()) {
            if (share.getDeviceId().equals(deviceKey)) {
                return "open".equals(share.getSwitchStatus());
            }
        }
        return false;
    }

    /** The key lock is not kept locally: the keys count as enabled until the plug's status says otherwise. */
    public boolean getSwitchIsEnable(Context context, String deviceKey) {
        return true;
    }
}
