/*
 * Creates or edits a blacklist entry: a "type" extra of "1" opens an empty form, and "2" fills the
 * form from a BackList passed in the "data" extra. Picking a photo runs onActivityResult, which
 * checks the photo for a face, shows it, Base64-encodes it and hands it to uploadPhoto;
 * uploadPhoto stores the returned picture URL in originPicUrl. The save button validates the form
 * and refuses to continue while photoUploading is true. It then extracts a face feature from the
 * shown image and calls saveBlacklist, which posts the form, URL and feature and closes the screen
 * on code 200.
 */
package com.lannelor.vanalyasis.view.drive

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.deepcam.commsdk.FaceSdkManager
import com.lannelor.vanalyasis.R
import com.lannelor.vanalyasis.bean.BackList
import com.lannelor.vanalyasis.entity.ServerResponse
import com.lannelor.vanalyasis.util.NetworkUtil
import com.lannelor.vanalyasis.util.StatusBarUtil
import com.lannelor.vanalyasis.util.VanaUtils
import com.lannelor.vanalyasis.view.BaseActivity
import com.lannelor.vanalyasis.view.VApplication
import com.lannelor.vanalyasis.view.dialog.LoadingDialog
import com.lannelor.vanalyasis.callback.ResponseCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wildma.pictureselector.PictureSelector
import com.wildma.pictureselector.ImageUtils

import java.util.regex.Pattern

import org.json.JSONObject

