package com.brilavel.smartknorns.home.model.vo;

/** The room a device is being put in. */
public class RoomVO {
    public String roomId;
    public String roomName;
}
