/*
 * Lets a user compose a feedback report with a question type, contact, text and photos, or shows
 * an existing feedback item read-only when one arrives in the "bean" intent extra. init picks the
 * mode once and wires the views, and a text watcher keeps the character counter and the commit
 * button in step with the trimmed text length. In compose mode, onBackClick saves a draft to local
 * storage and init restores it on the next visit, so both sides must agree on FeedbackInputLocal's
 * fields and the 1-based question type. Adding a photo runs in order: tile click, permission
 * request, source dialog, then onActivityResult appends the chosen path to the adapter.
 */
package com.brilavel.smartknorns.module.user.suggested_feedback

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.provider.MediaStore
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.database.dao.UserDao
import com.brilavel.smartknorns.database.model.UserModel
import com.brilavel.smartknorns.module.user.feedback_list.FeedbackListActivity
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.util.FileUtil
import com.brilavel.smartknorns.util.FilterEmojiTextWatcher
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.konke.model.network.response.GetFeedbackListResponse
import com.seojin.uiot.R

import java.io.File

import org.json.JSONArray

/**
 * Serves as the photo adapter's item listener and as the click listener of the history button
 * placed in the title bar.
 */
class AddSuggestedFeedbackActivity : BaseActivity(), PhotoPickAdapter.OnItemClickListener,
    View.OnClickListener {
    init {
        layoutId = R.layout.activity_add_suggested_feedback
    }

    private lateinit var mFeedbackHistoryBtn: ImageView
    /**
     * File name of the pending camera shot; set when the camera is launched and read back when its
     * result arrives to rebuild the full path under DCIM.
     */
    private var mCameraName = ""
    /**
     * Zero-based index into the two question descriptions; drafts store it as index + 1, so index
     * 1 is saved as type 2.
     */
    var mCheckedItem = 0

    lateinit var mAdapter: PhotoPickAdapter
    private var mUserModel: UserModel? = null
    /**
     * True when no feedback item was passed in, which selects the editable compose mode over the
     * read-only view.
     */
    private var mIsAdd: Boolean = true
    private var mFeedbackList : GetFeedbackListResponse.FeedbackList? = null


    /**
     * Besides the emoji filtering done by the parent watcher, refreshes the counter and the commit
     * button state on every change.
     */
    private val mContentFilterEmojiTextWatcher = object : FilterEmojiTextWatcher(this) {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(text, start, before, count)
            val inputContent = text?.trim()
            // Counts the trimmed text: "  hello  " gives 5, so the counter reads 5/300 and, being
            // under 6, the commit button stays disabled and unselected.
            val inputCount = inputContent?.length ?: 0
            findViewById<TextView>(R.id.inputCountView)
                .text = "${inputCount}/300"
            if(inputCount < 6) {
                findViewById<TextView>(R.id.commitBtn).isEnabled = false
                findViewById<TextView>(R.id.commitBtn).isSelected = false
                findViewById<TextView>(R.id.commitBtn)
                    .setTextColor(Color.parseColor("#333333"))
            } else {
                findViewById<TextView>(R.id.commitBtn).isEnabled = true
                findViewById<TextView>(R.id.commitBtn).isSelected = true
                findViewById<TextView>(R.id.commitBtn)
                    .setTextColor(Color.parseColor("#FFFFFF"))
            }
        }
    }
    override fun init() {
        // A missing extra casts to null, which means compose mode.
        mFeedbackList = intent.getSerializableExtra("bean") as GetFeedbackListResponse.FeedbackList?
        mIsAdd = mFeedbackList == null
        val titleView = findViewById<TextView>(R.id.titleTV)
        titleView.text = getString(R.string.home_me_feedback)
        // The history button is built in code with a 44dp minimum touch size and added to the
        // right side of the title bar.
        mFeedbackHistoryBtn = ImageView(this)
        mFeedbackHistoryBtn.setImageResource(R.mipmap.common_record_black)
        mFeedbackHistoryBtn.scaleType = ImageView.ScaleType.CENTER
        mFeedbackHistoryBtn.minimumWidth = ScreenUtil.dip2px(this, 44F)
        mFeedbackHistoryBtn.minimumHeight = ScreenUtil.dip2px(this, 44F)
        mFeedbackHistoryBtn.background = getSystemRippleDrawable()
        mFeedbackHistoryBtn.tag = "feedback_btn"
        mFeedbackHistoryBtn.setOnClickListener(this)
        addViewToRight(mFeedbackHistoryBtn)
        mAdapter = PhotoPickAdapter(this, this)
        val mRecyclerView = findViewById<RecyclerView>(R.id.photoListView)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        val itemList = mutableListOf<PhotoData>()
        // The grid starts with one entry that has an empty path and is flagged as default;
        // clicking that entry starts the photo-adding flow.
        itemList.add(PhotoData("", true, System.currentTimeMillis()))
        mAdapter.setData(itemList)

        val questionLayout = findViewById<LinearLayout>(R.id.labelRootView)
        questionLayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                showSelectQuestionDialog()
            }
        })

        // Starts disabled because the content box is empty until text is typed or a draft is
        // restored.
        findViewById<TextView>(R.id.commitBtn).isEnabled = false
        findViewById<TextView>(R.id.commitBtn).isSelected = false
        findViewById<TextView>(R.id.commitBtn)
            .setTextColor(Color.parseColor("#333333"))

        findViewById<TextView>(R.id.commitBtn).setOnClickListener(object : CommitClickListener(this) {

        })

        // Registered before any setText call below, so restoring a draft also runs this watcher
        // and refreshes the counter.
        findViewById<EditText>(R.id.contentInputView)
            .addTextChangedListener(mContentFilterEmojiTextWatcher)

        // Looks up the current user by the id kept in the "userinfo" preferences; the contact
        // field is prefilled from that user's mobile number.
        mUserModel = UserDao.getUserByUserId(
            this@AddSuggestedFeedbackActivity,
            LocalInfoUtil.getValueFromSP(
                this,
                "userinfo",
                "userid"
            )
        )
        var mobileNum = mUserModel!!.mobilenum
        val vendorID = getString(R.string.vendor_id)
        // The stored account name carries the vendor id as a suffix; show it without that suffix
        if (mobileNum.endsWith(vendorID)) {
            mobileNum = mobileNum.substring(0, mobileNum.length - vendorID.length)
        }
        findViewById<EditText>(R.id.contactInputView).setText(mobileNum)

        if(mIsAdd) {
            // Restore the unsent input saved when the page was last left
            var localInput =
                FileUtil.local2Object(this@AddSuggestedFeedbackActivity, "feedback", "feedback_input")
            if (localInput is FeedbackInputLocal) {
                var content = localInput.content
                // Checks the raw saved length; the setText on the content box further down then
                // reruns the watcher, which applies the trimmed count.
                if (content.length < 6) {
                    findViewById<TextView>(R.id.commitBtn).isEnabled = false
                    findViewById<TextView>(R.id.commitBtn).isSelected = false
                    findViewById<TextView>(R.id.commitBtn)
                        .setTextColor(Color.parseColor("#333333"))
                } else {
                    findViewById<TextView>(R.id.commitBtn).isEnabled = true
                    findViewById<TextView>(R.id.commitBtn).isSelected = true
                    findViewById<TextView>(R.id.commitBtn)
                        .setTextColor(Color.parseColor("#FFFFFF"))
                }
                val questionDesc = arrayOf(
                    getString(R.string.feedback_function),
                    getString(R.string.feedback_question_device)
                )
                // Saved types are 1-based: type 1 maps to the first description and type 2 to the
                // second.
                findViewById<TextView>(R.id.questionDescView).text = questionDesc[localInput.questionType - 1]
                mCheckedItem = localInput.questionType - 1
                findViewById<EditText>(R.id.contactInputView).setText(localInput.contact)
                findViewById<EditText>(R.id.contentInputView).setText(localInput.content)

                // Empty paths were saved from the default add entry, so they come back as that
                // entry; every other path becomes a normal photo.
                val itemList = mutableListOf<PhotoData>()
                localInput.imags.forEach {
                    if (it == "") {
                        itemList.add(PhotoData(it, true, System.currentTimeMillis()))
                    } else {
                        itemList.add(PhotoData(it, false, System.currentTimeMillis()))
                    }
                }
                mAdapter.setData(itemList)
            }
        } else {
            val questionDesc = arrayOf(
                getString(R.string.feedback_function),
                getString(R.string.feedback_question_device)
            )
            // The item's report type uses the same 1-based mapping as drafts.
            findViewById<TextView>(R.id.questionDescView).text = questionDesc[mFeedbackList!!.reportType - 1]
            findViewById<EditText>(R.id.contactInputView).setText(mFeedbackList!!.contactInfo)
            // Read-only view: inputs are disabled or hidden, the stored text appears in a plain
            // text view instead, and the question selector and history button are turned off.
            findViewById<EditText>(R.id.contactInputView).isEnabled = false
            findViewById<EditText>(R.id.contentInputView).visibility = View.GONE
            findViewById<TextView>(R.id.commitBtn).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.labelRootView).isEnabled = false

            findViewById<TextView>(R.id.contentView).text = mFeedbackList!!.content
            findViewById<TextView>(R.id.inputCountView).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.contentView).visibility = View.VISIBLE
            mFeedbackHistoryBtn.visibility = View.INVISIBLE
            findViewById<EditText>(R.id.contactInputView).hint = ""
            val itemList = mutableListOf<PhotoData>()
            // Attachments arrive as a JSON array of strings; if parsing fails, the exception is
            // swallowed and the grid stays empty.
            try {
                var adjunct = mFeedbackList!!.adjunct
                var adjunctJson = JSONArray(adjunct)
                for(i in 0 until adjunctJson.length()) {
                    val photo = adjunctJson.optString(i)
                    itemList.add(PhotoData(photo, false, System.currentTimeMillis()))
                }
            }catch (e: Exception) {
            }
            mAdapter.setData(itemList, true)
        }
    }

    /**
     * Saves the draft only in compose mode, then closes the page either way.
     */
    override fun onBackClick() {
        super.onBackClick()
        if(mIsAdd) {
            // Includes the default add entry's empty path, which init uses to rebuild that entry.
            val path = mutableListOf<String>()
            mAdapter.list.forEach {
                path.add(it.filePath)
            }
            val content = findViewById<EditText>(R.id.contentInputView).text.toString()
            // Converts the zero-based selection back to the 1-based type that init expects.
            val type = mCheckedItem + 1
            val contact = findViewById<EditText>(R.id.contactInputView)
                .text.toString()
            val data = FeedbackInputLocal(content, path, type, contact)
            FileUtil.object2Local(this@AddSuggestedFeedbackActivity, "feedback", "feedback_input", data)
        }
        finish()
    }

    /**
     * Only the default entry reacts; it asks for camera and storage access under request code 10,
     * and the answer arrives in onRequestPermissionsResponse.
     */
    override fun onAdapterItemClicked(view: View, photoData: PhotoData) {
        if (photoData.isDefault) {
            applyPermissions(
                arrayOf<String>(
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ), 10
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Zero is the platform's cancel result, so a cancelled picker or camera adds nothing.
        if (resultCode != 0) {
            when (requestCode) {
                IMAGE_REQUEST_CODE -> {
                    // Resolves the returned content Uri to a file path, falling back to an empty
                    // string when none is found.
                    val imagePath = FileUtil.getPath(this, FileUtil.getUri(data, contentResolver)) ?: ""
                    val photoData = PhotoData(imagePath, false, System.currentTimeMillis())
                    mAdapter.addData(photoData)
                }
                CAMERA_REQUEST_CODE -> {
                    // The camera returns no path, so it is rebuilt from the DCIM folder and the
                    // name chosen when the camera was started.
                    val imagePath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        mCameraName).path
                    val photoData = PhotoData(imagePath, false, System.currentTimeMillis())
                    mAdapter.addData(photoData)
                }
            }
        }
    }


    override fun onRequestPermissionsResponse(
        permissionsCancel: ArrayList<String>,
        permissionsDenied: ArrayList<String>,
        requestCode: Int
    ) {
        super.onRequestPermissionsResponse(permissionsCancel, permissionsDenied, requestCode)
        // If everything is granted, the source dialog opens; if anything is denied, a dialog
        // offers a jump to system settings; if requests were only cancelled, nothing happens.
        if (permissionsCancel.size == 0 && permissionsDenied.size == 0) {
            showSelectPhotoDialog()
        } else if (permissionsDenied.isNotEmpty()) {
            val message = resources
                .getString(R.string.dialog_request_permission_message
                    , this.resources
                        .getString(com.v2.clsdk.R.string.app_name)
                    , (getString(R.string.permission_camera)
                            + "、" + getString(R.string.permission_storage)))
            AlertUtil.showDialog(this@AddSuggestedFeedbackActivity
                , this.getString(R.string.dialog_request_permission_title)
                , message
                , this@AddSuggestedFeedbackActivity
                    .getString(R.string.go_to_setting)
                , this@AddSuggestedFeedbackActivity
                    .getString(R.string.common_cancel)
                , object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, which: Int){
                        ActivitySkipUtil.skipSystemSetting(this@AddSuggestedFeedbackActivity)
                    }
                }
                , null)
        }
    }

    private fun showSelectPhotoDialog() {
        val alertDialog = AlertDialog.Builder(
            ContextThemeWrapper(this,
                R.style.MaterialDesign)
        )
            .setTitle(getString(R.string.select_photo))
            .setItems(arrayOf(resources.getString(R.string.attach_take_pic), resources.getString(R.string.select_local_image_1140)),
                (DialogInterface.OnClickListener { di, which ->
                    when (which) {
                        // Option 0 takes a new picture into a named file under the public DCIM
                        // folder; option 1 opens a generic image picker.
                        0 -> {
                            val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            val fileDir =
                                Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DCIM
                                )
                            // The timestamp keeps each shot's file name distinct, and the name is
                            // held in a field because the result callback needs it.
                            mCameraName =
                                "konkephoto" + System.currentTimeMillis() + ".jpg"
                            // A content Uri from the app's FileProvider, which the camera may write to.
                            val uri =
                                FileProvider.getUriForFile(this, "$packageName.fileprovider", File(fileDir, mCameraName))
                            openCameraIntent
                                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            startActivityForResult(
                                openCameraIntent,
                                CAMERA_REQUEST_CODE
                            )
                        }
                        1 -> {
                            val intent = Intent()
                            intent.type = "image/*"
                            intent.action = Intent.ACTION_GET_CONTENT
                            startActivityForResult(
                                intent,
                                IMAGE_REQUEST_CODE
                            )
                        }
                    }
                })
            )
            .setCancelable(false)
            .setNegativeButton(resources.getString(R.string.common_cancel), null).show()
        // Fetched after show(), since the dialog's buttons exist only once it has been shown.
        val button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        button.setTextColor(Color.parseColor("#008577"))
    }

    /**
     * Pre-selects the current choice; picking an item stores its index, updates the label and
     * closes the dialog.
     */
    private fun showSelectQuestionDialog() {
        val items = arrayOf(getString(R.string.feedback_function), getString(R.string.feedback_question_device))
        val alertDialog = AlertDialog.Builder(
            ContextThemeWrapper(this,
                R.style.MaterialDesign))
            .setTitle((R.string.feedback_label_name))
            .setSingleChoiceItems(items, mCheckedItem,
                (DialogInterface.OnClickListener { di, which ->
                    mCheckedItem = which
                    findViewById<TextView>(R.id.questionDescView).text = items[which]
                    di.dismiss()
                })
            )
            .setCancelable(false)
            .setNegativeButton(resources.getString(R.string.common_cancel), null)
            .show()
        val button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        button.setTextColor(Color.parseColor("#008577"))
    }

    companion object {
        /**
         * Request codes that let onActivityResult tell gallery results from camera results.
         */
        private const val IMAGE_REQUEST_CODE = 997
        private const val CAMERA_REQUEST_CODE = 998
    }

    /**
     * The history button registers this activity as its click listener, and any click routed here
     * opens the feedback list.
     */
    override fun onClick(v: View?) {
        startActivity(Intent(this@AddSuggestedFeedbackActivity, FeedbackListActivity::class.java))
    }
}
