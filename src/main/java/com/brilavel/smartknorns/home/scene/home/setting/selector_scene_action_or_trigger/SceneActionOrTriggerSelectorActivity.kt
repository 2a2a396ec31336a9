/*
 * A selection screen for one scene action or scene trigger, read from the "type" and "object"
 * intent extras. It hands back the edited object under "object" with RESULT_OK. init reads the
 * extras first, then initView adds a save icon to the toolbar and fills the list adapter for the
 * active mode. In action mode the screen can show a delay wheel, a room picker and the save icon,
 * and saving writes the chosen position, the room and the delay into the action. In trigger mode,
 * tapping a row saves that position and closes at once. Room picks arrive in onActivityResult and
 * update mRoomId and mRoomName, which the save handler copies into the action.
 */
package com.brilavel.smartknorns.home.scene.home.setting.selector_scene_action_or_trigger

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.home.house.room_management.RoomListActivity
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.util.ActivitySkipUtil.ConditionType
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.WheelDialog
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.seojin.uiot.R
import kotlinx.android.synthetic.main.activity_scene_action_or_trigger_selector.*

import java.io.Serializable

class SceneActionOrTriggerSelectorActivity : BaseActivity() {
    /**
     * Created only for actions with a delay, and used only by the delay row's click listener set
     * up in that same branch.
     */
    private lateinit var mDelayDialog: WheelDialog
    private var mCurrentConditionType = ConditionType.ACTION //当前选择到的是 ACTION还是 TRIGGER
    /**
     * initData sets only one of mAction and mTrigger, depending on the class of the "object"
     * extra.
     */
    private var mAction: SceneActionVO? = null
    private lateinit var mSaveView: ImageView
    private var mTrigger: SceneTriggerVO? = null
    private lateinit var mAdapter : SceneActionOrTriggerSelectorAdapter
    /**
     * Room shown and saved for room-enabled actions; it starts as my_room with id "0" when the
     * action has no value map yet.
     */
    private var mRoomName = ""
    private var mRoomId = ""

    init {
        this.setLayoutId(R.layout.activity_scene_action_or_trigger_selector)
    }


    override fun init() {
        initData()
        // initData closes the screen when its "object" is missing: there is nothing to show then.
        if (!isFinishing) initView()
    }

