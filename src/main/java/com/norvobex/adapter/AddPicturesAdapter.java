/*
 * Grid adapter that shows pictures picked from the album, each cell holding a thumbnail and a
 * chosen/unchosen mark. Thumbnails come from the shared BitmapCache: a cached bitmap is shown at
 * once, otherwise the cache decodes the file in the background and hands the result to callback.
 * lock and unlock switch that background loading off and on and redraw the grid, so while locked,
 * uncached cells show a placeholder. The selected state is read from each PicBean's isSelect on
 * every bind.
 */
package com.norvobex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.PicBean;

import java.util.ArrayList;

/**
 * 从相册中添加图片的adapter
 */
public class AddPicturesAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by setData rather than copied, so changes the caller makes to its list
     * show up on the next redraw.
     */
    private ArrayList<PicBean> mList = new ArrayList<PicBean>();
    private Activity mContext;
    private BitmapCache cache;
    private ArrayList<ViewHolder> holderList = null;
    /**
     * While false, setHolder shows a placeholder instead of starting a background decode for
     * uncached pictures.
     */
    private boolean allowLoad = true;

    public AddPicturesAdapter(Activity context) {
        mContext = context;
        holderList = new ArrayList<ViewHolder>();
        cache = BitmapCache.getInstance();
    }

    public void setData(ArrayList<PicBean> list) {
        if (list != null) {
            mList = list;
        }
        // A null list keeps the current data, but the grid is invalidated either way.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * 获取正确选择的图片PicBean
     */
    public PicBean getSelectPicBean(int position) {
        // Reads the list directly, so a position outside it throws IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_pictrues, null);
            holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.image_gray_pic = (ImageView) convertView.findViewById(R.id.image_gray_pic);

            holder.iv_red_draw = (ImageView) convertView.findViewById(R.id.iv_red_draw);
            convertView.setTag(holder);
            if (!holderList.contains(holder)) {
                holderList.add(holder);
            }

            // Cells are a quarter of the screen width minus a margin: a 480-wide screen gives
            // 480/4 - 8 = 112, and a 1080-wide one gives 1080/4 - 24 = 246.
            int width = SiXinApplication.getIns().width < 500 ? SiXinApplication.getIns().width / 4 - 8 :
                    SiXinApplication.getIns().width / 4 - 24;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.image.setLayoutParams(params);
            holder.image_gray_pic.setLayoutParams(params);
            // A new cell starts transparent until setHolder supplies a bitmap or placeholder.
            holder.image.setImageResource(R.color.transparent);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setHolder(holder, position);

        // Selected pictures show the chosen icon plus the gray overlay; unselected ones show the
        // unchosen icon with the overlay removed, so a recycled cell never keeps a stale state.
        if (mList.get(position).isSelect) {
            holder.iv_red_draw.setVisibility(View.VISIBLE);

            holder.iv_red_draw.setImageResource(R.drawable.icon_is_choice);
            holder.image_gray_pic.setVisibility(View.VISIBLE);
        } else {
            holder.iv_red_draw.setVisibility(View.VISIBLE);
            holder.iv_red_draw.setImageResource(R.drawable.icon_is_unchoose);
            holder.image_gray_pic.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 停止加载图片
     */
    public void lock() {
        allowLoad = false;
        notifyDataSetChanged();
    }

    /**
     * 加载图片
     */
    public void unlock() {
        allowLoad = true;
        notifyDataSetChanged();
    }

    private void setHolder(ViewHolder holder, int position) {
        String path = mList.get(position).url;
        if (!TextUtils.isEmpty(path)) {
            // The cache is checked first, so pictures already decoded display even while loading
            // is locked.
            Bitmap bitmap = cache.getCacheBitmap(path);
            if (bitmap != null) {
                holder.image.setImageBitmap(bitmap);
            } else if (allowLoad) {
                cache.displayBitmap(holder.image, path, callback);
            } else {
                holder.image.setImageResource(R.drawable.bg_banner_positon);
            }
        }
    }

    /**
     * Runs on the thread that created the cache's Handler and simply puts the decoded bitmap,
     * which may be null, into the given view.
     */
    private BitmapCache.ImageCallBack callback = new BitmapCache.ImageCallBack() {
        public void imageLoad(ImageView iv, Bitmap bitmap) {
            iv.setImageBitmap(bitmap);
        }
    };

    private class ViewHolder {
        ImageView image, image_gray_pic, iv_red_draw;
    }

}
