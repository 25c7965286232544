/*
 * Shows the static account-service screen by setting its layout after BaseActivity's own onCreate
 * setup.
 */
package com.lannelor.vanalyasis.view.setting

import android.os.Bundle

import com.lannelor.vanalyasis.R
import com.lannelor.vanalyasis.view.BaseActivity

class AccountServiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_account)
    }
}
