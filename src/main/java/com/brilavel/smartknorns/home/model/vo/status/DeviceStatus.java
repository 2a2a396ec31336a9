package com.brilavel.smartknorns.home.model.vo.status;

import java.io.Serializable;

/** A device's state as the home screen knows it. */
public class DeviceStatus implements Serializable {
}
