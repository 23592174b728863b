/*
 * Hosts the VK sign-in web page and passes its outcome back to the calling activity. The injected
 * presenter supplies the start URL and parses the redirect URL that the web view reports. The
 * activity packs that result into an intent under the companion keys and finishes.
 */
package com.norrenor.ui.fragment.auth.vk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norrenor.R
import com.norrenor.application.MuzApp
import javax.inject.Inject

class VkAuthActivity : AppCompatActivity() {

    companion object {
        const val KEY_IS_SUCCESS = "IS_SUCCESS"
        const val KEY_CODE = "KEY_CODE"
        const val KEY_ERROR = "KEY_ERROR"
    }

    @Inject
    lateinit var presenter: VkAuthPresenter

    /**
     * Injection runs in the constructor so that presenter is set before onCreate reads it.
     */
    init {
        MuzApp.component.inject(this@VkAuthActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vk_auth)
        findViewById<VkAuthWebView>(R.id.webView).loadUrl(presenter.vkAuthUrl())
        findViewById<VkAuthWebView>(R.id.webView).setAuthResultUrlCallback(object : VkAuthWebView.ResultUrlCallback {
            override fun onResult(url: String) {
                val intentData = when (val vkAuthResult = presenter.parseAuthResultUrl(url)) {
                    is VkAuthResult.Success -> Intent().apply {
                        putExtra(KEY_IS_SUCCESS, true)
                        putExtra(KEY_CODE, vkAuthResult.code)
                    }
                    is VkAuthResult.Error -> Intent().apply {
                        putExtra(KEY_IS_SUCCESS, false)
                        putExtra(KEY_ERROR, vkAuthResult.error)
                    }
                }
                // RESULT_OK is set for errors too, so callers must read KEY_IS_SUCCESS to tell the
                // two outcomes apart.
                setResult(Activity.RESULT_OK, intentData)
                finish()
            }

        })
    }
}
