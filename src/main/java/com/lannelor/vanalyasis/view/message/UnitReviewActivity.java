/*
 * Shows one unit-review event loaded from the server and lets the reviewer pass it, reject it, or
 * open its images full screen. onCreate reads the serialized EHouseReviewEntity from the "obj"
 * extra, sets the title from its event type and calls loadEventDetail with its event id.
 * loadEventDetail sends a JSON body with that id and the stored user id and token. On code 200 it
 * fills imageUrls and the two thumbnails, then copies the unit and person fields into the edit
 * texts. The image click handlers open the viewer only after that
 * response has added at least one URL. Passing calls submitVerify, which closes the screen when
 * the server answers with code 200.
 */
package com.lannelor.vanalyasis.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.bean.EHouseReviewEntity;
import com.lannelor.vanalyasis.bean.EUnitInfo;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.util.AesEncryptor;
import com.lannelor.vanalyasis.util.DateUtil;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：单位审核界面
 */
public class UnitReviewActivity extends BaseActivity {

    @ViewInject(id = R.id.title_bar_back)
    TextView backView;
    @ViewInject(id = R.id.title_bar_title)
    TextView titleView;

    @ViewInject(id = R.id.iv_personnel)
    ImageView personnelImage;
    @ViewInject(id = R.id.iv_house)
    ImageView houseImage;
    @ViewInject(id = R.id.add_unit_address)
    EditText addressEdit;
    @ViewInject(id = R.id.add_unit_name)
    EditText unitNameEdit;
    @ViewInject(id = R.id.add_unit_zz)
    EditText licenseEdit;
    @ViewInject(id = R.id.add_unit_type)
    EditText unitTypeEdit;

    @ViewInject(id = R.id.et_name)
    EditText nameEdit;
    @ViewInject(id = R.id.add_unit_personnel_type)
    EditText personnelTypeEdit;
    @ViewInject(id = R.id.add_unit_card_type)
    EditText cardTypeEdit;
    @ViewInject(id = R.id.add_unit_card_num)
    EditText cardNumEdit;
    @ViewInject(id = R.id.add_unit_telephone)
    EditText telephoneEdit;
    @ViewInject(id = R.id.et_sb_name)
    EditText sbNameEdit;
    @ViewInject(id = R.id.add_unit_card_num_sb)
    EditText sbCardNumEdit;
    @ViewInject(id = R.id.add_unit_telephone_sb)
    EditText sbTelephoneEdit;

    @ViewInject(id = R.id.pass)
    Button passButton;
    @ViewInject(id = R.id.reject)
    Button rejectButton;

    /**
     * Set once in onCreate from the "obj" extra. Only its event type and event id are read, both
     * in onCreate.
     */
    private EHouseReviewEntity review;

