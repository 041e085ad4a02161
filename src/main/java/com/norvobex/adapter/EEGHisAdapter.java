/*
 * Binds EEG_Date records to item_eegadapter rows in a RecyclerView, showing a month.day date, the
 * recording time, a duration and three CircleProgress gauges. fillData reads the model's string
 * fields: empty ones get placeholder text and a zero gauge value, and non-empty ones are parsed
 * into numbers. settime turns a yyyy-MM-dd string into month.day. secToTime and unitFormat turn a
 * second count into zero-padded mm:ss or hh:mm:ss text.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.littlejie.circleprogress.CircleProgress;
import com.norvobex.R;
import com.norvobex.bean.EEG_Date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 脑电监护
 */
public class EEGHisAdapter extends BGARecyclerViewAdapter<EEG_Date> {
	private Context context;
	private boolean islike = false;
	public EEGHisAdapter(RecyclerView recyclerView, Context context) {
		super(recyclerView, R.layout.item_eegadapter);
		this.context = context;
	}

	public EEGHisAdapter(RecyclerView recyclerView, Context context,boolean islike) {
		super(recyclerView, R.layout.item_eegadapter);
		this.context = context;
		this.islike = islike;
	}

	@Override
	public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
	}

	@Override
	public void fillData(BGAViewHolderHelper viewHolderHelper, int position, EEG_Date model) {
		if(model != null){
			TextView tv_creat_time = viewHolderHelper.getTextView(R.id.tv_creat_time);
			TextView tv_time = viewHolderHelper.getTextView(R.id.tv_time);
			if(!TextUtils.isEmpty(model.createTime)){
				tv_time.setText("记录："+model.createTime);
				try {
					// If parsing fails, the stack trace is printed and tv_creat_time keeps
					// whatever text the recycled row already held.
					settime(tv_creat_time,model.createTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else{
				tv_creat_time.setText("-- . --");
				tv_time.setText("记录：-- --");
			}
			TextView duration = viewHolderHelper.getTextView(R.id.duration);
			if (!TextUtils.isEmpty(model.duration)) {
				// duration is a second count held as integer text, so "3725" shows as 01:02:05.
				// Non-integer text throws NumberFormatException.
				duration.setText("时长：" + secToTime(Integer.valueOf(model.duration)));
			} else {
				duration.setText("时长：-- --");
			}
			CircleProgress tv_ave_nuber = viewHolderHelper.getView(R.id.tv_ave_nuber);
			if(!TextUtils.isEmpty(model.average)){
				// The hint shows the raw text, while the value is parsed as a number. A decimal
				// such as "12.5" is accepted.
				tv_ave_nuber.setHint(model.average);
				tv_ave_nuber.setValue(Float.parseFloat(model.average));
			}else{
				tv_ave_nuber.setHint("-- --");
				tv_ave_nuber.setValue(0);
			}
			CircleProgress tv_ave_rang = viewHolderHelper.getView(R.id.tv_ave_rang);
			if(!TextUtils.isEmpty(model.normalRange)){
				tv_ave_rang.setHint(model.normalRange+"%");
				// normalRange must be integer text: "85" shows the hint 85% and the value 85,
				// while "85.5" would throw.
				tv_ave_rang.setValue(Integer.valueOf(model.normalRange));
			}else{
				tv_ave_rang.setHint("0 %");
				tv_ave_rang.setValue(0);
			}
			CircleProgress tv_hr_rang = viewHolderHelper.getView(R.id.tv_hr_rang);
			if(!TextUtils.isEmpty(model.rhythmNormalRange)){
				tv_hr_rang.setHint(model.rhythmNormalRange+"%");
				tv_hr_rang.setValue(Integer.valueOf(model.rhythmNormalRange));
			}else{
				tv_hr_rang.setHint("0%");
				tv_hr_rang.setValue(0);
			}
		}
	}
	public void settime(TextView view,String time) throws ParseException {
		// DateFormat.parse reads only as much text as the pattern needs, so text after the
		// yyyy-MM-dd part is ignored.
		java.util.Date date=new SimpleDateFormat("yyyy-MM-dd").parse(time);//取时间
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		int month = ca.get(Calendar.MONTH);
		int dat = ca.get(Calendar.DATE);
		// Calendar.MONTH counts from zero, hence the +1. The day is not padded, so the third day
		// of the third month shows as 3.3.
		view.setText((month+1)+"."+dat);
	}
	/**
	 * A value of zero or below gives "00:00", anything under 3600 gives mm:ss, and larger values
	 * give hh:mm:ss. Trace for 3725: minute=62, hour=1, minute=2, second=3725-3600-120=5, giving
	 * 01:02:05.
	 */
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				// More than 99 hours, meaning 360000 seconds or more, is capped rather than
				// printed with three-digit hours.
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
			}
		}
		return timeStr;
	}

		/**
		 * Only 0 through 9 get a leading zero, so 7 becomes "07" while 123 and -3 are returned
		 * unchanged.
		 */
		public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

}
