/*
 * The three states a picker value can be in: selected, unselected or disabled.
 */
package com.ralvevex.app1178.model.shop.productdetails.option

enum class PickerValueState {
    SELECTED,
    UNSELECTED,
    DISABLE
}
