/*
 * Builds one page of a face-icon grid. Each drawable id in ids becomes a 45dp square ImageView
 * with 7dp padding, and an id of -1 shows the delete-button drawable instead. Taps go to the
 * IFaceCallback set through setIfc, with the tapped position offset by 20 times the page number so
 * the callback gets an index across all pages.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvobex.R;
import com.norvobex.utile.DensityUtil;

import java.util.List;

public class FaceGridAdapter extends BaseAdapter {
	private Context ctx;
	
	private List<Integer> ids;
	
	private int page;
	
	private IFaceCallback ifc;
	
	public FaceGridAdapter(Context ctx,int page,List<Integer> ids) {
		this.ctx = ctx;
		this.ids = ids;
		this.page = page;
	}
	
	public void setIfc(IFaceCallback ifc) {
		this.ifc = ifc;
	}

	@Override
	public int getCount() {
		return ids.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the drawable id held at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh ImageView is created on every call; convertView is not reused.
		ImageView ivFace = new ImageView(ctx);
		AbsListView.LayoutParams libGv = new AbsListView.LayoutParams(DensityUtil.dip2px(ctx,	45), DensityUtil.dip2px(ctx, 45));
		ivFace.setLayoutParams(libGv);
		int padding = DensityUtil.dip2px(ctx, 7);
		ivFace.setPadding(padding, padding, padding, padding);
		if(ids.get(position) == -1){
			ivFace.setImageResource(R.drawable.del_btn_nor);
		}else{
			ivFace.setImageResource(ids.get(position));
		}
		ivFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ifc != null){
					// Assumes 20 faces per page, so position 3 on page 2 reports 43. The id passed
					// along is the raw list value, which is -1 for the delete entry.
					ifc.onFaceSelected(position+(20*page), ids.get(position));
				} 
			}
		});
		return ivFace;
	}
	
	public interface IFaceCallback{
		public void onFaceSelected(int position,int id);
	}

}
