package com.velvania.shopper.app_modules.app_info

/** A row of the contact page: its title, its value, and the kind of value ("phone", "email", "web", "address"). */
data class ContactItem(val title: String = "", val value: String = "", val type: String = "")
