/*
 * Lists photo albums, one row per album name with its picture count and the thumbnail of its first
 * picture. Album data is a map from name to its pictures; a row's position is turned into the name
 * at that place in the map's key order. Thumbnails are fetched from the MediaStore at micro size
 * and kept in showPicsMap by picture id, so scrolling back reuses them, and cleanBitmap recycles
 * them all.
 */
package com.norvobex.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.PicBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 相册adapter
 *
 */
public class AlbumAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * A LinkedHashMap keeps insertion order, which getView depends on to map a position to the
     * same album each time.
     */
    private Map<String, ArrayList<PicBean>> picsMap = new LinkedHashMap<String, ArrayList<PicBean>>();
    private ArrayList<ViewHolder> holderList = null;
    private BitmapFactory.Options options = null;
    /**
     * Keyed by the first picture's id as a string, so each album's thumbnail is fetched only once.
     */
    private Map<String, Bitmap> showPicsMap = new LinkedHashMap<String, Bitmap>();

    public AlbumAdapter(Activity activity) {
        this.mActivity = activity;
        holderList = new ArrayList<ViewHolder>();

        //选项
        options = new BitmapFactory.Options();
        options.inDither = false;
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving thumbnail memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    public void setData(Map<String, ArrayList<PicBean>> picMap) {
        if (picMap != null) {
            picsMap = picMap;
        }
        // A null map keeps the current data but still refreshes the list.
        notifyDataSetChanged();
    }

    /**
     * Redraws only, for when the caller has changed the map it already passed in.
     */
    public void setDataAdd() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return picsMap != null ? picsMap.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_album, null);
            holder = new ViewHolder();
            holder.imageView_album = (ImageView) convertView.findViewById(R.id.imageView_album);
            holder.textView_albumName = (TextView) convertView.findViewById(R.id.textView_albumName);
            holder.textView_picNum = (TextView) convertView.findViewById(R.id.textView_picNum);
            convertView.setTag(holder);
            if (!holderList.contains(holder)) {
                holderList.add(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The key array follows insertion order, so with albums inserted as A, B, C, position 1
        // always maps to B.
        String name = picsMap.keySet().toArray()[position].toString();
        ArrayList<PicBean> temp = picsMap.get(name);
        holder.textView_albumName.setText(name);
        holder.textView_picNum.setText(temp.size() + "张");

        // Uses the first picture of the album, so every album list must be non-empty or get(0)
        // throws.
        if (showPicsMap.containsKey("" + temp.get(0).id)) {
            holder.imageView_album.setImageBitmap(showPicsMap.get("" + temp.get(0).id));
        } else {
            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(mActivity.getContentResolver(),
                    temp.get(0).id,
                    MediaStore.Images.Thumbnails.MICRO_KIND,
                    options);
            showPicsMap.put("" + temp.get(0).id, bitmap);
            holder.imageView_album.setImageBitmap(bitmap);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView_album;
        TextView textView_albumName, textView_picNum;

    }

    /**
     * Any exception, such as a null thumbnail, is caught and printed and stops the loop; the
     * recycled bitmaps stay in the map.
     */
    public void cleanBitmap() {
        try {
            for (int i = 0; i < showPicsMap.size(); i++) {
                Bitmap b = showPicsMap.get(showPicsMap.keySet().toArray()[i].toString());
                b.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