    /**
     * Raw unit image URLs in server order, without the encrypt query parameter. Written by the
     * loader and read by both image click handlers. It starts empty and is only appended to, once
     * per load.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Set by the loader when entry 0 has a URL, so that imageUrls position 0 is the personnel
     * thumbnail's image.
     */
    private boolean personnelImageLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eunit_review);
        // The cast and the calls after it require the "obj" extra to hold an EHouseReviewEntity.
        if(getIntent() != null) {
            review = (EHouseReviewEntity)getIntent().getSerializableExtra("obj");
            // The title is the text VanaUtils maps the event type to, followed by the word for
            // review.
            titleView.setText(VanaUtils.operationCodeToText(review.getEventtype()) + "审核");
            loadEventDetail(review.getEventid());
        }

        // Each lambda only forwards the clicked view to the matching private handler below.
        backView.setOnClickListener(v -> {
            onBackClick(v);
        });
        passButton.setOnClickListener(v -> {
            onPassClick(v);
        });
        rejectButton.setOnClickListener(v -> {
            onRejectClick(v);
        });
        personnelImage.setOnClickListener(v -> {
            onPersonnelImageClick(v);
        });
        houseImage.setOnClickListener(v -> {
            onHouseImageClick(v);
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onPassClick(View view) {
        // Sends the verification request at once, and shows no confirmation step first.
        submitVerify(review.getEventid());
    }

    private void onRejectClick(View view) {
        // Hands rejection to HouseNotPassedActivity with the event id as "eventid", the review as
        // "data" and request code 200. This screen is finished right after starting it.
        Intent intent = new Intent(this, HouseNotPassedActivity.class);
        intent.putExtra("eventid", String.valueOf(review.getEventid()));
        intent.putExtra("data", review);
        startActivityForResult(intent, 200);
        finish();
    }

    private void onPersonnelImageClick(View view) {
        // Opens the viewer at position 0 only when the personnel thumbnail's image was stored,
        // which is then at that position. Otherwise (before the load or with no usable personnel
        // URL) it does nothing.
        if(imageUrls != null && imageUrls.size() > 0 && personnelImageLoaded) {
            Intent largeImageIntent = new Intent(this, HouseReviewLargeImageActivity.class);
            largeImageIntent.putExtra("flag", "multiple");
            largeImageIntent.putExtra("position", 0);
            largeImageIntent.putStringArrayListExtra("imgUrl", imageUrls);
            startActivity(largeImageIntent);
        }
    }

    private void onHouseImageClick(View view) {
        if(imageUrls != null && imageUrls.size() > 0) {
            Intent largeImageIntent = new Intent(this, HouseReviewLargeImageActivity.class);
            // The position follows the list size: size 1 gives 0 and size 2 gives 1, the second
            // thumbnail. For example, if the server sends two entries but the first URL is empty,
            // the list is just the second URL, so size 1 gives position 0, which is the house
            // image. Any other size sets no position.
            if(imageUrls.size() == 1) {
                largeImageIntent.putExtra("position", 0);
            } else if(imageUrls.size() == 2) {
                largeImageIntent.putExtra("position", 1);
            }
            largeImageIntent.putExtra("flag", "multiple");
            largeImageIntent.putStringArrayListExtra("imgUrl", imageUrls);
            startActivity(largeImageIntent);
        }
    }

    /**
     * Fetches the event detail for eventid and fills the screen from it. Nothing is cached, so
     * each call makes a new request.
     */
    private void loadEventDetail(long eventid) {
        JSONObject json = new JSONObject();
        try {
            json.put("eventid", eventid);
            // User id and token come from preferences and are sent in the body of every request on
            // this screen.
            json.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            json.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The base URL depends on whether the stored COMMON_BASEURL preference contains a fixed
        // marker text: baseUrl if it does, fallbackBaseUrl otherwise. The path is the same in both
        // cases.
        String finalUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").
                contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/erent/geteventdetail.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/erent/geteventdetail.html";
        // Sends json to finalUrl with this Activity passed in; the anonymous callback below
        // handles the reply.
        OkGo.<ServerResponse<EHouseReviewEntity>>post(finalUrl)
                .tag(this)
                .upJson(json)
                .execute(new ResponseCallback<ServerResponse<EHouseReviewEntity>>() {
            @Override
            public void onSuccess(Response<ServerResponse<EHouseReviewEntity>> response) {
                if(response != null) {
                    // Only code 200 fills the screen. Any other code goes to
                    // VanaUtils.handleApiError with the code and message.
                    int statucode = response.body().code;
                    if(statucode == 200) {
                        EHouseReviewEntity eHouseReviewEntity = response.body().result;
                        String encryptStr = null;
                        try {
                            // The image token is a fixed prefix plus the current compact date,
                            // AES-encrypted with a constant key. Newlines are removed so it fits
                            // on one URL line. It changes with the date. If encryption throws,
                            // encryptStr stays null and the URLs end in "?encrypt=null".
                            encryptStr = AesEncryptor.encrypt("PIC_TOKEN_PREFIX_" +
                                    DateUtil.getCurrentCompactDate(), "YOUR_PIC_AES_KEY").replace("\n", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        List<EUnitInfo.EUnitImage> unitImages = eHouseReviewEntity.getUnitinfo().getUnitimg();
                        try {
                            // Only lists of exactly one or two entries are shown. Entry 0 goes to
                            // personnelImage and entry 1 to houseImage. Any other size leaves both
                            // placeholders and imageUrls empty. Empty URLs are skipped, so that
                            // thumbnail keeps its placeholder.
                            if(unitImages.size() == 2) {
                                if(!TextUtils.isEmpty(unitImages.get(0).getUnitimgurl())) {
                                    // The stored URL is the raw one, while the loaded URL has the
                                    // token appended. The viewer therefore receives URLs without
                                    // the token.
                                    imageUrls.add(unitImages.get(0).getUnitimgurl());
                                    personnelImageLoaded = true;
                                    Glide.with(UnitReviewActivity.this)
                                            .load(unitImages.get(0).getUnitimgurl() + "?encrypt=" + encryptStr)
                                            .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.icon_house_review)
                                                    .error(R.drawable.icon_house_review)).into(personnelImage);
                                }
                                if(!TextUtils.isEmpty(unitImages.get(1).getUnitimgurl())) {
                                    imageUrls.add(unitImages.get(1).getUnitimgurl());
                                    Glide.with(UnitReviewActivity.this)
                                            .load(unitImages.get(1).getUnitimgurl() + "?encrypt=" + encryptStr)
                                            .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.icon_house_review)
                                                    .error(R.drawable.icon_house_review)).into(houseImage);
                                }
                            } else if(unitImages.size() == 1) {
                                if(!TextUtils.isEmpty(unitImages.get(0).getUnitimgurl())) {
                                    imageUrls.add(unitImages.get(0).getUnitimgurl());
                                    personnelImageLoaded = true;
                                    Glide.with(UnitReviewActivity.this)
                                            .load(unitImages.get(0).getUnitimgurl() + "?encrypt=" + encryptStr)
                                            .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.icon_house_review)
                                                    .error(R.drawable.icon_house_review)).into(personnelImage);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each unit-info field is copied to one edit text, in the same order as
                        // the layout fields declared above.
                        addressEdit.setText(eHouseReviewEntity.getUnitinfo().getDzmc());
                        unitNameEdit.setText(eHouseReviewEntity.getUnitinfo().getUnitname());
                        licenseEdit.setText(eHouseReviewEntity.getUnitinfo().getLvyyzzh());
                        unitTypeEdit.setText(eHouseReviewEntity.getUnitinfo().getLvhydwlx());
                        nameEdit.setText(eHouseReviewEntity.getUnitinfo().getLvfddbrxm());
                        personnelTypeEdit.setText(eHouseReviewEntity.getUnitinfo().getLvfddbrrylb());
                        cardTypeEdit.setText(eHouseReviewEntity.getUnitinfo().getLvfddbrzjzl());
                        cardNumEdit.setText(eHouseReviewEntity.getUnitinfo().getLvfddbrgmsfhm());
                        telephoneEdit.setText(eHouseReviewEntity.getUnitinfo().getLvfddbrlxdh());
                        sbNameEdit.setText(eHouseReviewEntity.getUnitinfo().getLvxm());
                        sbCardNumEdit.setText(eHouseReviewEntity.getUnitinfo().getLvzjhm());
                        sbTelephoneEdit.setText(eHouseReviewEntity.getUnitinfo().getLvlxdh());
                    } else {
                        VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                    }
                }
            }

            @Override
            public void onError(Response<ServerResponse<EHouseReviewEntity>> response) {
                // Shows response.getException().getMessage() as a non-long toast; the screen
                // stays open.
                NetworkUtil.showToast(response.getException().getMessage(), false);
            }
        });
    }

    /**
     * Sends the approval for eventid with ifverify "1" and an empty verifydesc, using the same
     * base-URL choice as loadEventDetail.
     */
    private void submitVerify(long eventid) {
        JSONObject json = new JSONObject();
        try {
            json.put("eventid", eventid);
            json.put("ifverify", "1");
            json.put("verifydesc", "");
            json.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            json.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            String finalUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").
                    contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/erent/eventverify.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/erent/eventverify.html";
            OkGo.<ServerResponse>post(finalUrl)
                    .tag(this)
                    .upJson(json)
                    .execute(new ResponseCallback<ServerResponse>() {
                @Override
                public void onSuccess(Response<ServerResponse> response) {
                    if(response != null) {
                        int statucode = response.body().code;
                        if(statucode == 200) {
                            // On code 200, shows the server's message and closes the screen. Other
                            // codes leave it open.
                            NetworkUtil.showToast(response.body().msg, false);
                            finish();
                        } else {
                            VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                        }
                    }
                }

                @Override
                public void onError(Response<ServerResponse> response) {
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
