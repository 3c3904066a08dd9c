/*
 * Names nine option kinds: seven measures from size to height, color and custom.
 */
package com.ralvevex.app1178.model.shop.productdetails.option

enum class OptionType {
    SIZE,
    WEIGHT,
    VOLUME,
    DIAGONAL,
    LENGTH,
    WIDTH,
    HEIGHT,
    COLOR,
    CUSTOM
}
