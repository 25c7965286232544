/*
 * Binds VanaPersonnelWorkDB records into a BaseQuickAdapter list. Each row shows the person's name
 * and ID number labels plus up to two thumbnails decoded from files under the offlineImage folder
 * of external storage.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.os.Environment;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelWorkDB;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelZpList;
import com.lannelor.vanalyasis.util.FileUtils;

import java.util.List;

public class OfflineWorkAdapter  extends BaseQuickAdapter<VanaPersonnelWorkDB, BaseViewHolder> {


    public OfflineWorkAdapter(@Nullable List<VanaPersonnelWorkDB> data) {
        super(R.layout.activity_offline_adapter_o, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, VanaPersonnelWorkDB item) {

        helper.setText(R.id.tv_phone_d, "姓        名："+item.getLvxm())
                .setText(R.id.tv_collect_time_d, "身份证号："+item.getLvgmsfhm());

        // Both images are reset to the placeholder first, so a recycled row whose record has no
        // photos does not keep the previous record's pictures.
        helper.setImageResource(R.id.add_personnel_avatar_face_d, R.drawable.personnel_avatar)
                .setImageResource(R.id.add_personnel_avatar_card_d, R.drawable.personnel_avatar);
        if (item.getZplist() != null &&item.getZplist().size() > 0) {
            for (int i = 0; i < item.getZplist().size(); i++) {
                VanaPersonnelZpList list = item.getZplist().get(i);
                // Photo type "1" fills the face image and any other type fills the card image;
                // with several photos of one type, the last one in the list wins.
                if (list.getRkzplx().equals("1")){
                    helper.setImageBitmap(R.id.add_personnel_avatar_face_d, FileUtils.decodeBitmapSmall(Environment.getExternalStorageDirectory() + "/offlineImage/" + list.getRkzpurl()));
                }else {
                    helper.setImageBitmap(R.id.add_personnel_avatar_card_d, FileUtils.decodeBitmapSmall(Environment.getExternalStorageDirectory() + "/offlineImage/" + list.getRkzpurl()));
                }
            }
        }
    }


}
