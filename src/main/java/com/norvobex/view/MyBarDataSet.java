/*
 * Colors each bar from a parallel list of Monthlyreport entries, giving type "0" the second color
 * and all other entries the first. Bars past the end of that list fall back to the first color.
 */
package com.norvobex.view;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norvobex.bean.Monthlyreport;

import java.util.List;

public class MyBarDataSet extends BarDataSet {
	private List<Monthlyreport> mylist;
	private List<BarEntry> mYVals;
	public MyBarDataSet(List<BarEntry> yVals, String label, List<Monthlyreport> mlist) {
		super(yVals, label);
		this.mYVals=yVals;
		this.mylist=mlist;
	}
	
	/**
	 * Index 0 is the fallback and non-"0" color, and index 1 is used only for type "0".
	 */
	public  final static int[] MATERIAL_COLORS = {
       ColorTemplate.rgb("#FF5EFF"),ColorTemplate.rgb("#569AFF")
    };
  	  //获得i位置color
		@Override
		public int getColor(int i) {
			// With 3 reports, bar 5 has no matching entry and gets the first color.
			if(i>=mylist.size()){
				return MATERIAL_COLORS[0];
			}else{
						if(mylist.get(i).type.equals("0")){
							return MATERIAL_COLORS[1];
						}else{
							return MATERIAL_COLORS[0];
						}
			}
		}
     
}
