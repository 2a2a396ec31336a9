/*
 * Shows the user's cameras as a list in which each row can play its stream inline, open a
 * full-screen preview, or lead to settings or lock setup. initData builds the rows from the
 * shortcut camera list, joining each camera with its room and with the camera info held by
 * CameraListManager. The adapter listener binds the rows and handles taps on them. A tap on an
 * unlocked, online, awake camera stops any other inline player and calls player, which prepares
 * the stream and registers one message listener that keeps the row's status in step. Row state
 * lives in each bean's isPlayer and playerView, and onDestroy releases both the player and the
 * listener.
 */
package com.brilavel.smartknorns.device.camera.list

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.database.dao.RoomDeviceDao
import com.brilavel.smartknorns.database.model.RoomModel
import com.brilavel.smartknorns.device.model.config.CameraListItemBean
import com.brilavel.smartknorns.event.DeviceConfigSuccessEvent
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.util.closeli.CloseLiSDKOperation
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.brilavel.smartknorns.widget.base.BaseAdapter
import com.seojin.uiot.R
import com.v2.clsdk.model.CameraInfo
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerParam
import com.v2.clsdk.player.CLXPlayerView
import com.v3.clsdk.model.XmppSettingsRequest
import com.v3.clsdk.protocol.IXmppRequest
import com.v3.clsdk.protocol.OnCameraMessageListener

