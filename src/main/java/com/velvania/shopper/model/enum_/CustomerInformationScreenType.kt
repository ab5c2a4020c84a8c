/*
 * Names what a customer information screen is for: updating, or registering a customer or a
 * dealer.
 */
package com.velvania.shopper.model.enum_

import java.io.Serializable

enum class CustomerInformationScreenType : Serializable { Update, CustomerRegister, DealerRegister }
