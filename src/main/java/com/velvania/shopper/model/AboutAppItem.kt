/*
 * Holds the app version and description for an about screen, plus a bindable comment that notifies
 * data binding observers each time it is set.
 */
package com.velvania.shopper.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.velvania.ofiskutusu.R
import com.velvania.shopper.VelvaniaApplication

/**
 * Both defaults read string resources, so the application context must exist first.
 */
data class AboutAppItem(val app_version:String = ( VelvaniaApplication.getAppContext().getString(R.string.version_desc) +  " 2.9.0" ),
                        val app_desc:String = (  VelvaniaApplication.getAppContext().getString(R.string.app_domain_name) +  " " + VelvaniaApplication.getAppContext().getString(R.string.android_app)) ) : BaseObservable() {
    var comment:String = ""
        @Bindable get()
        {
            return field
        }

        set(value){
            field = value
            notifyPropertyChanged( 24 )
        }
}
