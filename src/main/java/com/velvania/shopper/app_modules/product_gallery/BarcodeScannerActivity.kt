/*
 * Scans a product barcode with the camera, or takes one typed by hand, and passes it to
 * MainActivity. onCreate binds the views and asks for camera permission. The grant action sets
 * permissionGranted and shows the manual entry layout, and that flag gates starting the camera in
 * onResume and stopping it in onPause. A scanned code arrives in handleResult and a typed code
 * goes through the button or keyboard listener. Both paths end in openMainWithBarcode, which logs
 * an analytics event, starts MainActivity and closes this screen.
 */
package com.velvania.shopper.app_modules.product_gallery

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.zxing.Result

import com.firetrap.permissionhelper.action.OnDenyAction
import com.firetrap.permissionhelper.action.OnGrantAction
import com.firetrap.permissionhelper.helper.PermissionHelper
import com.velvania.ofiskutusu.R
import com.velvania.shopper.MainActivity
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.analytics.AnalyticsTracker.BarcodeSearchEvent

import es.dmoral.toasty.Toasty

import me.dm7.barcodescanner.zxing.ZXingScannerView

class BarcodeScannerActivity : android.app.Activity(), me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler {

    private val mActivity: Activity = this

    private var scannerView: me.dm7.barcodescanner.zxing.ZXingScannerView? = null
    private var manualButton: Button? = null
    private var barcodeEditText: EditText? = null
    private var manualLayout: RelativeLayout? = null

    private var permission: PermissionHelper.PermissionBuilder? = null

    /**
     * Stays false until the grant action runs, so onResume and onPause leave the camera alone
     * before then; the deny action sets it back to false.
     */
    private var permissionGranted = false

    /**
     * Runs after onResume has registered this activity as the result handler. The decoded text
     * goes into the same edit box the manual path reads, shown in red.
     */
    override fun handleResult(rawResult: Result) {
        val barcode = rawResult.text
        barcodeEditText!!.setText(barcode)
        barcodeEditText!!.setTextColor(Color.RED)

        // Shows the scanned code briefly before opening the main screen
        Handler().postDelayed({
            openMainWithBarcode(barcode)
        }, 100)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner_layout)
        scannerView = findViewById<View>(R.id.barcode_scanner) as ZXingScannerView
        manualButton = findViewById<View>(R.id.manuel_barcode_button) as Button
        barcodeEditText = findViewById<View>(R.id.barcode_edittext) as EditText
        manualLayout = findViewById<View>(R.id.manuel_barcode_layout) as RelativeLayout

        manualButton!!.typeface = AppFonts.medium()
        barcodeEditText!!.typeface = AppFonts.regular()

        requestCameraPermission()
    }

    override fun onPause() {
        super.onPause()
        if (permissionGranted) {
            scannerView!!.stopCamera()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Passes the result on to the permission helper, which is what lets the grant and deny
        // actions below run.
        permission!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()

        if (permissionGranted) {
            // Registers this activity as the handler on each resume, before the camera starts, so
            // decoded results reach handleResult.
            scannerView!!.setResultHandler(this)
            scannerView!!.startCamera()
        }
    }

    private fun setupListeners() {
        manualButton!!.setOnClickListener {
            if (isValidBarcode(barcodeEditText!!.text.toString())) {
                openMainWithBarcode(barcodeEditText!!.text.toString())
            } else {
                Toasty.warning(mActivity, getString(R.string.must_enter_valid_barcode), Toast.LENGTH_SHORT).show()
            }
        }

        barcodeEditText!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (isValidBarcode(barcodeEditText!!.text.toString())) {
                    openMainWithBarcode(barcodeEditText!!.text.toString())
                } else {
                    Toasty.warning(mActivity, getString(R.string.must_enter_valid_barcode), Toast.LENGTH_SHORT).show()
                }
                // Returning false leaves the action unconsumed, so the default handling for that
                // editor action still runs.
                return false
            }
        })
    }

    /**
     * Passed to request() below; both permission actions receive it back but ignore it.
     */
    private val requestCode = 3

    private val denyAction = object : OnDenyAction {
        override fun call(requestCode: Int, isinitiallyDenied: Boolean) {
            permissionGranted = false
            // The activity closes only when this flag is true; otherwise it stays open with the
            // camera off.
            if (isinitiallyDenied) {
                finish()
            }
        }
    }

    private fun requestCameraPermission() {
        permission = PermissionHelper.with(mActivity)
                .build(Manifest.permission.CAMERA)
                .onPermissionsDenied(denyAction)
                .onPermissionsGranted(object: OnGrantAction {
                    override fun call(requestCode: Int) {
                        permissionGranted = true
                        manualLayout!!.visibility = View.VISIBLE
                    }
                })
                .request(requestCode)

        // Listeners are attached whatever the permission outcome, although only the grant action
        // makes the manual layout visible.
        setupListeners()
    }

    /**
     * Only the length is checked: "1234" passes because 4 > 3, while "123" fails, and the
     * characters themselves are not checked.
     */
    private fun isValidBarcode(barcode: String): Boolean = barcode.length > 3

    private fun openMainWithBarcode(barcode: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("barcode", barcode)
        // The running shell gets the code in onNewIntent instead of a second shell being started.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        AnalyticsTracker.Analytics.track(BarcodeSearchEvent(barcode, "barkod_arama"))
        startActivity(intent)
        // Closing this screen after the launch means going back from MainActivity does not return
        // to the scanner.
        finish()
    }
}
