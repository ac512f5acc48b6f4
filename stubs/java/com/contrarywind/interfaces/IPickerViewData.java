/*
 * Stand-in for Android-PickerView 4.1.x (its wheel part, com.contrarywind), which is not served
 * from Maven Central. Written for this project.
 */
package com.contrarywind.interfaces;

/**
 * An option that names its own text in an OptionsPickerView; other options show as
 * String.valueOf(option).
 */
public interface IPickerViewData {
    String getPickerViewText();
}
