/*
 * Adapts an album's pictures to a grid of square thumbnails with a selection mark, and keeps the
 * caller's selection list in step with taps. indexOf decides membership by matching absolute file
 * paths, so each bind and each tap take the selected state from the list, not from the ImageInfo
 * flag. toggle adds or removes the tapped picture and refuses an addition beyond MAX_SELECT. It
 * then redraws and passes the same list object to OnImgSelectListener.
 */
package com.norvobex.Patientcircle.post.picselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvobex.Patientcircle.post.picselect.bean.ImageInfo;
import com.norvobex.R;
import com.norvobex.utile.ToastAlone;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册的图片格子：点一下选中（最多 MAX_SELECT 张），再点取消；每次把当前选中的全部图片交给监听。
 * A picture counts as selected when its file is in the selection list (the list may hold other
 * ImageInfo objects of the same files, such as those handed back from the compose screen).
 */
public class GirdViewAdapter extends BaseAdapter {

    /**
     * 一条帖子最多的图片数
     */
    public static final int MAX_SELECT = 9;

    private Context mContext;
    private List<ImageInfo> mImageInfoList;
    /**
     * Shared with the caller by reference and changed in place by toggle. A null argument is
     * replaced by a new list of its own.
     */
    private ArrayList<ImageInfo> mSelectImgList;
    private OnImgSelectListener mOnImgSelectListener;

    public GirdViewAdapter(Context context, List<ImageInfo> imageInfoList, ArrayList<ImageInfo> selectImgList) {
        this.mContext = context;
        this.mImageInfoList = imageInfoList;
        this.mSelectImgList = selectImgList == null ? new ArrayList<ImageInfo>() : selectImgList;
    }

    public void setOnImgSelectListener(OnImgSelectListener onImgSelectListener) {
        this.mOnImgSelectListener = onImgSelectListener;
    }

    @Override
    public int getCount() {
        return mImageInfoList == null ? 0 : mImageInfoList.size();
    }

    @Override
    public ImageInfo getItem(int position) {
        return mImageInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.compose_pic_grid_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.pic_item_img);
            holder.selectView = (ImageView) convertView.findViewById(R.id.pic_item_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageInfo imageInfo = mImageInfoList.get(position);
        // Thumbnails are decoded at a third of the grid width. Before the grid has been laid out
        // its width is 0, so a third of the screen width is used instead. Example: a 1080-pixel
        // grid gives 360-pixel squares.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : mContext.getResources().getDisplayMetrics().widthPixels / 3;
        Picasso.with(mContext).load(imageInfo.getImageFile()).resize(size, size).centerCrop().into(holder.imageView);
        // The ImageInfo flag is overwritten from the list on every bind, which keeps it right even
        // for objects other than the ones held in the selection list.
        final boolean selected = indexOf(imageInfo) >= 0;
        imageInfo.setIsSelected(selected);
        holder.selectView.setSelected(selected);
        holder.selectView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(imageInfo);
            }
        });
        return convertView;
    }

    /**
     * Example: with nine pictures selected, tapping a selected one removes it and reports
     * OnDisSelect with eight. Tapping an unselected one only shows the limit toast and changes
     * nothing.
     */
    private void toggle(ImageInfo imageInfo) {
        int index = indexOf(imageInfo);
        if (index >= 0) {
            // Removed by index, because the list entry may be a different object for the same file
            // than the one tapped.
            mSelectImgList.remove(index);
            imageInfo.setIsSelected(false);
            notifyDataSetChanged();
            if (mOnImgSelectListener != null) {
                mOnImgSelectListener.OnDisSelect(mSelectImgList);
            }
        } else if (mSelectImgList.size() >= MAX_SELECT) {
            ToastAlone.showToast(mContext, "最多只能选择" + MAX_SELECT + "张图片");
        } else {
            imageInfo.setIsSelected(true);
            mSelectImgList.add(imageInfo);
            notifyDataSetChanged();
            if (mOnImgSelectListener != null) {
                mOnImgSelectListener.OnSelect(mSelectImgList);
            }
        }
    }

    /**
     * Searches the selection in order by absolute path and returns -1 when the file is not
     * selected. Every entry, like the argument, must have a non-null file.
     */
    private int indexOf(ImageInfo imageInfo) {
        String path = imageInfo.getImageFile().getAbsolutePath();
        for (int i = 0; i < mSelectImgList.size(); i++) {
            if (path.equals(mSelectImgList.get(i).getImageFile().getAbsolutePath())) {
                return i;
            }
        }
        return -1;
    }

    private static class ViewHolder {
        ImageView imageView;
        ImageView selectView;
    }

    /**
     * 选中或取消一张图片后，交出当前选中的全部图片
     */
    public interface OnImgSelectListener {
        void OnSelect(ArrayList<ImageInfo> imageInfos);

        void OnDisSelect(ArrayList<ImageInfo> imageInfos);
    }
}
