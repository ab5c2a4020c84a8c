package com.velvania.shopper.changepassword

import androidx.appcompat.app.AlertDialog
import com.velvania.ofiskutusu.R
import com.velvania.shopper.model.data.CustomerFieldModel
import com.velvania.shopper.base.BaseFragment2

class CustomerInformationFragment : BaseFragment2() {

    /**
     * When invoked, shows a dialog of city titles in the same order as viewModel.cities, so a
     * tapped index matches that list. The picker passes itself, along with its model, to the click
     * listener.
     */
    inner class ShowCityPicker(val model: CustomerFieldModel) : () -> Unit {
        override fun invoke() {
            // When the fragment has no context, no dialog is shown.
            context?.also {
                val builder = AlertDialog.Builder(it)
                builder.setTitle(it.getString(R.string.select_city))
                val cities = arrayListOf<String>()
                for (i in 0 until viewModel.cities.size) {
                    cities.add(viewModel.cities[i].title)
                }
                builder.setItems(cities.toTypedArray(), CityItemClickListener(cities, this))
                builder.show()
            }
        }
    }

    /**
     * Same as the city picker, but for viewModel.towns.
     */
    inner class ShowTownPicker(val model: CustomerFieldModel) : () -> Unit {
        override fun invoke() {
            context?.also {
                val builder = AlertDialog.Builder(it)
                builder.setTitle(it.getString(R.string.select_town))
                val towns = arrayListOf<String>()
                for (i in 0 until viewModel.towns.size) {
                    towns.add(viewModel.towns[i].title)
                }
                builder.setItems(towns.toTypedArray(), TownItemClickListener(towns, this))
                builder.show()
            }
        }
    }

    /**
     * Same as the city picker, but for viewModel.countries.
     */
    inner class ShowCountryPicker(val model: CustomerFieldModel) : () -> Unit {
        override fun invoke() {
            context?.also {
                val builder = AlertDialog.Builder(it)
                builder.setTitle(it.getString(R.string.select_country))
                val countries = arrayListOf<String>()
                for (i in 0 until viewModel.countries.size) {
                    countries.add(viewModel.countries[i].title)
                }
                builder.setItems(countries.toTypedArray(), CountryItemClickListener(countries, this))
                builder.show()
            }
        }
    }
}