import kotlinx.android.synthetic.main.activity_camera_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CameraListActivity : BaseActivity() {

    /**
     * Runs during construction, so the layout id is stored before any lifecycle callback of
     * BaseActivity can need it.
     */
    init {
        setLayoutId(R.layout.activity_camera_list)
    }

    /**
     * Registers with EventBus first so that later config events reach onCameraConfigSuccess.
     * initView must run before initData, because initData fills mListAdapter, a lateinit field
     * that initView assigns and that throws if read before then.
     */
    override fun init() {
        EventBus.getDefault().register(this)
        CloseLiSDKOperation.releaseAlertWindow()
        initView()
        initData()
    }

    private fun initView() {
        titleTV.apply {
            text = getString(R.string.camera_list_title)
        }
        titleTV.setTextColor(Color.parseColor("#595959"))
        mListAdapter = BaseAdapter(this, mAdapterListener)
        val layoutManager = LinearLayoutManager(this)
        cameraListView.layoutManager = layoutManager
        cameraListView.adapter = mListAdapter
        cameraListView.setHasFixedSize(true)
        // The list sits inside scrollView, so nested scrolling is turned off and auto-measure is
        // turned on. The outer view does the scrolling, while the list measures itself to the
        // height of all its rows.
        cameraListView.setNestedScrollingEnabled(false)
        layoutManager.setSmoothScrollbarEnabled(true)
        layoutManager.setAutoMeasureEnabled(true)
        addCameraDeviceView.setOnClickListener { startActivity(Intent(this, AddNewDevicesActivity::class.java)) }
    }

    /**
     * Assigned in initView. Its list holds all row state and is read by the click handlers and
     * releasePlayer; initData replaces it through updateDatas.
     */
    private lateinit var mListAdapter: BaseAdapter<CameraListItemBean>
    /**
     * Binds each row and wires its three click targets: the play button, the alert window icon and
     * the row itself. The handlers capture the bean d and the bind-time position, and they read
     * mListAdapter.list to find the row that is playing.
     */
    private val mAdapterListener =
        object : BaseAdapter.AdapterDataAndViewManagerListener<CameraListItemBean> {
            override fun populateDataIntoItemView(
                holder: BaseAdapter.ViewHolder,
                viewType: Int,
                position: Int,
                d: CameraListItemBean
            ) {
                val bgView: ImageView = holder.itemView.findViewById(R.id.cameraBgView)
                val loadingView: ProgressBar = holder.itemView.findViewById(R.id.loadingView)
                val playerRootView: LinearLayout = holder.itemView.findViewById(R.id.playerRootView)
                val playButton: ImageView = holder.itemView.findViewById(R.id.playButton)
                val alertWindow: ImageView = holder.itemView.findViewById(R.id.alertWindowView)
                val cameraStatus: TextView = holder.itemView.findViewById(R.id.cameraStatusView)
                val cameraPlayerStatus: TextView =
                    holder.itemView.findViewById(R.id.cameraPlayerStatusView)
                val cameraName: TextView = holder.itemView.findViewById(R.id.cameraNameView)
                val roomName: TextView = holder.itemView.findViewById(R.id.roomNameView)
                cameraName.text = d.cameraName
                roomName.text = d.roomName
                // Rows that are playing keep their player view visible by hiding the cover image
                // and play button. Other rows show both and also hide any leftover loading
                // spinner, because holders are reused across rows.
                if (d.isPlayer) {
                    playButton.visibility = View.GONE
                    bgView.visibility = View.GONE
                } else {
                    playButton.visibility = View.VISIBLE
                    bgView.visibility = View.VISIBLE
                    loadingView.visibility = View.GONE
                }
                // A null cameraInfo means CameraListManager had no info for this device's mac, so
                // the row shows the no-permission state. Hiding the alert window here is what
                // keeps its click handler from running with null info.
                if (d.cameraInfo == null) {
                    cameraStatus.visibility = View.VISIBLE
                    cameraStatus.text = getString(R.string.camera_status_no_auth)
                    playButton.setImageResource(R.mipmap.ic_common_nopermission_l)
                    alertWindow.visibility = View.GONE
                } else {
                    cameraStatus.visibility = View.GONE
                    alertWindow.visibility = View.VISIBLE
                    playButton.setImageResource(R.mipmap.btn_camera_play)
                    // Offline is checked before sleep, so an offline camera never reaches the
                    // sleep branch and shows only the offline text.
                    if (!d.cameraInfo!!.isOnline) {
                        cameraStatus.visibility = View.VISIBLE
                        cameraStatus.text = getString(R.string.camera_status_offline)
                        playButton.setImageResource(R.mipmap.ic_common_offline_l)
                        alertWindow.visibility = View.GONE
                    } else if ((d.cameraInfo!!.deviceStatus == 4) || (d.cameraInfo!!.deviceStatus == 0) || (d.cameraInfo!!.deviceStatus == 3)) {
                        // device status 4, 0 or 3: the camera is turned off
                        cameraStatus.visibility = View.VISIBLE
                        cameraStatus.text = getString(R.string.camera_status_sleep_model)
                        playButton.setImageResource(R.mipmap.ic_common_sleep_l)
                        alertWindow.visibility = View.GONE
                    }
                    // Both lock flags are read per camera from the userinfo preferences, keyed by
                    // srcId. Only when both are true does the row load a cover image. Otherwise
                    // the lock icon replaces any icon set by the offline or sleep branch. For
                    // example, an offline camera whose input flag is false ends up showing the
                    // lock icon, while its status text still reads offline.
                    val lockOff: Boolean = SharedPreferencesUtil.readBoolean(
                        this@CameraListActivity,
                        "userinfo",
                        "camera_lock_init_is_input_" + d.cameraInfo!!.srcId
                    )
                    val isAlreadySetPd: Boolean = SharedPreferencesUtil.readBoolean(
                        this@CameraListActivity,
                        "userinfo",
                        "camera_lock_init_is_set_pd_" + d.cameraInfo!!.srcId
                    )
                    if (lockOff && isAlreadySetPd) {
                        // The cover image is loaded off the main thread by PlayerPreloadRunnable,
                        // on a new thread for each bind, so a row that is bound again starts
                        // another load.
                        val preloadThread = Thread(PlayerPreloadRunnable(d, bgView))
                        preloadThread.start()
                    } else {
                        playButton.setImageResource(R.mipmap.camera_lock)
                        alertWindow.visibility = View.GONE
                        alertWindow.visibility = View.GONE
                    }
                }
                playButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Rows with no camera info, offline rows and rows in an off state ignore
                        // the tap; these are the same conditions the bind step shows as status
                        // text.
                        if (d.cameraInfo == null) return
                        if (d.cameraInfo!!.isOnline
                            && d.cameraInfo!!.deviceStatus != 4
                            && d.cameraInfo!!.deviceStatus != 0
                            && d.cameraInfo!!.deviceStatus != 3
                        ) {
                            // This Intent is used only in the full-screen branch. Inside the loop
                            // below, i is the list index and shadows it.
                            val i = Intent()
                            val isInputed: Boolean = SharedPreferencesUtil.readBoolean(
                                this@CameraListActivity,
                                "userinfo",
                                "camera_lock_init_is_input_" + d.cameraInfo!!.srcId
                            )
                            val isAlreadySetPd: Boolean = SharedPreferencesUtil.readBoolean(
                                this@CameraListActivity,
                                "userinfo",
                                "camera_lock_init_is_set_pd_" + d.cameraInfo!!.srcId
                            )
                            // With both lock flags set, the stream plays inline in this row.
                            // Otherwise the tap opens KCameraLivePreviewActivity with the camera's
                            // srcId.
                            if (isInputed && isAlreadySetPd) {
                                // stop the item that is currently playing before starting this one
                                for (i in 0 until mListAdapter.list.size) {
                                    val data = mListAdapter.list[i]
                                    // The loop stops at the first playing row, relying on at most
                                    // one row having isPlayer true. The play path keeps that rule,
                                    // since it stops the old row before it marks the new one.
                                    if (data.isPlayer && data.playerView != null) {
                                        data.isPlayer = false
                                        var playerView: CLXPlayerView = data.playerView!!
                                        var playerController: CLXPlayerController? =
                                            playerView.playerController
                                        // The surface is reset on the main thread, while
                                        // releasePlayer runs on a fresh thread that is not
                                        // awaited.
                                        playerController?.resetSurfaceView()
                                        val playerStopRunnable: Runnable =
                                            Runnable { playerController?.releasePlayer() }
                                        val playerStopThread = Thread(playerStopRunnable)
                                        playerStopThread.start()
                                        // The layout params are put back to full width and
                                        // wrap-content height. notifyItemChanged then rebinds that
                                        // row with isPlayer false, so it shows its cover image and
                                        // play button again.
                                        if (data.playerView != null) {
                                            val rootViewLayoutParams: ViewGroup.LayoutParams =
                                                data.playerView!!.layoutParams
                                            rootViewLayoutParams.height =
                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                            rootViewLayoutParams.width =
                                                ViewGroup.LayoutParams.MATCH_PARENT
                                            data.playerView?.layoutParams = rootViewLayoutParams
                                        }
                                        mListAdapter.notifyItemChanged(i)
                                        break
                                    }
                                }
                                // A new CLXPlayerView is made for each play and replaces whatever
                                // the root view held. d keeps a reference to it so the stop paths
                                // and releasePlayer can reach its controller.
                                val playerView: CLXPlayerView = CLXPlayerView(holder.itemView.context)
                                playerRootView.removeAllViews()
                                playerRootView.addView(playerView)
                                playButton.visibility = View.GONE
                                bgView.visibility = View.GONE
                                d.isPlayer = true
                                d.playerView = playerView
                                // From this call site the camera is always online and awake, so
                                // player starts with both its offline flag and its sleep flag
                                // false.
                                player(d.cameraInfo!!, playerView, loadingView, cameraPlayerStatus)
                            } else {
                                i.setClass(this@CameraListActivity, KCameraLivePreviewActivity::class.java)
                                i.putExtra("deviceId", d.cameraInfo!!.srcId)
                                startActivity(i)
                                // A row that was playing inline is stopped before moving on. Here
                                // the release runs on the main thread and the message listener is
                                // removed, unlike the loop above, which leaves the listener for
                                // player to replace.
                                if (d.isPlayer) {
                                    d.isPlayer = false
                                    d.playerView?.playerController?.resetSurfaceView()
                                    d.playerView?.playerController?.releasePlayer()
                                    unregisterCameraMessageListener()
                                    mListAdapter.notifyItemChanged(position)
                                }
                            }
                        }
                    }
                })
                // cameraInfo is non-null here because the alert window is shown only on rows that
                // have camera info. Only the input flag is checked. With it set, the info goes
                // through the shared CameraSettingTemporaryModel to CameraSetupActivity; without
                // it, CameraLockActivity opens with its setting-init action and the srcId.
                alertWindow.setOnClickListener {
                    val i = Intent()
                    val isInputed: Boolean = SharedPreferencesUtil.readBoolean(
                        this@CameraListActivity,
                        "userinfo",
                        "camera_lock_init_is_input_" + d.cameraInfo!!.srcId
                    )
                    if (isInputed) {
                        CameraSettingTemporaryModel.cameraModel = d.cameraInfo
                        i.setClass(this@CameraListActivity, CameraSetupActivity::class.java)
                    } else {
                        i.action = CameraLockActivity.ACTION_CAMERA_LOCK_INIT_IN_SETTING
                        i.putExtra("deviceId", d.cameraInfo!!.srcId)
                        i.setClass(this@CameraListActivity, CameraLockActivity::class.java)
                    }
                    startActivity(i)
                }
                // A tap on the row body stops inline playback of that row only, and a row that is
                // not playing ignores it. position is the one from bind time, so it indexes the
                // list as it stood when the row was last bound.
                holder.itemView.setOnClickListener {
                    if (mListAdapter.list[position].isPlayer) {
                        mListAdapter.list[position].isPlayer = false
                        val playerView: CLXPlayerView? =
                            mListAdapter.list[position].playerView
                        val playerController: CLXPlayerController? =
                            playerView?.playerController
                        playerController?.resetSurfaceView()
                        val playerStopRunnable: Runnable =
                            Runnable { playerController?.releasePlayer() }
                        val playerStopThread: Thread = Thread(playerStopRunnable)
                        playerStopThread.start()
                        // The listener belongs to the one playing camera, so stopping the row also
                        // ends its status updates.
                        unregisterCameraMessageListener()
                        if (mListAdapter.list[position].playerView != null) {
                            val rootViewLayoutParams: ViewGroup.LayoutParams =
                                mListAdapter.list[position].playerView!!.layoutParams
                            rootViewLayoutParams.height =
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            rootViewLayoutParams.width =
                                ViewGroup.LayoutParams.MATCH_PARENT
                            mListAdapter.list[position].playerView?.layoutParams =
                                rootViewLayoutParams
                        }
                        // Rebinding with isPlayer false brings back the cover image and play
                        // button.
                        mListAdapter.notifyItemChanged(position)
                    }
                }
            }

            // Every row uses this one layout, and binding never consults viewType.
            override fun getItemViewLayout(): Int {
                return R.layout.adapter_camera_list_item
            }

        }

    /**
     * Rebuilds every row with new beans. It is called from init and again after each config event.
     */
    private fun initData() {
        val datas = ShortCutManager.getInstance().getCameraList(this)
        val list = mutableListOf<CameraListItemBean>()
        // deviceCount starts at the shortcut count and loses one for each camera with no room
        // device, so it ends equal to the number of rows added. For example, 3 shortcuts with one
        // missing from RoomDeviceDao give 2 rows, and the list stays visible.
        var deviceCount = datas.size
        for (i in 0 until datas.size) {
            val title = datas[i].title
            val roomDevice = RoomDeviceDao.findByDeviceId(this, datas[i].deviceMac)
            if (roomDevice == null) {
                deviceCount--
                continue
            }
            // The roomId "kk01" takes the default room name from resources; any other id is looked
            // up through RoomDao.
            val roomName = if (roomDevice.roomId == "kk01") {
                resources.getString(R.string.room_management_room_name_default)
            } else {
                val room: RoomModel = RoomDao.findRoomByRoomId(this, roomDevice.roomId)
                room.name
            }
            // The info may be null, which yields a no-permission row. On the first reload after a
            // type-0 config event, each camera found is marked online on the info object returned
            // by CameraListManager.
            var camera = CameraListManager.getInstance().getCameraInfo(datas[i].deviceMac)
            camera?.apply {
                if (mIsFromConfig) {
                    isOnline = true
                }
            }
            list.add(CameraListItemBean(camera, null, null, false, title, roomName))
        }
        // Cleared after one pass, so only the first reload after the event forces cameras online.
        mIsFromConfig = false
        if (deviceCount <= 0) {
            noCameraDeviceRootView.visibility = View.VISIBLE
            scrollView.visibility = View.GONE
        } else {
            noCameraDeviceRootView.visibility = View.GONE
            scrollView.visibility = View.VISIBLE
        }
        mListAdapter.updateDatas(list)
    }

    private var mIsFromConfig = false

    /**
     * Runs on the main thread, so Handler() binds to the main looper. Every config event reloads
     * the list after 500 ms, but only type 0 sets mIsFromConfig.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraConfigSuccess(event: DeviceConfigSuccessEvent) {
        if (event.type == 0) {
            mIsFromConfig = true
        }
        Handler().postDelayed({ initData() }, 500)
    }

    /**
     * finish ends the screen, and onDestroy then releases the player and the listener.
     */
    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    /**
     * Undoes what the screen set up: the EventBus registration, the keep-screen-on flag that
     * player adds, the inline player and the camera message listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        releasePlayer()
        unregisterCameraMessageListener()
    }

    // The listener of the one camera playing inline; it goes when that camera stops playing.
    private var mCameraMessageListener: OnCameraMessageListener? = null

    /**
     * Does nothing when no listener is set, so each stop path and player can call it without
     * checking first.
     */
    private fun unregisterCameraMessageListener() {
        mCameraMessageListener?.let { SDKInstance.getInstance().unregisterCameraMessageListener(it) }
        mCameraMessageListener = null
    }

    /**
     * Releases the first playing row's controller on the calling thread. Any exception is
     * swallowed, including one from reading mListAdapter if initView never ran, so onDestroy still
     * goes on to unregister the listener.
     */
    private fun releasePlayer() {
        try {
            for (data in mListAdapter.list) {
                if (data.isPlayer && data.playerView != null) {
                    var playerView: CLXPlayerView? = data.playerView
                    var playerController: CLXPlayerController? = playerView?.playerController
                    playerController?.resetSurfaceView()
                    playerController?.releasePlayer()
                    break
                }
            }
        } catch (e: Exception) {}
    }

    /**
     * Starts inline playback of cameraInfo into playerView and reports its state through
     * loadingView and cameraStatus. cameraIsOffline and cameraIsSleep are local vars that the
     * listener below captures and updates. The delegate receives their values as they stand at
     * this call, so later changes do not reach it.
     */
    fun player(
        cameraInfo: CameraInfo,
        playerView: CLXPlayerView,
        loadingView: ProgressBar,
        cameraStatus: TextView
    ) {
        // Keeps the screen on while a stream plays; only onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        playerView.init(cameraInfo.isFishEyeCamera, true, cameraInfo, false)
        val playerController: CLXPlayerController = playerView.playerController
        var cameraIsOffline = !cameraInfo.isOnline
        var cameraIsSleep =
            ((cameraInfo.deviceStatus == 4) || (cameraInfo.deviceStatus == 0) || (cameraInfo.deviceStatus == 3))
        playerView.setTouchEnabled(false)
        // The spinner is shown first and is hidden again only when the camera is offline or off,
        // in which case the status text says why.
        loadingView.visibility = View.VISIBLE
        if (cameraIsOffline) {
            cameraStatus.visibility = View.VISIBLE
            cameraStatus.text = resources.getString(R.string.camera_is_offline)
            cameraStatus.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.ic_camera_suspension_offline),
                null,
                null,
                null
            )
            loadingView.visibility = View.GONE
        } else if (cameraIsSleep) {
            cameraStatus.visibility = View.VISIBLE
            cameraStatus.text = resources.getString(R.string.camera_turned_off)
            cameraStatus.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.ic_camera_suspension_sleep),
                null,
                null,
                null
            )
            loadingView.visibility = View.GONE
        }
        // c71 and ipc models are prepared with buffering enabled
        if (cameraInfo.model.toLowerCase() == "c71" || cameraInfo.model.toLowerCase() == "ipc") {
            val param = CLXPlayerParam()
            param.setNeedBuffer(true)
            playerController.preparePlayer(param)
        } else {
            playerController.preparePlayer()
        }
        // Inline previews are muted.
        playerController.setVolume(0.0f)
        playerController.start()
        playerController.setPlayerStateDelegate(
            CameraPlayerStateDelegate(
                cameraInfo,
                playerController,
                loadingView,
                cameraIsOffline,
                cameraIsSleep,
                playerView
            )
        )
        // Each call registers its own listener in place of the last camera's, and every callback is
        // filtered by this camera's srcId.
        unregisterCameraMessageListener()
        mCameraMessageListener = object : OnCameraMessageListener {
                override fun onCameraOffline(
                    deviceCode: String?,
                    token: String?,
                    origin: Any?
                ) {
                    // Marks the stream as lost: the offline text replaces the spinner, but the
                    // player is not stopped.
                    if (cameraInfo.srcId == deviceCode) {
                        cameraIsOffline = true
                        cameraStatus.visibility = View.VISIBLE
                        cameraStatus.text = resources.getString(R.string.camera_is_offline)
                        cameraStatus.setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.ic_camera_suspension_offline),
                            null,
                            null,
                            null
                        )
                        loadingView.visibility = View.GONE
                    }
                }

                override fun onCameraOnline(
                    deviceCode: String?,
                    token: String?,
                    origin: Any?
                ) {
                    // When the camera comes back, the stream is prepared and started again. If the
                    // camera was last known to be off, the off text is shown instead of the
                    // spinner, yet start still runs.
                    if (cameraInfo.srcId == deviceCode) {
                        cameraIsOffline = false
                        cameraStatus.visibility = View.GONE
                        loadingView.visibility = View.VISIBLE
                        if (cameraIsSleep && deviceCode == cameraInfo.srcId) {
                            cameraIsSleep = true
                            cameraStatus.visibility = View.VISIBLE
                            cameraStatus.text = resources.getString(R.string.camera_turned_off)
                            cameraStatus.setCompoundDrawablesWithIntrinsicBounds(
                                resources.getDrawable(R.mipmap.ic_camera_suspension_sleep),
                                null,
                                null,
                                null
                            )
                            loadingView.visibility = View.GONE
                        }
                        if (cameraInfo.model.toLowerCase() == "c71" || cameraInfo.model.toLowerCase() == "ipc") {
                            val param = CLXPlayerParam()
                            param.setNeedBuffer(true)
                            playerController.preparePlayer(param)
                        } else {
                            playerController.preparePlayer()
                        }
                        playerController.start()
                    }
                }

                override fun onCameraMessage(
                    event: OnCameraMessageListener.MessageType?,
                    origin: Any?,
                    extraValues: MutableMap<String, String>?
                ) {
                    // request 1816 carries the camera's on/off state: 4 = turned off, 1 = turned on
                    if ((event == OnCameraMessageListener.MessageType.CameraMessage) && (origin is IXmppRequest) && (origin.request == 1816)) {
                        val request = origin as XmppSettingsRequest
                        val newState = Integer.parseInt(request.paramValue.toString())
                        // State 4 shows the off text. State 1 clears it and shows the spinner
                        // without preparing the player again.
                        if (newState == 4) {
                            if (request.srcId == cameraInfo.srcId) {
                                cameraIsSleep = true
                                cameraStatus.visibility = View.VISIBLE
                                cameraStatus.text = resources.getString(R.string.camera_turned_off)
                                cameraStatus.setCompoundDrawablesWithIntrinsicBounds(
                                    resources.getDrawable(R.mipmap.ic_camera_suspension_sleep),
                                    null,
                                    null,
                                    null
                                )
                                loadingView.visibility = View.GONE
                            }
                        } else if (newState == 1) {
                            if (request.srcId == cameraInfo.srcId) {
                                cameraStatus.visibility = View.GONE
                                loadingView.visibility = View.VISIBLE
                                cameraIsSleep = false
                            }
                        }
                    }
                }

            }
        // The non-null assertion holds because the field was assigned just above.
        SDKInstance.getInstance().registerCameraMessageListener(mCameraMessageListener!!)
    }
}
