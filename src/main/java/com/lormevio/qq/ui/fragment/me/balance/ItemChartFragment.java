package com.lormevio.qq.ui.fragment.me.balance;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import c.b.a.a.c.e_2;
import c.b.a.a.c.g;
import c.b.a.a.e.b.f_2;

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
		chart.getDescription().a(false);
		// enable touch gestures
		chart.setTouchEnabled(true);
		chart.setDrawGridBackground(false);
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);//两指缩放
		chart.setPinchZoom(false);
		chart.setDrawBorders(false);

		Legend mLegend;
		// no data
		Typeface tf = Typeface.DEFAULT;
		chart.setNoDataText("");
		chart.b(7).setTypeface(tf);

		xAxis = chart.getXAxis();
		xAxis.a(XAxis
				.XAxisPosition.BOTTOM);
		xAxis.a(ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.colorText6));
		xAxis.a(13f);
		xAxis.c(false);
		xAxis.b(false);
		xAxis.d(true);
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.a(ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.colorText9));
		leftAxis.a(13f);
        leftAxis.c(true);
		leftAxis.b(false);
		leftAxis.a(4f, 4f, 0f);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.a(false);


		mLegend = chart.getLegend();
		mLegend.a(Legend.LegendForm.NONE);
	}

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
		leftAxis.b(maxValue);
		leftAxis.c(minValue);


		ArrayList<Entry> charEntries = new ArrayList<>();

		for (int i = 0; i < values.length; i++) {
			charEntries.add(new Entry(i, values[i]));
		}
		final int size = Objects.requireNonNull(labels).length;
		xAxis.a(size, true);

		xAxis.a(new g() {
			@Override
			public String a(float value) {
				if ((size == 1 && value == -1) || size > 1) {
					return labels[(int) value % size];
				}
				return "";
			}
		});
		final DecimalFormat format = new DecimalFormat("##0.00");

		leftAxis.a(new g() {
			@Override
			public String a(float value) {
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

		if (chart.getData() != null &&
				((LineData) chart.getData()).b() > 0) {
			set1 = (LineDataSet) ((LineData) chart.getData()).a(0);
			set1.a(charEntries);
			set1.I0();
			((LineData) chart.getData()).j();
			chart.l();

		} else {
			// create a dataset and give it a type
			set1 = new LineDataSet(charEntries, "");
			set1.b(false);
			set1.f(ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.color_fe4c56));   //曲线颜色
			set1.e(1f);
			set1.d(true);
			set1.h(ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.color_fe4c56));  //圆形
			set1.b(1f);
			set1.a(new DashPathEffect(new float[]{10, 5}, 0)); //虚线效果

			set1.c(15f);
			set1.d(9f);
			set1.g(ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.colorText6));
			set1.c(true);
			set1.a(new e_2() {
				@Override
				public float a(f_2 dataSet, c.b.a.a.e.a.g dataProvider) {
					return chart.getAxisLeft().j();
				}
			});
			set1.a(ContextCompat.getDrawable(App.appContext, R.drawable.fade_red));  //背景渐变色
			set1.a(new g() {
				@Override
				public String a(float value) {
					return new DecimalFormat("##0.00").format(value * 100) + "%";
				}
			});//曲线上的标签显示
			ArrayList<f_2> dataSets = new ArrayList<>();
			dataSets.add(set1); // add the datasets

			// create a data object with the datasets
			ChartData<f_2> data = new LineData(dataSets);
			data.a(false);

			// set data
			chart.setData(data);
			set1.I0();
			((LineData) chart.getData()).j();
			chart.l();
		}
		chart.a(1000);

	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_chat_item;
	}

}
