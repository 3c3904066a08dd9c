/*
 * Lets the user choose product options in a list and in a bottom sheet, and reports the product
 * dimension those choices match. Calls must follow this order: initPicker stores the product,
 * option groups and listener, then setupPickerMode builds the adapter and layout manager from a
 * template. updateAvailableValue, isAllOptionsSelected and getSelectedDimension all read that
 * adapter, so they need both setup calls first. A choice in the sheet opened by showPicker flows
 * into updateAvailableValue, which refills the adapter, marks the chosen values and passes the
 * matching dimension to the listener.
 */
package com.ralvevex.app1178.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app1178.R;
import com.ralvevex.app1178.fragment.shop.productdetails.bottompicker.BottomPickerDialog;
import com.ralvevex.app1178.model.shop.DimensionsModel;
import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app1178.model.shop.productdetails.option.Option;
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app1178.recycler.adapter.shop.dimensionpicker.DimensionsAdapter;
import com.ralvevex.app1178.util.Utils;
import com.ralvevex.app1178.util.optionpicker.ProductDimensionsHelperKt;

import java.util.ArrayList;
import java.util.List;

public class ItemPickerView extends FrameLayout {

    private TextView mTitleTv;

    private ProductModel mProductModel;
    private DimensionsAdapter mDimensionsAdapter;

    private RecyclerView mProductDimensionsRecycler;
    private List<DimensionsModel> mDimensionsModels;
    /**
     * Scratch list, cleared and refilled on each update, then handed to the adapter as the
     * selected values.
     */
    private ArrayList<DimensionsModel> mAvailableDimensionValues;

    private OnDimensionItemSelected mOnDimensionItemSelected;

    public ItemPickerView(Context context) {
        super(context);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.picker_layout, this);
        mProductDimensionsRecycler = (RecyclerView) view.findViewById(R.id.product_dimensions_recycler);
        mTitleTv = (TextView) view.findViewById(R.id.choose_characteristic_tv);

        mAvailableDimensionValues = new ArrayList<>();
    }

    public void setTitle(String title) {
        // An empty or null title leaves the current text as it is instead of clearing it.
        if (!Utils.isEmptyOrNullString(title)) {
            mTitleTv.setText(title);
        }
    }

    public void setTitle(@StringRes int title) {
        setTitle(getContext().getString(title));
    }

    public void initPicker(
            ProductModel productModel,
            List<DimensionsModel> dimensionsModels,
            OnDimensionItemSelected listener
    ) {
        // Only stores the values. Nothing is shown until setupPickerMode and then
        // updateAvailableValue run.
        mProductModel = productModel;
        mDimensionsModels = dimensionsModels;
        mOnDimensionItemSelected = listener;
    }

    public void setupPickerMode(AbstractShopTemplate template) {
        RecyclerView.LayoutManager dimensionsLayoutManager = template.getDimensionsLayoutManager(getContext());
        mDimensionsAdapter = new DimensionsAdapter(template);

        // Declares that adapter changes do not alter the RecyclerView's own size, so its layout is
        // not redone for them.
        mProductDimensionsRecycler.setHasFixedSize(true);
        mProductDimensionsRecycler.setLayoutManager(dimensionsLayoutManager);
        mProductDimensionsRecycler.setAdapter(mDimensionsAdapter);
    }

    public void setTitleVisibility(boolean visible) {
        mTitleTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showPicker(FragmentManager fragmentManager) {
        // The sheet's callback sends the chosen dimension's options into updateAvailableValue.
        // That mirrors the choice here and reaches the listener given to initPicker.
        BottomPickerDialog bottomPickerDialog = BottomPickerDialog.newInstance(mProductModel, new OnDimensionItemSelected() {
            @Override
            public void updatePrice(Dimension dimension) {
                updateAvailableValue(dimension.getOptions());
            }
        });
        bottomPickerDialog.show(fragmentManager, BottomPickerDialog.Companion.getTAG());
    }

    public void updateAvailableValue(List<Option> updatedDimensions) {
        // Clearing first ensures values from an earlier update are not carried into the new
        // selection.
        mAvailableDimensionValues.clear();
        mDimensionsAdapter.addAll(updatedDimensions);
        // The product and the new options are turned into option groups, which the adapter then
        // marks as selected.
        List<DimensionsModel> dimensionsForUpdate = ProductDimensionsHelperKt.getDimensionsModels(mProductModel, updatedDimensions);
        mAvailableDimensionValues.addAll(dimensionsForUpdate);
        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, true);

        // The listener is optional; when it is null, no price update is sent.
        if (mOnDimensionItemSelected != null) {
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
        }
    }

    /**
     * Each group title must match the name of a selected option. With groups Size and Color and
     * only a Size option selected, this returns false. An empty group list returns true, because
     * the loop never runs.
     */
    public boolean isAllOptionsSelected() {
        List<String> allGroupDimension = getAllExistedOptions();
        for (String option : allGroupDimension) {
            if (!isOptionSelected(option)) {
                return false;
            }
        }
        return true;
    }

    private boolean isOptionSelected(String optionTitle) {
        boolean isOptionSelected = false;
        for (Option option : mDimensionsAdapter.getSelectedOptions()) {
            // Matching is by exact, case-sensitive equality between an option's name and a group
            // title.
            if (option.getName().equals(optionTitle)) {
                isOptionSelected = true;
                break;
            }
        }
        return isOptionSelected;
    }

    private List<String> getAllExistedOptions() {
        List<String> options = new ArrayList<>();
        for (DimensionsModel dimensionsModel : mDimensionsModels) {
            options.add(dimensionsModel.getTitle());
        }
        return options;
    }

    /**
     * The helper maps the adapter's selected options back to one of the product's dimensions.
     */
    public Dimension getSelectedDimension() {
        return ProductDimensionsHelperKt.getDimensionByOption(mProductModel, mDimensionsAdapter.getSelectedOptions());
    }

    public interface OnDimensionItemSelected {
        void updatePrice(Dimension dimension);
    }
}