class CURDBlackActivity : BaseActivity() {
    /**
     * Set to true only for type "2"; entity is initialized only in that case, and saveBlacklist
     * reads it only when this flag is set.
     */
    private var editMode = false
    lateinit var entity: BackList
    /**
     * A new dialog is created on each save click, and only the saveBlacklist callbacks dismiss it.
     */
    lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curd_black)
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary))
        if (intent != null) {
            // A missing extra or any value other than "1" or "2" leaves the layout's default texts
            // and stays in create mode.
            if (intent.getStringExtra("type") == "1") {
                (findViewById(R.id.title_centre) as TextView).text = "设置黑名单"
                (findViewById(R.id.btn_save) as Button).text = "保存"
            } else if (intent.getStringExtra("type") == "2") {
                entity = intent.getSerializableExtra("data") as BackList
                (findViewById(R.id.title_centre) as TextView).text = "修改黑名单"
                (findViewById(R.id.btn_save) as Button).text = "确认"
                editMode = true
                // Seeding the URL from the existing entry lets an edit be saved without uploading
                // a new photo; a null URL becomes "".
                originPicUrl = entity.originpicurl ?: ""
                (findViewById(R.id.tv_name) as EditText).setText(entity.bname)
                (findViewById(R.id.tv_number) as EditText).setText(entity.idnumber)
                (findViewById(R.id.tv_remake) as EditText).setText(entity.description)
                // The default avatar is both placeholder and error image, so an entry without a
                // loadable picture still shows a drawable.
                Glide.with(this).load(entity.originpicurl)
                        .apply(RequestOptions.placeholderOf(R.drawable.personnel_avatar).error(R.drawable.personnel_avatar))
                        .into((findViewById(R.id.nice_iv0) as ImageView))
            }
        }
        (findViewById(R.id.title_left) as TextView).text = "返回"
        (findViewById(R.id.title_left) as TextView).setOnClickListener { finish() }
        // The face SDK is set up on every onCreate, before any detectFace call in the save handler
        // or in onActivityResult.
        FaceSdkManager.getInstance().init(this, true, 0, 4)
        FaceSdkManager.getInstance().loadFeatureCache("", false)
        (findViewById(R.id.btn_save) as Button).setOnClickListener {
            // The checks run in order and the first failure shows its toast and stops; comparison
            // is with "" exactly, so whitespace-only input passes.
            if ((findViewById(R.id.tv_name) as EditText).text.toString() == "") {
                showToast("姓名不能为空")
                return@setOnClickListener
            }
            if ((findViewById(R.id.tv_number) as EditText).text.toString() == "") {
                showToast("身份证件号不能为空")
                return@setOnClickListener
            }
            // Saving during an upload would send the old or empty originPicUrl instead of the new
            // photo's URL.
            if (photoUploading) {
                showToast("照片上传中，请稍候")
                return@setOnClickListener
            }
            // The feature comes from whatever bitmap the view currently shows: either a newly
            // picked photo or the picture Glide loaded for an edit.
            val drawable = (findViewById(R.id.nice_iv0) as ImageView).drawable as BitmapDrawable
            val bmp = drawable.bitmap
            val faceInfo = FaceSdkManager.getInstance().detectFace(bmp)
            if (faceInfo == null) {
                showToast("请上传人脸照片")
                return@setOnClickListener
            }
            // This feature string is sent as origineigenvalues next to originPicUrl.
            val feature = FaceSdkManager.getInstance().getFaceFeature(bmp, faceInfo)
            loadingDialog = LoadingDialog.create(this, false)
            loadingDialog.show()
            saveBlacklist(feature)
        }
        (findViewById(R.id.nice_iv0) as ImageView).setOnClickListener { openPicker() }
        (findViewById(R.id.iv_black) as ImageView).setOnClickListener { openPicker() }
    }

    private fun openPicker() {
        // Request code 21 is the value onActivityResult checks for.
        PictureSelector.create(this, 21).selectPicture(true, 200, 200, 1, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; only a null data intent is skipped.
        if (requestCode == 21) {
            if (data != null) {
                val bitmap = ImageUtils.getBitmap(data.getStringExtra("image_Path"))
                val faceInfo = FaceSdkManager.getInstance().detectFace(bitmap)
                // A photo without a face is rejected before it is displayed, so the image view and
                // originPicUrl keep their previous values.
                if (faceInfo == null) {
                    showToast("请上传人脸照片")
                    return
                }
                (findViewById(R.id.nice_iv0) as ImageView).setImageBitmap(bitmap)
                var result = VanaUtils.bitmapToBase64(bitmap)
                // strip whitespace and line breaks from the Base64 text
                val p = Pattern.compile("\\s*|\t|\r|\n")
                result = p.matcher(result).replaceAll("")
                uploadPhoto(result)
            }
        }
    }

    /**
     * This value changes only on an upload answered with code 200; a failed or rejected upload
     * keeps the previous URL.
     */
    var originPicUrl: String = ""
    /**
     * Set before the request is sent and cleared in both callbacks, which unblocks the save
     * button.
     */
    private var photoUploading = false

    private fun uploadPhoto(codePic: String) {
        try {
            val json = JSONObject()
            json.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"))
            json.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"))
            // The org id is userorgid when that preference is non-empty and commonOrgId otherwise;
            // saveBlacklist uses the same rule.
            if (VanaUtils.getPreference(this, "userorgid") != "") {
                json.put("orgid", VanaUtils.getPreference(VApplication.context, "userorgid"))
            } else {
                json.put("orgid", VanaUtils.getPreference(VApplication.context, "commonOrgId"))
            }
            // The image is sent as a JPEG data URI built from the cleaned Base64 text.
            json.put("pic", "data:image/jpeg;base64,$codePic")
            json.put("warnflag", false)
            photoUploading = true
            OkGo.post<ServerResponse<Any>>("https://203.0.113.10:8084/appapi/api/2.2/backlist/uploadpic")
                    .tag(this)
                    .upJson(json)
                    .execute(object : ResponseCallback<ServerResponse<Any>>() {
                        override fun onError(response: Response<ServerResponse<Any>>) {
                            photoUploading = false
                            NetworkUtil.showToast(response.exception.message, false)
                        }

                        override fun onSuccess(response: Response<ServerResponse<Any>>) {
                            photoUploading = false
                            val code = response.body().code
                            if (code == 200) {
                                // On success the server result is taken as the stored picture URL,
                                // which saveBlacklist later sends as originpicurl.
                                originPicUrl = response.body().result as String
                            }
                        }

                    })
        } catch (e: Exception) {
            // An exception while building the request is only printed, with no toast shown.
            e.printStackTrace()
        }

    }

    private fun saveBlacklist(feature: String) {
        try {
            val json = JSONObject()
            json.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"))
            json.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"))
            if (VanaUtils.getPreference(this, "userorgid") != "") {
                json.put("orgid", VanaUtils.getPreference(VApplication.context, "userorgid"))
            } else {
                json.put("orgid", VanaUtils.getPreference(VApplication.context, "commonOrgId"))
            }
            json.put("bname", (findViewById(R.id.tv_name) as EditText).text.toString())
            json.put("IDnumber", (findViewById(R.id.tv_number) as EditText).text.toString())
            json.put("description", (findViewById(R.id.tv_remake) as EditText).text.toString())
            // In edit mode this is the entry's existing URL unless a newer upload succeeded.
            json.put("originpicurl", originPicUrl)
            json.put("origineigenvalues", feature)
            // Only backlistid separates an update from a create, since both post to the same
            // endpoint.
            if (editMode) {
                json.put("backlistid", entity.backlistid)
            }
            OkGo.post<ServerResponse<Any>>("https://203.0.113.10:8084/appapi/api/2.2/backlist/savebacklist")
                    .tag(this)
                    .upJson(json)
                    .execute(object : ResponseCallback<ServerResponse<Any>>() {
                        override fun onError(response: Response<ServerResponse<Any>>) {
                            // isShowing guards the dismiss, so a dialog that is already closed is
                            // left alone.
                            if (loadingDialog.isShowing) {
                                loadingDialog.dismiss()
                            }
                            NetworkUtil.showToast(response.exception.message, false)
                        }

                        override fun onSuccess(response: Response<ServerResponse<Any>>) {
                            val code = response.body().code
                            if (code == 200) {
                                // The screen closes only on code 200, but the server message is
                                // shown as a toast for every successful response.
                                finish()
                            }
                            NetworkUtil.showToast(response.body().msg, false)
                            if (loadingDialog.isShowing) {
                                loadingDialog.dismiss()
                            }
                        }

                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