    private fun initData() {
        val objSceneConditionType = intent.getSerializableExtra("type")
        // initView branches on this type and reads mAction or mTrigger with !!, so the type has to
        // match the class of the "object" extra.
        mCurrentConditionType = objSceneConditionType as ActivitySkipUtil.ConditionType

        val objObject = intent.getSerializableExtra("object")

        if (objObject == null) {
            Toast.makeText(this, "data error!", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        if (objObject is SceneActionVO){
            mAction = objObject
        }else if (objObject is SceneTriggerVO){
            mTrigger = objObject
        }
    }

    private fun initView() {
        mSaveView = ImageView(this)
        mSaveView.setImageResource(R.drawable.selector_common_save)
        mSaveView.scaleType = ImageView.ScaleType.CENTER
        // Starts disabled; the delay listener or a room result enables it, and the adapter also
        // gets this view.
        mSaveView.isEnabled = false
        val layoutParams = ViewGroup.LayoutParams(ScreenUtil.dip2px(this, 44f), ScreenUtil.dip2px(this, 44f))
        mSaveView.layoutParams = layoutParams
        mSaveView.background = systemRippleDrawable
        addViewToRight(mSaveView)
        mSaveView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Defaults to the launching intent, which is replaced in action mode by a new
                // Intent that carries the edited action.
                var result = intent
                if (mCurrentConditionType == ConditionType.ACTION) {
                    mAction!!.saveAction(mAdapter.getActionSelectPosition())
                    if (mAction!!.enableSelectRoom()){
                        // The old map is replaced, so after saving it holds only roomId and
                        // roomName.
                        mAction!!.actionValueMap = HashMap()
                        mAction!!.actionValueMap.put("roomId", mRoomId)
                        mAction!!.actionValueMap.put("roomName",mRoomName)
                    }
                    mAction!!.delay = mAction!!.delay
                    result = Intent().putExtra("object", mAction as Serializable)
                }
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        })
        mAdapter = SceneActionOrTriggerSelectorAdapter(this, mSaveView)
        sceneConditionListView.layoutManager = LinearLayoutManager(this)
        sceneConditionListView.adapter = mAdapter

        titleTV.setTextColor(Color.parseColor("#595959"))
        if (mCurrentConditionType == ConditionType.ACTION) {
            titleTV.text = mAction!!.getActionListDisplayName(this)

            // Actions with a delay show the delay row and the save icon. Other actions hide both,
            // and a row tap clicks save, so the choice is returned at once.
            if (mAction!!.hasDelay()) {

                delayView.text = TimeUtil.intToMinuteAndSecond(this, mAction!!.delay)
                mDelayDialog = WheelDialog(this)
                mDelayDialog.initAsDelay(getString(R.string.scene_trigger_condition_select_delay_time), mAction!!.delay.toString(),object : WheelDialog.DelaySelectListener{
                    override fun onDelaySelectChanged(minute : Int , second : Int) {
                        // With no value map, save is enabled only if the adapter reports a
                        // selected position (>= 0); with a map it is always enabled.
                        if (mAction!!.actionValueMap == null) {
                            mSaveView.isEnabled = false
                            mSaveView.setSelected(false)

                            if (mAdapter.getActionSelectPosition() >= 0) {
                                mSaveView.isEnabled = true
                                mSaveView.setSelected(true)
                            }
                        }else{
                            mSaveView.isEnabled=true
                            mSaveView.setSelected(true)
                        }
                        // Converts the wheel to seconds, e.g. 2 min 15 s gives 2*60+15 = 135,
                        // which is stored as the action delay and shown again as text.
                        val delaySeconds = (minute * 60) + second
                        mAction!!.delay = delaySeconds
                        delayView.text = TimeUtil.intToMinuteAndSecond(this@SceneActionOrTriggerSelectorActivity,delaySeconds) ;
                    }

                })
                delayLayoutView.setOnClickListener(object : OnClickListener{
                    override fun onClick(v: View?) {
                        mDelayDialog.show()
                    }
                });
            } else {
                mActionLineView.visibility = View.GONE
                // An empty item list swaps the list and its header for mNoMoreView.
                if (mAction!!.getActionItemList(this).size <= 0) {
                    mNoMoreView.visibility = View.VISIBLE
                    sceneConditionListView.visibility = View.GONE
                    actionsTextView.visibility = View.GONE
                }
                delayRootView.visibility = View.GONE
                mSaveView.visibility = View.GONE
                mAdapter!!.setAdapterOnItemClickListener(object : SceneActionOrTriggerSelectorAdapter.AdapterItemClickListener {
                    override fun onAdapterItemClicked() {
                        mSaveView.performClick()
                    }
                })
            }
            if (mAction!!.enableSelectRoom()){
                // With no map, the defaults are set in the fields only; mHomeNameview keeps its
                // layout text.
                if (mAction!!.actionValueMap == null){
                    mRoomName = getString(R.string.my_room)
                    mRoomId = "0"
                }else{
                    mRoomId = mAction!!.actionValueMap.get("roomId").toString()
                    mRoomName = mAction!!.actionValueMap.get("roomName").toString()
                    mHomeNameview.text = mRoomName
                }
                mSelectRoomRootView.visibility = View.VISIBLE
                mSelectRoomRootView.setOnClickListener(object : OnClickListener{
                    override fun onClick(v: View?) {
                        val intent = Intent(this@SceneActionOrTriggerSelectorActivity, RoomListActivity::class.java)
                        // Passes the current room name as "default" and asks the list to include
                        // the my-home entry.
                        intent.putExtra("default",mRoomName)
                        intent.putExtra("is_show_my_home",true)
                        // The result comes back in onActivityResult, where the room branch tests
                        // only resultCode.
                        startActivityForResult(intent,1000)
                    }
                })
            }else{
                mSelectRoomRootView.visibility = View.GONE
            }
            var actions = mAction!!.getActionItemList(this)
            // The adapter gets the item list and the action's stored index, which it can show as
            // the current choice.
            mAdapter.setActionData(actions, mAction!!.actionIndex)
        } else {
            mActionLineView.visibility = View.GONE
            mSelectRoomRootView.visibility = View.GONE
            delayRootView.visibility = View.GONE
            actionsTextView.visibility = View.GONE
            mSaveView.visibility = View.GONE
            titleTV.text = mTrigger!!.getTriggerListDisplayName(this)
            mAdapter.setTriggerData(mTrigger!!.triggerItemList,mTrigger!!.triggerIndex)
            // In trigger mode a tap saves the adapter's selected position into the trigger and
            // finishes with it as the result.
            mAdapter.setAdapterOnItemClickListener(object : SceneActionOrTriggerSelectorAdapter.AdapterItemClickListener {
                override fun onAdapterItemClicked() {
                    var result = intent
                    if (mCurrentConditionType == ConditionType.TRIGGER){
                        mTrigger!!.saveTrigger(mAdapter.getActionSelectPosition())
                        result = Intent().putExtra("object", mTrigger as Serializable)
                    }
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 12 replaces mTrigger with the returned object and passes it
        // straight on as this screen's result.
        if (requestCode == 12 && data != null) {
            mTrigger = data.getSerializableExtra("object") as SceneTriggerVO
            val intent = Intent()
            intent.putExtra("object", mTrigger as Serializable)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        //房间选择
        if (resultCode == Activity.RESULT_OK){
            if (data != null){
                //如果非空字符串，带回了房间ID，尝试查询
                val roomId = data.getStringExtra("room_id")
                // A non-empty room_id is looked up. Type 98 keeps room.id with the default room
                // name. Type 99 maps to id "0" with my_room. Any other type keeps the id as
                // returned; for example "abc" stays "abc" and shows the room's own name.
                if (roomId != null && roomId != ""){
                    val room = RoomDao.findRoomByRoomId(this,roomId)
                    if (room.roomType == 98){
                        mRoomId = room.id.toString()
                        room.name = getString(R.string.room_management_room_name_default)
                    }else if (room.roomType == 99){
                        mRoomId = "0"
                        room.name = getString(R.string.my_room)
                    }else{
                        mRoomId = roomId
                    }
                    mRoomName =  room.name
                    mHomeNameview.text = room.name
                }else{
                    // A missing or empty id falls back to the room of type 98, using its roomId
                    // field and the default room name.
                    val room = RoomDao.findRoomByRoomType(this,98)
                    mRoomId = room.roomId
                    mRoomName = resources.getString(R.string.room_management_room_name_default)
                    mHomeNameview.text = mRoomName
                }
                // Save is enabled here only if the action already has a stored index >= 0; trigger
                // mode leaves it unchanged.
                if (mAction != null){
                    if (mAction!!.actionIndex >= 0){
                        mSaveView.isEnabled = true
                        mSaveView.setSelected(true)
                    }
                }
            }
        }
    }

    /**
     * Finishes after the base class has handled the back click, with no result set here.
     */
    override fun onBackClick() {
        super.onBackClick()
        finish()
    }
}
