package com.lannelor.vanalyasis.view.personnel;

import android.os.Bundle;

import com.google.gson.Gson;
import com.lannelor.vanalyasis.bean.VanaPersonnelEntity;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelWorkDB;
import com.lannelor.vanalyasis.view.offline.AddOfflinePersonnelActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 实有人口登记（在线）：the resident form of AddOfflinePersonnelActivity in its upload mode
 * ("upload" 1), registering through policeinsert/shhcj_xxba_dj.html. The address code is the
 * "addressid" extra; a resident to edit comes as a sticky VanaPersonnelEntity (from the
 * residents list or a work record) and fills the form.
 */
public class AddActualPopulationActivity extends AddOfflinePersonnelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("upload", 1);
        super.onCreate(savedInstanceState);
    }

    /** The resident to edit, as the form's record (same field names), at the address it was opened from. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPersonnelEvent(VanaPersonnelEntity entity) {
        Gson gson = new Gson();
        VanaPersonnelWorkDB record = gson.fromJson(gson.toJson(entity), VanaPersonnelWorkDB.class);
        String addressId = getIntent().getStringExtra("addressid");
        record.setSystemIdto(addressId != null ? addressId : entity.getLvzzdzdzbm());
        onMessageEvent(record);
    }

    /** The residents list sent along with an add: nothing here reads it, so it is only taken off the bus. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPersonnelListEvent(List<?> personnelList) {
        EventBus.getDefault().removeStickyEvent(personnelList);
    }
}
