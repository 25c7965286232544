/*
 * Builds a pick-list from one entity and posts the chosen entry on EventBus's default bus instead
 * of returning it. The constructor fills two parallel lists, items and names, at the same indices.
 * onCreate shows names and uses the clicked position to fetch the matching item. Subscribers
 * receive the raw Xzjd or Csq object, so they tell the two cases apart by event type.
 */
package com.lannelor.vanalyasis.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaVillageCcommunityEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 乡镇街道/村居选择框
 * flag 1：列出乡镇街道，选中后发出 Xzjd 事件；
 * flag 2：列出该乡镇街道(xzjdCode)下的村居，选中后发出 Csq 事件。
 */
public class VillageSelectDialog extends Dialog {

    private final int flag;
    /**
     * items and names must keep the same length and order, because a list position from names is
     * used to index items.
     */
    private final List<Object> items = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public VillageSelectDialog(Context context, VanaVillageCcommunityEntity entity, int flag, String xzjdCode) {
        super(context);
        this.flag = flag;
        // A flag other than 1 or 2 leaves both lists empty, so the empty view is shown.
        if (flag == 1 && entity.getXzjd() != null) {
            for (VanaVillageCcommunityEntity.Xzjd xzjd : entity.getXzjd()) {
                items.add(xzjd);
                names.add(xzjd.getXzjdmc());
            }
        }
        if (flag == 2 && entity.getCsq() != null) {
            for (VanaVillageCcommunityEntity.Csq csq : entity.getCsq()) {
                // A null or empty xzjdCode lists every village. Otherwise only villages with a
                // matching township code are kept: for code "A", a Csq whose getXzjddm() is "A" is
                // kept and one with "B" is dropped.
                if (xzjdCode == null || xzjdCode.equals("") || xzjdCode.equals(csq.getXzjddm())) {
                    items.add(csq);
                    names.add(csq.getSqjcwhmc());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_village_select);
        TextView title = findViewById(R.id.village_select_title);
        title.setText(flag == 1 ? "请选择乡镇街道" : "请选择村居");
        ListView listView = findViewById(R.id.village_select_list);
        listView.setEmptyView(findViewById(R.id.village_select_empty));
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_village_select, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // The posted object is the entry itself, so a subscriber that changes it changes the
            // entity's own list element.
            EventBus.getDefault().post(items.get(position));
        });
    }
}
