/*
 * Styles a line chart once its view exists and then fills it with data on demand. initUI runs
 * initChart, which finds the chart and sets its axis, grid and legend look; showChart is called
 * from outside with labels, values and a y range and plots one filled line. The chart and its x
 * axis are kept in fields, so showChart needs initChart to have run first. The "FLAG" argument,
 * read during showChart, decides whether y labels show plain numbers or percentages.
 */
package com.lormevio.qq.ui.fragment.me.balance;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lormevio.qq.core.App;
import com.lormevio.qq.ui.fragment.BaseLoadFragment;
import com.lormevio.qq.ui.widget.MyMarkerView;
import com.lormevio.wuxing173.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

public class ItemChartFragment extends BaseLoadFragment {

	private LineChart chart;
	private XAxis xAxis;
	private String flag;

	@Override
	protected void initData() {
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		initChart();
	}

	private void initChart() {
		chart = findView(R.id.chart1);
		chart.setBackgroundColor(Color.WHITE);
		// no description text
		chart.getDescription().setEnabled(false);
		// enable touch gestures
		chart.setTouchEnabled(true);
		chart.setDrawGridBackground(false);
		// Dragging, scaling and pinch zoom are off, so touch is left for tapping points, which
		// shows the marker set up in showChart.
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);//两指缩放
		chart.setPinchZoom(false);
		chart.setDrawBorders(false);

		Legend mLegend;
		// no data
		Typeface tf = Typeface.DEFAULT;
		chart.setNoDataText("");
		chart.getPaint(7).setTypeface(tf);

		xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis
				.XAxisPosition.BOTTOM);
		xAxis.setTextColor(ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.colorText6));
		xAxis.setTextSize(13f);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setAvoidFirstLastClipping(true);
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTextColor(ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.colorText9));
		leftAxis.setTextSize(13f);
        leftAxis.setDrawGridLines(true);
		leftAxis.setDrawAxisLine(false);
		// Only the left axis draws grid lines, dashed with equal dash and gap lengths.
		leftAxis.enableGridDashedLine(4f, 4f, 0f);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);


		mLegend = chart.getLegend();
		mLegend.setForm(Legend.LegendForm.NONE);
	}

	/**
	 * Either labels and values are both null, which shows noDataMsg in black instead of a plot, or
	 * both are non-null. A null labels array on its own makes requireNonNull throw
	 * NullPointerException, and a null values array on its own fails in the entry loop.
	 */
	public void showChart(final String[] labels, float[] values, float minValue, float maxValue, String noDataMsg) {

		if (labels == null && values == null) {
			chart.setNoDataText(noDataMsg);
			chart.setNoDataTextColor(Color.BLACK);
			chart.invalidate();
			return;
		}

		Bundle bundle = getArguments();
		if (bundle != null) {
			flag = bundle.getString("FLAG");
		}
		AxisBase leftAxis = chart.getAxisLeft();
		// The y range is fixed by the caller, so the axis does not scale itself to the data, and
		// the fill under the line stops at minValue.
		leftAxis.setAxisMaximum(maxValue);
		leftAxis.setAxisMinimum(minValue);


		ArrayList<Entry> charEntries = new ArrayList<>();

		for (int i = 0; i < values.length; i++) {
			// Each value is plotted at its array index, so values {0.01, 0.03} become the entries
			// (0, 0.01) and (1, 0.03).
			charEntries.add(new Entry(i, values[i]));
		}
		final int size = Objects.requireNonNull(labels).length;
		// Passing true forces exactly size evenly spaced labels, which is one per entry when
		// labels and values have the same length.
		xAxis.setLabelCount(size, true);

		xAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				// With several labels the x value is truncated and wrapped: with 3 labels, 4.0
				// gives index 4 % 3 = 1. With a single label, only the value -1 returns it and
				// every other value returns an empty string.
				if ((size == 1 && value == -1) || size > 1) {
					return labels[(int) value % size];
				}
				return "";
			}
		});
		final DecimalFormat format = new DecimalFormat("##0.00");

		leftAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				// The plain two-decimal form is used only when flag equals "tenThousandEarnings";
				// otherwise the value is read as a fraction, so 0.125 becomes "12.50%".
				if ("tenThousandEarnings".equals(flag)) {
					return format.format(value);
				} else {
					return format.format(value * 100) + "%";
				}
			}
		});

		MyMarkerView mv = new MyMarkerView(getContext(), R.layout.mp_mack_view, flag);
		mv.setChartView(chart); // For bounds control
		chart.setMarker(mv); // Set the marker to the chart

		LineDataSet set1;

		// On later calls the first dataset keeps its styling and only gets the new entries. The
		// notify calls make the dataset, the data object and the chart recompute their ranges
		// before the redraw.
		if (chart.getData() != null &&
				((LineData) chart.getData()).getDataSetCount() > 0) {
			set1 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
			set1.setValues(charEntries);
			set1.notifyDataSetChanged();
			((LineData) chart.getData()).notifyDataChanged();
			chart.notifyDataSetChanged();

		} else {
			// create a dataset and give it a type
			set1 = new LineDataSet(charEntries, "");
			set1.setDrawIcons(false);
			set1.setColor(ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.color_fe4c56));   //曲线颜色
			set1.setLineWidth(1f);
			set1.setDrawCircleHole(true);
			set1.setCircleColor(ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.color_fe4c56));  //圆形
			set1.setFormLineWidth(1f);
			set1.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0)); //虚线效果

			set1.setFormSize(15f);
			set1.setValueTextSize(9f);
			set1.setValueTextColor(ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.colorText6));
			set1.setDrawFilled(true);
			set1.setFillFormatter(new IFillFormatter() {
				@Override
				public float getFillLinePosition(ILineDataSet dataSet, com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider dataProvider) {
					// The fill reaches down to the current left-axis minimum, which is the
					// minValue passed to showChart.
					return chart.getAxisLeft().getAxisMinimum();
				}
			});
			set1.setFillDrawable(ContextCompat.getDrawable(App.appContext, R.drawable.fade_red));  //背景渐变色
			// Point labels always use the percentage form whatever the flag is, but
			// setDrawValues(false) below keeps them from being drawn.
			set1.setValueFormatter(new ValueFormatter() {
				@Override
				public String getFormattedValue(float value) {
					return new DecimalFormat("##0.00").format(value * 100) + "%";
				}
			});//曲线上的标签显示
			ArrayList<ILineDataSet> dataSets = new ArrayList<>();
			dataSets.add(set1); // add the datasets

			// create a data object with the datasets
			ChartData<ILineDataSet> data = new LineData(dataSets);
			data.setDrawValues(false);

			// set data
			chart.setData(data);
			set1.notifyDataSetChanged();
			((LineData) chart.getData()).notifyDataChanged();
			chart.notifyDataSetChanged();
		}
		// A 1000 ms animation along x also redraws the chart after new or updated data.
		chart.animateX(1000);

	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_chat_item;
	}

}
