/*
 * Provides a vertical form for a delivery address: a country spinner plus city, address and zip
 * code text fields, all inflated from a layout chosen by the subclass. Construction inflates that
 * layout, then fills the spinner from getCountries() behind a hint row and registers one validator
 * per input. The country, city, address and zipCode properties read and write the widgets
 * directly. areInputsValid runs the registered validators.
 */
package com.ralvevex.app1178.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatSpinner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app1178.util.getCountries
import com.ralvevex.app1178.util.getCountryCode
import com.ralvevex.app1178.util.extension.android.trimmedText
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.validation.CountrySpinnerValidator
import com.ralvevex.app1178.util.validation.EmptyEditTextValidator
import com.ralvevex.app1178.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

abstract class BaseAddressContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Spinner position reserved for the hint row that NothingSelectedSpinnerAdapter puts in
         * front of the real countries.
         */
        const val NOTHING_SELECTED = 0
    }

    protected val cityTil: TextInputLayout by view(R.id.city_input_layout)
    protected val addressTil: TextInputLayout by view(R.id.address_input_layout)
    protected val zipCodeTil: TextInputLayout by view(R.id.zip_code_input_layout)
    protected val countriesSpn: AppCompatSpinner by view(R.id.countries_spinner)
    protected val cityEt: TextInputEditText by view(R.id.city_et)
    protected val addressEt: TextInputEditText by view(R.id.address_et)
    protected val zipCodeEt: TextInputEditText by view(R.id.zip_code_et)
    protected val zipCodeTv: TextView by view(R.id.zip_code_label)
    protected val addressTv: TextView by view(R.id.address_label)
    protected val countryTv: TextView by view(R.id.country_label)
    protected val cityTv: TextView by view(R.id.city_label)

    /**
     * The order of the values sets the spinner order. The country getter and getPositionByCountry
     * both index into values in this same order.
     */
    protected lateinit var availableCountries: Map<String, String>
    protected lateinit var validationHelper: ValidationHelper

    init {
        // Inflation must come before init(), because init() reaches countriesSpn and the text
        // fields. getLayoutRes() is called while the base constructor runs, so an override must
        // not depend on subclass properties, which are not yet initialised.
        LinearLayout.inflate(context, getLayoutRes(), this)
        orientation = VERTICAL
        init()
    }

    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    /**
     * The getter returns an empty string while the hint row is selected. Otherwise it returns the
     * code that getCountryCode gives for the selected name. The setter expects a name, which it
     * matches against the map values.
     */
    var country: String?
        get() {
            val selectedPosition = countriesSpn.selectedItemPosition
            val countries = availableCountries.values.toTypedArray()
            if (selectedPosition == NOTHING_SELECTED) {
                return ""
            }
            // Spinner position 0 is the "nothing selected" item, so countries are shifted by one
            val selectedCountry = countries[selectedPosition - 1]
            return getCountryCode(selectedCountry)
        }
        set(value) = countriesSpn.setSelection(getPositionByCountry(value))

    /**
     * Reads return trimmed text, but writes store the value unchanged.
     */
    var city: String?
        get() = cityEt.trimmedText()
        set(value) { cityEt.setText(value) }

    var address: String?
        get() = addressEt.trimmedText()
        set(value) { addressEt.setText(value) }

    var zipCode: String?
        get() = zipCodeEt.trimmedText()
        set(value) { zipCodeEt.setText(value) }

    private fun init() {
        availableCountries = getCountries()
        val adapter = ArrayAdapter(
            context, android.R.layout.simple_list_item_1, availableCountries.values.toTypedArray()
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countriesSpn.prompt = resources.getString(R.string.SELECT_YOUR_COUNTRY)
        // The plain adapter is wrapped so that the spinner shows the hint row first and the
        // countries after it.
        val spinnerAdapter = NothingSelectedSpinnerAdapter(
            adapter, R.layout.country_spinner_item, context, context.getString(R.string.SELECT_YOUR_COUNTRY)
        )
        countriesSpn.adapter = spinnerAdapter

        // The country validator treats NOTHING_SELECTED as an empty choice. The three text
        // validators each pair a field with the error message for its input layout.
        validationHelper = ValidationHelper()
            .add(CountrySpinnerValidator(countriesSpn, NOTHING_SELECTED))
            .add(EmptyEditTextValidator(cityTil, cityEt, R.string.WRONG_CITY_VALIDATION))
            .add(EmptyEditTextValidator(addressTil, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
            .add(EmptyEditTextValidator(zipCodeTil, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
    }

    /**
     * The result reflects the widgets' current state at the moment of the call.
     */
    fun areInputsValid(): Boolean {
        return validationHelper.isValid()
    }

    private fun getPositionByCountry(countryToSearch: String?): Int {
        val countries = availableCountries.values.toTypedArray()
        // A null or empty name selects the hint row.
        if (countryToSearch.isNullOrEmpty()) {
            return NOTHING_SELECTED
        }
        for (i in countries.indices) {
            // The match ignores case, so "france" matches "France". If that name is at index 0,
            // the method returns position 1.
            if (countries[i].equals(countryToSearch, ignoreCase = true)) {
                return i + 1
            }
        }
        // A name that matches no value falls back to the hint row, without raising an error.
        return NOTHING_SELECTED
    }
}
