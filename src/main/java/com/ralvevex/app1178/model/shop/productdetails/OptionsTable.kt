package com.ralvevex.app1178.model.shop.productdetails

import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app1178.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app1178.model.shop.productdetails.option.Option

/**
 * The option values of a product's dimensions, grouped by option name, with the user's picks.
 * A value is enabled while some in-stock dimension has it together with the picks of the other
 * groups; selectedRow is the dimension matching all picks once every group has one.
 */
class OptionsTable(private val dimensions: List<Dimension>) {

    data class OptionState(val isSelected: Boolean, val isEnabled: Boolean)

    val nameToCardinal: Map<String, List<Option>> = LinkedHashMap<String, MutableList<Option>>().apply {
        dimensions.flatMap { it.options }.forEach { option ->
            val values = getOrPut(option.name) { mutableListOf() }
            if (values.none { it.value == option.value }) values.add(option)
        }
    }

    private val picks = HashMap<String, Option>()

    val hasUnselectedOption: Boolean
        get() = nameToCardinal.keys.any { it !in picks }

    val selectedRow: Dimension?
        get() = if (hasUnselectedOption) null else dimensions.firstOrNull { matches(it, picks.values) }

    fun getOptionState(option: Option): OptionState {
        val others = picks.filterKeys { it != option.name }.values + option
        val isEnabled = dimensions.any { !it.isOutOfStock() && matches(it, others) }
        return OptionState(picks[option.name]?.value == option.value, isEnabled)
    }

    /**
     * Picks the option, or clears its group when it is the current pick. Disabled values are
     * ignored.
     */
    fun toggleOption(option: Option) {
        when {
            picks[option.name]?.value == option.value -> picks.remove(option.name)
            getOptionState(option).isEnabled -> picks[option.name] = option
        }
    }

    private fun matches(dimension: Dimension, options: Collection<Option>): Boolean =
            options.all { option -> dimension.options.any { it.name == option.name && it.value == option.value } }
}
