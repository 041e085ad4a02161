/*
 * Shows the albums in a focusable popup. The constructor builds a ListView whose adapter reads the
 * shared folder list, and sends row clicks to the listener set later through
 * setOnFolderClickListener. The caller owns the list and the selected index, and neither is
 * changed here, so the tick stays on the row given at construction.
 */
package com.norvobex.Patientcircle.post.picselect.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvobex.Patientcircle.post.picselect.bean.AlbumFolderInfo;
import com.norvobex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 选择相册的下拉窗口：每个相册一行（封面、名字、张数），当前相册打勾；点一行交给监听。
 */
public class ImgFolderPopWindow extends PopupWindow {

    private Context mContext;
    private ArrayList<AlbumFolderInfo> mFolderList;
    /**
     * Index into mFolderList of the album drawn with the tick; nothing here updates it.
     */
    private int mCurrentFolder;
    /**
     * Null until setOnFolderClickListener is called, and clicks made before then are dropped.
     */
    private OnFolderClickListener mOnFolderClickListener;

    public ImgFolderPopWindow(Context context, int width, int height, ArrayList<AlbumFolderInfo> folderList, int currentFolder) {
        super(width, height);
        this.mContext = context;
        // A null list becomes an empty one, so the adapter shows no rows and size() never fails.
        this.mFolderList = folderList == null ? new ArrayList<AlbumFolderInfo>() : folderList;
        this.mCurrentFolder = currentFolder;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new FolderAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnFolderClickListener != null) {
                    // The position indexes the caller's own list, so 0 is the first album in that
                    // list.
                    mOnFolderClickListener.OnFolderClick(position);
                }
            }
        });
        setContentView(listView);
        // a background lets a touch outside the window close it
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        // Focusable plus outside-touchable, together with the background set above, lets the back
        // key or an outside tap dismiss the window.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnFolderClickListener(OnFolderClickListener onFolderClickListener) {
        this.mOnFolderClickListener = onFolderClickListener;
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFolderList.size();
        }

        @Override
        public AlbumFolderInfo getItem(int position) {
            return mFolderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled and only a null convertView is inflated, so every view below must
            // be set on every call. That is why the cover is cleared when an album has none.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.compose_pic_folder_item, parent, false);
            }
            AlbumFolderInfo folder = mFolderList.get(position);
            ImageView cover = (ImageView) convertView.findViewById(R.id.folder_cover);
            if (folder.getFrontCover() != null) {
                // Decodes the cover at 120x120 cropped to the center, so a large photo is not
                // loaded at full size into a small thumbnail.
                Picasso.with(mContext).load(folder.getFrontCover()).resize(120, 120).centerCrop().into(cover);
            } else {
                cover.setImageDrawable(null);
            }
            ((TextView) convertView.findViewById(R.id.folder_name)).setText(folder.getFolderName());
            ((TextView) convertView.findViewById(R.id.folder_count)).setText(folder.getImageInfoList().size() + "张");
            // INVISIBLE rather than GONE keeps the tick's space, so rows line up whether or not
            // they are ticked.
            convertView.findViewById(R.id.folder_selected).setVisibility(position == mCurrentFolder ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }

    /**
     * 点了第 position 个相册
     */
    public interface OnFolderClickListener {
        void OnFolderClick(int position);
    }
}
