/*
 * Shows and changes three volume levels and the doorbell tone for one KitPro device, identified by
 * the MAC passed in the launching intent. initData loads either a Share record or a DeviceModel,
 * depending on the isShare extra. It then seeds each seek bar from the preferences file
 * "device_kitpro_<mac>", falling back to 70. Releasing a bar sends that bar's value through
 * DeviceNodeInfo, using whichever model was loaded. Matching XMPP responses are parsed and saved
 * back under the same preference keys, and onResume refreshes the doorbell tone label each time
 * the screen becomes visible.
 */
package com.brilavel.smartknorns.device.kitpro.volume

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.brilavel.smartknorns.activity.kitpro.RingtoneActivity
import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo
import com.brilavel.smartknorns.base.RootActivity
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.model.DeviceModel
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil
import com.konke.model.room_dao.db.Share
import com.konke.utils.room_dao.RoomDatabaseOperation
import com.seojin.uiot.R
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import kotlinx.android.synthetic.main.activity_kit_pro_volume_setting.*

class KitProVolumeSettingActivity : RootActivity() {

    // Used both to build the preferences file name and to launch RingtoneActivity; it stays empty
    // if the intent has no "mac" extra.
    private var mDeviceMac: String = ""
    private var mShareId: Int = 0
    // Decides which of mShareModel and mDeviceModel initData fills and which one every volume
    // command sends; the other stays null.
    private var mIsShare: Boolean = false
    private var mDeviceModel: DeviceModel? = null
    private var mShareModel: Share? = null

    /*****************************************************************************
     ***************************Override Methods**********************************
     *****************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kit_pro_volume_setting)
        initCommonHeader(-1, 1)

        // initData touches the seek bars, so it needs setContentView to have run first; it also
        // sets progress before initView attaches the listeners.
        initData()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only in onCreate, so a tone picked in RingtoneActivity shows
        // up on return; the stored number is used directly as an index into the ringtone name
        // array.
        val doorBellSet = SharedPreferencesUtil.readInt(this,
                "device_kitpro_$mDeviceMac", "doorbell_set")
        // 门铃音设置
        val ringsetPro = resources.getStringArray(R.array.kitpro_gateway_system_ringtone)
        // The stored value must lie within the array bounds; for example, 2 selects the third
        // name.
        mDoorBellVolumeTextView.text = ringsetPro[doorBellSet]


    }

    override fun doReceive(intent: Intent) {

    }

    override fun initHongMiHeader() {

    }

    /*****************************************************************************
     ***************************Normal Methods************************************
     *****************************************************************************/

    private fun initData() {
        // With no extra, the preferences file becomes "device_kitpro_", so every read below
        // returns its default.
        mDeviceMac = intent.getStringExtra("mac") ?: ""
        mShareId = intent.getIntExtra("shareId", 0)
        mIsShare = intent.getBooleanExtra("isShare", false)

        if (mIsShare) {
            mShareModel = RoomDatabaseOperation.getInstance(this).shareDao().getById(mShareId)
        } else {
            mDeviceModel = DeviceDao.getDeviceByMac(this, mDeviceMac)
        }

        // 提示音量
        val tRemoteTips = SharedPreferencesUtil.readInt(this, "device_kitpro_$mDeviceMac", "sys_vol", -1)
        // -1 marks a volume never received from the device; in that case the bar starts at 70,
        // otherwise a stored 45 shows as 45.
        if (tRemoteTips != -1) {
            tipsVolumeSeekBarView.setProgress(tRemoteTips.toFloat())
        } else {
            tipsVolumeSeekBarView.setProgress(70f)
        }

        // 报警音量
        val tRemoteAlarm = SharedPreferencesUtil.readInt(this,
                "device_kitpro_$mDeviceMac", "alarm_vol", -1)
        if (tRemoteAlarm != -1) {
            alarmVolumeSeekBarView.setProgress(tRemoteAlarm.toFloat())
        } else {
            alarmVolumeSeekBarView.setProgress(70f)
        }

        // 铃声音量
        val tRemoteRinging = SharedPreferencesUtil.readInt(this,
                "device_kitpro_$mDeviceMac", "doorbell_vol", -1)
        if (tRemoteRinging != -1) {
            ringingVolumeSeekBarView.setProgress(tRemoteRinging.toFloat())
        } else {
            ringingVolumeSeekBarView.setProgress(70f)
        }
    }

