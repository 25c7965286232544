/*
 * Feeds a grid with one image cell per VanaPicture in the list given to the constructor, adding
 * the encrypt string to each picture's urlpath both when a cell loads its image and when the
 * viewer's URL list is built. getView reuses a cell's holder when it finds one. It loads the image
 * only while the network is connected, and shows a toast otherwise. Each cell's tap opens
 * PhotoViewActivity on that picture.
 */
package com.lannelor.vanalyasis.view.house;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaPicture;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.activity.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

public class HouseImageGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's own list is kept. getCount, getItem and the tap handler all read it live.
     */
    private List<VanaPicture> housePhotoList = null;
    /**
     * This suffix goes on every urlpath, for both cell loading and the viewer's list.
     */
    private String encrypt;

    public HouseImageGridAdapter(Context context, List<VanaPicture> housePhotoList, String encrypt) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.housePhotoList = housePhotoList;
        this.encrypt = encrypt;
    }

    @Override
    public int getCount() {
        return housePhotoList.size();
    }

    @Override
    public Object getItem(int i) {
        return housePhotoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids hold only while the list order stays the same.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        GridViewHolder gridViewHolder;
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.item_image_grid, viewGroup, false);
            gridViewHolder = new GridViewHolder();
            gridViewHolder.image = (ImageView) view.findViewById(R.id.grid_image);
            view.setTag(R.id.grid_image, gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) view.getTag(R.id.grid_image);
        }

        VanaPicture photoModel = housePhotoList.get(position);
        if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
            if(photoModel.getUrlpath() != null) {
                Glide.with(context).load(photoModel.getUrlpath() + encrypt)
                        .apply(RequestOptions.placeholderOf(R.drawable.personnel_avatar).error(R.drawable.personnel_avatar)).into(gridViewHolder.image);
            }
        }else{
            NetworkUtil.showToast("手机网络连接不可用，请重新连接",false);
        }

        // A new listener is set on every bind and replaces the one from the cell's earlier
        // position, so a reused cell opens the viewer at its current position.
        gridViewHolder.image.setOnClickListener(v -> {
            if(photoModel.getUrlpath() != null) {
                // The viewer gets every picture's URL in list order, and position indexes into
                // that list. For example, tapping the third cell passes position 2, and the viewer
                // starts on the third URL.
                ArrayList<String> photoUrls = new ArrayList<>();
                for (VanaPicture fileBean : housePhotoList) {
                    photoUrls.add(fileBean.getUrlpath()+encrypt);
                }
                Intent intent = new Intent(context, PhotoViewActivity.class);
                intent.putExtra("flag", "multiple");
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("select", photoUrls);
                context.startActivity(intent);
            }
        });
        return view;
    }

    static class GridViewHolder {
        ImageView image;
    }
}
