/*
 * Adapts a BaseAddressContainer to BaseValidator by returning its areInputsValid result.
 */
package com.ralvevex.app1178.util.validation

import com.ralvevex.app1178.view.deliveryaddress.BaseAddressContainer

class AddressContainerValidator(private val addressContainer: BaseAddressContainer) : BaseValidator {

    override fun isValid() = addressContainer.areInputsValid()
}
