/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), which is not served from Maven
 * Central. Written for this project from its call sites.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Up to three linked columns of options: the second column lists the entries of the first
 * column's choice, the third those of the first two. An option shows its getPickerViewText() when
 * it is an IPickerViewData, otherwise String.valueOf(option).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener optionsSelectListener;
    private final NumberPicker[] wheels;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener optionsSelectListener,
                             boolean outSideCancelable) {
        super(context, outSideCancelable);
        this.optionsSelectListener = optionsSelectListener;
        addDefaultTopBar(v -> {
            returnData(v);
            dismiss();
        });
        wheels = addWheels(3);
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillLinkedColumns());
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fillLinkedColumns());
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(wheels[0], options1Items);
        fillLinkedColumns();
    }

    public void setSelectOptions(int option1) {
        wheels[0].setValue(option1);
        fillLinkedColumns();
    }

    private void fillLinkedColumns() {
        int option1 = wheels[0].getValue();
        fill(wheels[1], options2Items == null ? null : options2Items.get(option1));
        fill(wheels[2], options3Items == null ? null : options3Items.get(option1).get(wheels[1].getValue()));
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
    }

    private void returnData(View clickView) {
        optionsSelectListener.onOptionsSelect(wheels[0].getValue(),
                wheels[1].getVisibility() == View.VISIBLE ? wheels[1].getValue() : 0,
                wheels[2].getVisibility() == View.VISIBLE ? wheels[2].getValue() : 0, clickView);
    }
}
