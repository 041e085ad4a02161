/*
 * Configures an MPAndroidChart LineChart to show one smoothed, filled line, with optional high,
 * normal and low reference lines. SetHeartrAte and bloodAte apply the same chart, axis, marker and
 * limit-line setup. They differ only in colours: a dark background for SetHeartrAte and a white
 * one for bloodAte. Each then passes its string arrays to setData or setbloodData. Those methods
 * either build the chart's first dataset or, when the chart already holds one, replace its
 * entries, so the same chart can be refilled by calling a setup method again. The 1.5 s x
 * animation runs last, over whatever data was just installed.
 */
package com.norvobex.utile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norvobex.R;
import com.norvobex.view.MyMarkerView;

import java.util.ArrayList;

/**
 * Has no fields, so the static helpers share no state. An instance only acts as an
 * OnChartValueSelectedListener, and both of its callbacks do nothing.
 */
public class LineChartUtile implements OnChartValueSelectedListener
{
	/**
	 * aHList's length sets the number of points, and oHList supplies their y values as integer
	 * strings. Xnuber and Ynuber are the label counts for the axes. normalnuber is the y-axis
	 * minimum, and linehights is both the y-axis maximum and the height of the high line.
	 * linenormals places the normal line and, when isfill is true, the fill baseline. name is
	 * passed to the marker view.
	 */
	public static void SetHeartrAte(final LineChart lineChart,
									final Context context, final String[] aHList,
									final String[] oHList, 
									int Xnuber,int Ynuber,int normalnuber,
									int linehights,int linenormals,int linelows,boolean isfill,final String name) {
		lineChart.setBackgroundColor(Color.parseColor("#1F1B40"));
		lineChart.getDescription().setEnabled(false);
		lineChart.setTouchEnabled(true);
		// Taps still highlight a point and show the marker, but the selection triggers nothing
		// more.
		lineChart.setOnChartValueSelectedListener( new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry e, Highlight h) {

			}

			@Override
			public void onNothingSelected() {

			}
		});

		lineChart.setDrawGridBackground(true);

		MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view,name);
		mv.setChartView(lineChart);

		lineChart.setMarker(mv);

		// enable scaling and dragging
		lineChart.setDragEnabled(true);
		// setScaleEnabled turns on scaling for both axes, so the Y switch must be turned off after
		// it to leave horizontal zoom only; reversing the two calls would re-enable vertical
		// scaling.
		lineChart.setScaleEnabled(true);

		lineChart.setScaleYEnabled(false);
		lineChart.getDescription().setEnabled(false);
		lineChart.setPinchZoom(true);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.enableGridDashedLine(10f, 10f, 0f);
		xAxis.setEnabled(true);
		// The x-axis line and label colour equal the background colour #1F1B40, so the x labels do
		// not stand out against it.
		xAxis.setAxisLineColor(Color.parseColor("#1F1B40"));
		xAxis.setTextColor(Color.parseColor("#1F1B40"));
		xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
		xAxis.setDrawAxisLine(false);
		xAxis.enableAxisLineDashedLine(10f, 1f, 0f);

		xAxis.setLabelCount(Xnuber);
		
		YAxis leftAxis = lineChart.getAxisLeft();


		YAxis rightAxis = lineChart.getAxisRight();
		// Only the left axis is shown, and it carries both the value labels and the limit lines.
		rightAxis.setEnabled(false);
		lineChart.setGridBackgroundColor(Color.parseColor("#1F1B40"));
		leftAxis.setDrawAxisLine(false);
		leftAxis.enableGridDashedLine(10f, 10f, 0f);
		leftAxis.setTextColor(Color.parseColor("#FFFFFF"));
		leftAxis.setAxisLineDashedLine(new DashPathEffect(new float[]{10, 5}, 0));
		// The y range runs from normalnuber up to linehights. For example, normalnuber 40 and
		// linehights 160 give a 40..160 axis, with the high line lying on the top edge.
		leftAxis.setAxisMaximum(linehights);
		leftAxis.setAxisMinimum(normalnuber);
		leftAxis.setEnabled(true);
		leftAxis.setAxisLineColor(Color.parseColor("#1F1B40"));
		leftAxis.setLabelCount(Ynuber);
		// high / normal / low reference lines
		LimitLine linehight = new LimitLine(linehights,"高");
		linehight.setLineWidth(1f);
		linehight.enableDashedLine(10f, 10f, 0f);
		linehight.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		linehight.setTextSize(10f);
		linehight.setTextColor(Color.parseColor("#A55F4F"));
		linehight.setLineColor(Color.parseColor("#707286"));
		LimitLine linenormal = new LimitLine(linenormals,"正常");
		linenormal.setLineWidth(1f);
		linenormal.enableDashedLine(10f, 10f, 0f);
		linenormal.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		linenormal.setTextSize(10f);
		linenormal.setTextColor(Color.parseColor("#02CE7A"));
		linenormal.setLineColor(Color.parseColor("#707286"));
		LimitLine linelow = new LimitLine(linelows, "低");
		linelow.setLineWidth(1f);
		linelow.enableDashedLine(10f, 10f, 0f);
		linelow.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		linelow.setTextSize(10f);
		linelow.setTextColor(Color.parseColor("#A55F4F"));
		linelow.setLineColor(Color.parseColor("#707286"));
		// The limit lines are drawn under the curve and its fill, so the data stays visible where
		// they cross.
		leftAxis.setDrawLimitLinesBehindData(true);
		// The three LimitLine objects are always built, but they are attached to the axis only
		// when isfill is true.
		if (isfill) {
			leftAxis.addLimitLine(linehight);
			leftAxis.addLimitLine(linenormal);
			leftAxis.addLimitLine(linelow);
		}

		// The data step runs after the axis setup and before animateX, so the animation plays over
		// the newly set values.
		setData(aHList, oHList,context,lineChart,isfill,linenormals);

		lineChart.animateX(1500);

		lineChart.setDrawBorders(false);
		Legend l = lineChart.getLegend();
		// With the legend form set to NONE, no colour key is drawn for the dataset, whose label is
		// empty.
		l.setForm(Legend.LegendForm.NONE);
	}
	/**
	 * Does the same as SetHeartrAte, except that the background, grid and axis colours are white
	 * and the limit-line text is grey. The data goes through setbloodData.
	 */
	public static void bloodAte(final LineChart lineChart,
									final Context context, final String[] aHList,
									final String[] oHList,
									int Xnuber,int Ynuber,int normalnuber,
									int linehights,int linenormals,int linelows,boolean isfill,final String name) {
		lineChart.setBackgroundColor(Color.parseColor("#FFFFFF"));
		lineChart.getDescription().setEnabled(false);
		lineChart.setTouchEnabled(true);
		lineChart.setOnChartValueSelectedListener( new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry e, Highlight h) {

			}

			@Override
			public void onNothingSelected() {

			}
		});

		lineChart.setDrawGridBackground(true);

		MyMarkerView mv = new MyMarkerView(context,
				R.layout.custom_marker_view,name);
		mv.setChartView(lineChart);

		lineChart.setMarker(mv);

		// enable scaling and dragging
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);

		lineChart.setScaleYEnabled(false);
		lineChart.getDescription().setEnabled(false);
		lineChart.setPinchZoom(true);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.enableGridDashedLine(10f, 10f, 0f);
		xAxis.setEnabled(true);
		xAxis.setAxisLineColor(Color.parseColor("#FFFFFF"));
		xAxis.setTextColor(Color.parseColor("#FFFFFF"));
		xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
		xAxis.setDrawAxisLine(false);
		xAxis.enableAxisLineDashedLine(10f, 1f, 0f);

		xAxis.setLabelCount(Xnuber);

		YAxis leftAxis = lineChart.getAxisLeft();


		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setEnabled(false);
		lineChart.setGridBackgroundColor(Color.parseColor("#FFFFFF"));
		leftAxis.setDrawAxisLine(false);
		leftAxis.enableGridDashedLine(10f, 10f, 0f);
		leftAxis.setTextColor(Color.parseColor("#FFFFFF"));
		leftAxis.setAxisLineDashedLine(new DashPathEffect(new float[]{10, 5}, 0));
		leftAxis.setAxisMaximum(linehights);
		leftAxis.setAxisMinimum(normalnuber);
		leftAxis.setEnabled(true);
		leftAxis.setAxisLineColor(Color.parseColor("#FFFFFF"));
		leftAxis.setLabelCount(Ynuber);
		// high / normal / low reference lines
		LimitLine linehight = new LimitLine(linehights,"高");
		linehight.setLineWidth(1f);
		linehight.enableDashedLine(10f, 10f, 0f);
		linehight.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		linehight.setTextSize(10f);
		linehight.setTextColor(Color.parseColor("#B7bec5"));
		linehight.setLineColor(Color.parseColor("#707286"));
		LimitLine linenormal = new LimitLine(linenormals,"正常");
		linenormal.setLineWidth(1f);
		linenormal.enableDashedLine(10f, 10f, 0f);
		linenormal.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		linenormal.setTextSize(10f);
		linenormal.setTextColor(Color.parseColor("#B7bec5"));
		linenormal.setLineColor(Color.parseColor("#707286"));
		LimitLine linelow = new LimitLine(linelows, "低");
		linelow.setLineWidth(1f);
		linelow.enableDashedLine(10f, 10f, 0f);
		linelow.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		linelow.setTextSize(10f);
		linelow.setTextColor(Color.parseColor("#B7bec5"));
		linelow.setLineColor(Color.parseColor("#707286"));
		leftAxis.setDrawLimitLinesBehindData(true);
		if (isfill) {
			leftAxis.addLimitLine(linehight);
			leftAxis.addLimitLine(linenormal);
			leftAxis.addLimitLine(linelow);
		}

		setbloodData(aHList, oHList,context,lineChart,isfill,linenormals);

		lineChart.animateX(1500);

		lineChart.setDrawBorders(false);
		Legend l = lineChart.getLegend();
		l.setForm(Legend.LegendForm.NONE);
	}

	/**
	 * Builds one Entry per index of aHList, with x set to the index and y set to
	 * Integer.valueOf(oHList[i]). oHList must therefore hold at least aHList.length integer
	 * strings. Otherwise the loop throws ArrayIndexOutOfBoundsException or NumberFormatException.
	 */
	public static void  setData(String[] aHList,String[] oHList,final Context context,LineChart lineChart,boolean isfill,final int linenormals) {

		ArrayList<Entry> values = new ArrayList<Entry>();

		// For example, aHList of length 3 and oHList {"72","80","75"} give the points (0,72),
		// (1,80) and (2,75). The star drawable attached to each entry is not drawn, because icons
		// are turned off on the dataset.
		for (int i = 0; i < aHList.length; i++) {
			values.add(new Entry(i, Integer.valueOf(oHList[i]), context.getResources()
					.getDrawable(R.drawable.star)));
		}

		LineDataSet set1;

		// Reuses the chart's first dataset when one exists, and assumes it is a LineDataSet. In
		// this branch isfill, linenormals and the line colour are not applied again, so the fill
		// formatter and colours set when the dataset was created stay in effect.
		if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
			set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
			// The three notify calls make the dataset, the LineData and the chart recompute their
			// bounds from the new entries before the next draw.
			set1.setValues(values);
			set1.notifyDataSetChanged();
			lineChart.getData().notifyDataChanged();
			lineChart.notifyDataSetChanged();
			// The update branch keeps the line in CUBIC_BEZIER mode, so the shape matches the
			// first load.
			set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
			set1.setDrawValues(false);
			set1.setDrawCircles(false);
			// Keeps a plain grey fill when no fill drawable was set on creation, as on API levels
			// below 18.
			if (set1.getFillDrawable() == null) set1.setFillColor(Color.parseColor("#64677B"));
			set1.setDrawCircleHole(false);

		} else {
			// create a dataset and give it a type
			set1 = new LineDataSet(values, "");
			set1.setDrawIcons(false);
			set1.setDrawValues(false);
			set1.setColor(Color.parseColor("#ffffff"));
			set1.setAxisDependency(YAxis.AxisDependency.LEFT);
			set1.setDrawCircleHole(false);
			set1.setCircleRadius(0f);
			set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
			set1.setDrawCircles(false);
			// Moves the fill baseline from the axis bottom to linenormals. With linenormals 75, a
			// point at 90 fills down to 75 and a point at 60 fills up to 75. When isfill is false,
			// the library's default baseline is used.
			if (isfill) {
				set1.setFillFormatter(new IFillFormatter() {
					@Override
					public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
						return linenormals;
					}
				});
			}
			set1.setLineWidth(1f);
			set1.setCircleRadius(0f);
			set1.setDrawCircleHole(false);
			set1.setFormLineWidth(1f);
			set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
			set1.setFormSize(15.f);
			set1.setValueTextSize(9f);

			set1.enableDashedHighlightLine(10f, 5f, 0f);

			set1.setDrawFilled(true);

			if (com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18) {
				// fill drawable only supported on api level 18 and above
				Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_red);
				set1.setFillDrawable(drawable);
			} else {
				set1.setFillColor(Color.parseColor("#64677B"));
			}

			ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
			dataSets.add(set1); // add the datasets

			// create a data object with the datasets
			LineData data = new LineData(dataSets);
			// Value labels are turned off on both the dataset and the LineData, so only the curve
			// and the marker show numbers.
			data.setDrawValues(false);

			// set data
			lineChart.setData(data);
		}

	}
	/**
	 * Matches setData step for step, with the same entry rules and update and create branches;
	 * only the line colour differs, #7AFFE9 here.
	 */
	public static void  setbloodData(String[] aHList,String[] oHList,final Context context,LineChart lineChart,boolean isfill,final int linenormals) {

		ArrayList<Entry> values = new ArrayList<Entry>();

		for (int i = 0; i < aHList.length; i++) {
			values.add(new Entry(i, Integer.valueOf(oHList[i]), context.getResources()
					.getDrawable(R.drawable.star)));
		}

		LineDataSet set1;

		if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
			set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
			set1.setValues(values);
			set1.notifyDataSetChanged();
			lineChart.getData().notifyDataChanged();
			lineChart.notifyDataSetChanged();
			set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
			set1.setDrawValues(false);
			set1.setDrawCircles(false);
			if (set1.getFillDrawable() == null) set1.setFillColor(Color.parseColor("#64677B"));
			set1.setDrawCircleHole(false);

		} else {
			// create a dataset and give it a type
			set1 = new LineDataSet(values, "");
			set1.setDrawIcons(false);
			set1.setDrawValues(false);
			set1.setColor(Color.parseColor("#7AFFE9"));
			set1.setAxisDependency(YAxis.AxisDependency.LEFT);
			set1.setDrawCircleHole(false);
			set1.setCircleRadius(0f);
			set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
			set1.setDrawCircles(false);
			if (isfill) {
				set1.setFillFormatter(new IFillFormatter() {
					@Override
					public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
						return linenormals;
					}
				});
			}
			set1.setLineWidth(1f);
			set1.setCircleRadius(0f);
			set1.setDrawCircleHole(false);
			set1.setFormLineWidth(1f);
			set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
			set1.setFormSize(15.f);
			set1.setValueTextSize(9f);

			set1.enableDashedHighlightLine(10f, 5f, 0f);

			set1.setDrawFilled(true);

			if (com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18) {
				// fill drawable only supported on api level 18 and above
				Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_red);
				set1.setFillDrawable(drawable);
			} else {
				set1.setFillColor(Color.parseColor("#64677B"));
			}

			ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
			dataSets.add(set1); // add the datasets

			// create a data object with the datasets
			LineData data = new LineData(dataSets);
			data.setDrawValues(false);

			// set data
			lineChart.setData(data);
		}

	}

	/**
	 * This callback and onNothingSelected below do nothing; the setup methods install their own
	 * anonymous listener on the chart.
	 */
	@Override public void onValueSelected(Entry e, Highlight h) {

	}

	@Override public void onNothingSelected() {

	}
}