    private fun initView() {
        // 标题
        commonheadertitle.text = resources.getString(R.string.common_settings)
        commonheaderrightbtn.visibility = View.GONE

        // 点击返回
        commonheaderleftbtn.setOnClickListener {
            finish()
        }

        // RTL
        if (ScreenUtil.isRtl(this)) {
            // Mirrors the bars horizontally so they fill from the right in right-to-left layouts.
            tipsVolumeSeekBarView.rotationY = 180f
            alarmVolumeSeekBarView.rotationY = 180f
            ringingVolumeSeekBarView.rotationY = 180f
        }

        // 提示音量
        tipsVolumeSeekBarView.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onSeeking(seekParams: SeekParams) {}

            // The value is sent only when the finger lifts, so one drag produces a single command
            // carrying the final progress rather than one per step.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // The share flag fixed in initData picks the model argument; the command itself is
                // the same in both branches.
                if (mIsShare) {
                    DeviceNodeInfo.getInstance().setKitProPromptVolume(this@KitProVolumeSettingActivity,
                            this@KitProVolumeSettingActivity.phoneMac,
                            mShareModel, seekBar.progress)
                } else {
                    DeviceNodeInfo.getInstance().setKitProPromptVolume(this@KitProVolumeSettingActivity,
                            this@KitProVolumeSettingActivity.phoneMac,
                            mDeviceModel, seekBar.progress)
                }
            }
        })

        // 报警音量
        alarmVolumeSeekBarView.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onSeeking(seekParams: SeekParams) {}

            // Same pattern as the prompt bar, but it sends the alarm volume.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                if (mIsShare) {
                    DeviceNodeInfo.getInstance().setKitProAlarmVolume(this@KitProVolumeSettingActivity,
                            this@KitProVolumeSettingActivity.phoneMac,
                            mShareModel, seekBar.progress)
                } else {
                    DeviceNodeInfo.getInstance().setKitProAlarmVolume(this@KitProVolumeSettingActivity,
                            this@KitProVolumeSettingActivity.phoneMac,
                            mDeviceModel, seekBar.progress)
                }
            }
        })

        // 铃声音量
        ringingVolumeSeekBarView.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onSeeking(seekParams: SeekParams) {}

            // Same pattern again, but it sends the doorbell ringing volume.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                if (mIsShare) {
                    DeviceNodeInfo.getInstance().setKitProDoorbellVolume(this@KitProVolumeSettingActivity,
                            this@KitProVolumeSettingActivity.phoneMac,
                            mShareModel, seekBar.progress)
                } else {
                    DeviceNodeInfo.getInstance().setKitProDoorbellVolume(this@KitProVolumeSettingActivity,
                            this@KitProVolumeSettingActivity.phoneMac,
                            mDeviceModel, seekBar.progress)
                }
            }
        })

        // 门铃音设置
        mDoorBellVolumeView.setOnClickListener(View.OnClickListener {
            // Forwards the same device identity extras so RingtoneActivity can address the same
            // device; "type_id" tells it which tone this request is for.
            val intent = Intent(this, RingtoneActivity::class.java)
            intent.putExtra("mac", mDeviceMac)
            intent.putExtra("isShare", mIsShare)
            intent.putExtra("shareId", mShareId)
            intent.putExtra("type_id", "doorbellId")
            startActivity(intent)

        })
    }

    // Responses only update preferences, not the bars on screen, so a new value appears the next
    // time initData runs. Each branch takes the fourth "%"-separated field, splits it on "#" and
    // parses the third piece: "p%q%r%s#t#40%volume_rsp" gives 40.
    override fun XmppConnectionEvent(event: XmppConnectionEvent?) {
        if (event == null) return
        if (event.msg.endsWith("volume_rsp")) { // 提示音量
            // A message with too few fields or a non-numeric piece throws, and the catch drops
            // that message without saving anything.
            try {
                val fields = event.msg.split("%")
                val setting = fields[3].split("#")
                val volume = setting[2].toInt()

                // Saved under this screen's MAC with the same key initData reads.
                SharedPreferencesUtil.saveInt(this, "device_kitpro_$mDeviceMac", "sys_vol", volume)
            } catch (ignored: Exception) {

            }
        } else if (event.msg.endsWith("alarm_rsp")) { // 报警音量
            try {
                val fields = event.msg.split("%")
                val setting = fields[3].split("#")
                val volume = setting[2].toInt()

                SharedPreferencesUtil.saveInt(this, "device_kitpro_$mDeviceMac", "alarm_vol", volume)
            } catch (ignored: Exception) {

            }
        } else if (event.msg.endsWith("doorbell_rsp")
                && !event.msg.contains("ringtone")) { // 铃声音量
            try {
                val fields = event.msg.split("%")
                val setting = fields[3].split("#")
                val volume = setting[2].toInt()

                SharedPreferencesUtil.saveInt(this, "device_kitpro_$mDeviceMac", "doorbell_vol", volume)
            } catch (ignored: Exception) {

            }
        }
    }

}
