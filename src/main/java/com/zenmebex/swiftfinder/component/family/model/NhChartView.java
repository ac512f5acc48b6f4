/*
 * A LinearLayout that shows a neighbourhood's crime data as two horizontal bar charts, one for
 * violent crime and one for property crime, with a safety level view and a close icon.
 * setNhChartData parses the model's JSON crime string, sets up each chart through
 * initChartProperty, then fills it with a fixed national average bar of 100 and one bar per crime
 * figure, sorted by value. The bars sit SPACE_FOR_BAR apart on the x axis, so MyValueFormatter can
 * turn a position back into the crime name and print each value as a multiple of 100. MyBarDataSet
 * colours each bar by that same ratio.
 */
package com.zenmebex.swiftfinder.component.family.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.model.CrimeDataModel;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.NhView;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NhChartView extends LinearLayout {
    @BindView(R.id.bar_chart)
    HorizontalBarChart violentChart;
    @BindView(R.id.bar_chart_2)
    HorizontalBarChart propertyChart;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.nh_in_bottom)
    NhView nhView;

    private static final String TAG = "NhChartView";
    /**
     * Bars are 6 x units wide on a spacing of 10, which leaves a gap of 4 between them.
     */
    private static final float BAR_WIDTH = 6f;
    private static final float VALUE_TEXT_SIZE = 10f;
    /**
     * x distance between neighbouring bars; getAxisLabel divides by it to get back the list index.
     */
    private static final float SPACE_FOR_BAR = 10f;

    /**
     * Resolved once in init and applied to the value labels of both charts.
     */
    private int valueTextColor;

    private OnCloseClickListener mListener;

    public NhChartView(Context context) {
        this(context, null);
    }

    public NhChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NhChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_nh_chart, this, true);
        ButterKnife.bind(this, contentView);

        valueTextColor = ContextCompat.getColor(getContext(), R.color.text_color1);

        ivClose.setOnClickListener(v -> {
            // The listener is called without a null check, so setOnCloseClickListener must be
            // called before the icon can be tapped.
            mListener.OnCloseClick();
        });
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        mListener = listener;
    }

    public void setNhChartData(NeighbourhoodModel nhModel) {
        // The event is logged even when the model is null.
        EventTracker.logEvent("click_status", TAG, "showCrimeData");
        if (nhModel == null) {
            return;
        }
        String crimeData = nhModel.getCrimeData();
        CrimeDataModel crimeModel = JsonUtil.fromJson(crimeData, CrimeDataModel.class);
        // A null parse result returns before either chart is touched.
        if (crimeModel == null) {
            return;
        }

        nhView.setNhStateInDetail(nhModel.getSafetyLevel());


        // init bar chart
        initChartProperty(violentChart);
        setViolentCrimeData(crimeModel);
        Legend l = violentChart.getLegend();
        l.setEnabled(false);
        // This reads the BarData that setViolentCrimeData has just set, so it must come after that
        // call.
        BarData data = violentChart.getData();
        data.setHighlightEnabled(false);


        initChartProperty(propertyChart);
        setProPertyCrimeData(crimeModel);
        Legend l1 = propertyChart.getLegend();
        l1.setEnabled(false);
        BarData data1 = propertyChart.getData();
        data1.setHighlightEnabled(false);

    }

    private void initChartProperty(HorizontalBarChart barChart) {
        barChart.setDrawValueAboveBar(true);
        Description description = barChart.getDescription();
        description.setEnabled(false);
        // With at most five bars, this limit of 60 is never reached.
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(VALUE_TEXT_SIZE);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color2));
        xAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.bg_color53));

        barChart.getAxisLeft().setDrawAxisLine(false);
        barChart.getAxisLeft().setDrawGridLines(false);
        // Both axes start at zero, so bar lengths are proportional to the values.
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisLeft().setDrawLabels(false);

        barChart.getAxisRight().setDrawAxisLine(true);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisRight().setAxisMinimum(0f);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisRight().setGranularity(1f);
        barChart.getAxisRight().setTextColor(ContextCompat.getColor(getContext(), R.color.text_color2));

        barChart.setFitBars(true);
        // Animates bar growth over 1000 ms each time data is set.
        barChart.animateY(1000);
    }

    private void setViolentCrimeData(CrimeDataModel crimeModel) {
        List<CrimeFormatModel> list = new ArrayList<>();
        // The national average is fixed at 100, so a crime value of 250 reads as 2.5x and gets the
        // colour for ratios between 2 and 3.
        CrimeFormatModel base = new CrimeFormatModel(getContext().getString(R.string.national_average), 100);
        list.add(base);
        CrimeFormatModel murder =
                new CrimeFormatModel(getContext().getString(R.string.murder), Integer.parseInt(crimeModel.getMurder()));
        list.add(murder);
        CrimeFormatModel rob =
                new CrimeFormatModel(getContext().getString(R.string.robbery), Integer.parseInt(crimeModel.getRobbery()));
        list.add(rob);
        CrimeFormatModel assault =
                new CrimeFormatModel(getContext().getString(R.string.assault), Integer.parseInt(crimeModel.getAssault()));
        list.add(assault);
        CrimeFormatModel rape =
                new CrimeFormatModel(getContext().getString(R.string.rape), Integer.parseInt(crimeModel.getRape()));
        list.add(rape);

        // Sorts ascending by value before the x positions are assigned.
        Collections.sort(list, new CrimeSortByProbability());

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Example: after sorting, the third entry sits at x = 20.
            values.add(new BarEntry(SPACE_FOR_BAR * i, list.get(i).getCrimeProbability()));
        }

        MyBarDataSet set1 = new MyBarDataSet(values);
        // Seven colours in the order that MyBarDataSet.getColor indexes them; the base bar at
        // exactly 100 takes position 4.
        set1.setColors(ContextCompat.getColor(getContext(), R.color.bg_color54), ContextCompat.getColor(getContext(), R.color.bg_color55),
                ContextCompat.getColor(getContext(), R.color.bg_color56), ContextCompat.getColor(getContext(), R.color.bg_color57),
                ContextCompat.getColor(getContext(), R.color.text_color2), ContextCompat.getColor(getContext(), R.color.bg_color52),
                ContextCompat.getColor(getContext(), R.color.bg_color58));
        set1.setDrawIcons(false);
        set1.setValueFormatter(new MyValueFormatter(list));
        // The same formatter supplies the bar value text and the axis labels, both built from the
        // sorted list.
        violentChart.getXAxis().setValueFormatter(new MyValueFormatter(list));

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(VALUE_TEXT_SIZE);
        data.setValueTextColor(valueTextColor);
        data.setBarWidth(BAR_WIDTH);

        violentChart.setData(data);
    }

    /**
     * Works like setViolentCrimeData with three crime types, giving four bars at x = 0, 10, 20 and
     * 30.
     */
    private void setProPertyCrimeData(CrimeDataModel crimeModel) {
        List<CrimeFormatModel> list = new ArrayList<>();
        CrimeFormatModel base = new CrimeFormatModel(getContext().getString(R.string.national_average), 100);
        list.add(base);
        CrimeFormatModel burglary =
                new CrimeFormatModel(getContext().getString(R.string.burglary), Integer.parseInt(crimeModel.getBurglary()));
        list.add(burglary);
        CrimeFormatModel larceny =
                new CrimeFormatModel(getContext().getString(R.string.larceny), Integer.parseInt(crimeModel.getLarceny()));
        list.add(larceny);
        CrimeFormatModel vehicleTheft =
                new CrimeFormatModel(getContext().getString(R.string.vehicle_theft),
                        Integer.parseInt(crimeModel.getVehicleTheft()));
        list.add(vehicleTheft);

        Collections.sort(list, new CrimeSortByProbability());

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            values.add(new BarEntry(SPACE_FOR_BAR * i, list.get(i).getCrimeProbability()));
        }

        MyBarDataSet set1 = new MyBarDataSet(values);
        set1.setColors(ContextCompat.getColor(getContext(), R.color.bg_color54), ContextCompat.getColor(getContext(), R.color.bg_color55),
                ContextCompat.getColor(getContext(), R.color.bg_color56), ContextCompat.getColor(getContext(), R.color.bg_color57),
                ContextCompat.getColor(getContext(), R.color.text_color2), ContextCompat.getColor(getContext(), R.color.bg_color52),
                ContextCompat.getColor(getContext(), R.color.bg_color58));
        set1.setDrawIcons(false);
        set1.setValueFormatter(new MyValueFormatter(list));
        propertyChart.getXAxis().setValueFormatter(new MyValueFormatter(list));

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(VALUE_TEXT_SIZE);
        data.setValueTextColor(valueTextColor);
        data.setBarWidth(BAR_WIDTH);

        propertyChart.setData(data);
    }

    private class CrimeSortByProbability implements Comparator<CrimeFormatModel> {
        @Override
        public int compare(CrimeFormatModel a, CrimeFormatModel b) {
            // Returns the sign of a minus b, so the order is ascending. For a = 50 and b = 100,
            // Integer.compare(0, 50) is -1 and 50 comes first.
            return Integer.compare(0, b.getCrimeProbability() - a.getCrimeProbability());
        }
    }

    private class MyValueFormatter extends ValueFormatter {
        List<CrimeFormatModel> models;
        MyValueFormatter (List<CrimeFormatModel> models) {
            this.models = models;
        }

        @Override
        public String getFormattedValue(float value) {
            // Prints the value as a multiple of 100: 250 becomes "2.5x" and 100 becomes "1.0x".
            int ratio = 100;
            float v = value / ratio;
            return v + "x";
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // Axis positions are multiples of SPACE_FOR_BAR, so position 20 maps back to index 2
            // of the sorted list.
            int index = (int) (value / SPACE_FOR_BAR);
            if (models.get(index) == null) {
                return super.getAxisLabel(value, axis);
            } else {
                return models.get(index).getCrimeType();
            }
        }
    }

    public class MyBarDataSet extends BarDataSet {

        MyBarDataSet(List<BarEntry> yVals) {
            super(yVals, "");
        }

        /**
         * Picks one of the seven colors by ratio = v / 100. Exactly 1 gives position 4 and below
         * 0.5 gives 6. Between 0.5 and 1 gives 5, between 1 and 2 gives 3, between 2 and 3 gives
         * 2, between 3 and 4 gives 1, and above 4 gives 0. Ratios of exactly 0.5, 2, 3 or 4 go to
         * the range they start.
         */
        @Override
        public int getColor(int index) {
            BarEntry entry = getEntryForIndex(index);
            float v = entry.getY();

            float ratio = v / 100;
            if (ratio == 1f) {
                return mColors.get(4);
            }

            if (ratio < 0.5f) {
                return mColors.get(6);
            }
            if (ratio >= 0.5f && ratio < 1f) {
                return mColors.get(5);
            }

            if (ratio > 1f && ratio < 2f) {
                return mColors.get(3);
            }
            if (ratio >= 2f && ratio < 3f) {
                return mColors.get(2);
            }
            if (ratio >= 3f && ratio < 4f) {
                return mColors.get(1);
            }
            if (ratio >= 4f) {
                return mColors.get(0);
            }

            // Reached only when ratio is NaN, since every other float value falls in one of the
            // ranges above.
            return mColors.get(4);
        }
    }

    /**
     * Lets the host react to the close icon.
     */
    public interface OnCloseClickListener {
        void OnCloseClick();
    }
}
