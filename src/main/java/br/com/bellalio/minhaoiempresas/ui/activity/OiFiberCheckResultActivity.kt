/*
 * Shows the fiber check result as a horizontal carousel of five fixed images with a dots
 * indicator, plus a button that opens an external app. Callers build the launch Intent with
 * intent(), which stores the FiberCheckResponse as a Parcelable extra. onCreate sets up the pager
 * first, then the button, which reads that extra back. A button click tries the response's
 * deeplink first and its store url second, and only logs an error when neither opens.
 */
package br.com.bellalio.minhaoiempresas.ui.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import br.com.bellalio.minhaoiempresas.R
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity
import br.com.bellalio.minhaoiempresas.model.entities.FiberCheckResponse
import br.com.bellalio.minhaoiempresas.ui.adapter.OiFiberCheckResultPageAdapter
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator

class OiFiberCheckResultActivity : BaseActivity() {

    /**
     * Resolved lazily on first access, so it must not be touched before onCreate has set the
     * content view.
     */
    private val viewpager2OiFiberCheckResult: ViewPager2 by lazy { findViewById(R.id.viewpager2_oi_fiber_check_result) as ViewPager2 }
    /**
     * Nullable, so when the layout has no indicator view, setupViewPager skips linking it instead
     * of failing.
     */
    private val springDotsIndicator: SpringDotsIndicator? by lazy { findViewById<SpringDotsIndicator>(R.id.spring_dots_indicator) }
    private val activityOiFiberCheckResultButtonAppAccess: Button by lazy { findViewById(R.id.activity_oi_fiber_check_result_button_app_acess) as Button }

    companion object {
        private const val EXTRA_FIBER_CHECK_RESPONSE = "extraFiberCheckResponse"

        @JvmStatic
        fun intent(context: Context, response: FiberCheckResponse): Intent {
            return Intent(context, OiFiberCheckResultActivity::class.java).apply {
                // Stored as a Parcelable under EXTRA_FIBER_CHECK_RESPONSE so that
                // appAccessButtonSetup can read it back with getParcelableExtra under the same
                // key.
                putExtra(EXTRA_FIBER_CHECK_RESPONSE, response as Parcelable)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_oi_fiber_check_result)

        setToolbarTitle(" ")
        showUpNavigation()
        setupViewPager()
        appAccessButtonSetup()
    }

    private fun appAccessButtonSetup() {
        // Read once during setup and captured by the click listener. With no extra, both deeplink
        // and store are null and a click only logs the error.
        val response = intent?.getParcelableExtra<FiberCheckResponse>(EXTRA_FIBER_CHECK_RESPONSE)
        val deeplink = response?.deeplink
        val store = response?.store
        activityOiFiberCheckResultButtonAppAccess.setOnClickListener {
            // Falls back to the store url when the deeplink is missing or can't be opened
            val appIsOpen = deeplink?.let { tryToOpenUrl(it) } ?: false
            // The store is only tried after the deeplink fails. The "!= true" check treats a null
            // store the same as a failed launch.
            if (!appIsOpen && store?.let { tryToOpenUrl(it) } != true) {
                Log.e(this.javaClass.simpleName, "Failed to open deeplink and/or store url")
            }
        }
    }

    /**
     * Reports true as soon as startActivity returns. Only ActivityNotFoundException is turned into
     * false, so any other exception still propagates.
     */
    private fun tryToOpenUrl(url: String): Boolean {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        } catch (e: ActivityNotFoundException) {
            return false
        }
    }

    private fun setupViewPager() {
        val images: ArrayList<Int> = arrayListOf(
                R.drawable.img_carousel_01,
                R.drawable.img_carousel_02,
                R.drawable.img_carousel_03,
                R.drawable.img_carousel_04,
                R.drawable.img_carousel_05)
        val adapter = OiFiberCheckResultPageAdapter(context = this, images = images)
        viewpager2OiFiberCheckResult.adapter = adapter
        viewpager2OiFiberCheckResult.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps up to three pages on each side of the current one created, so nearby carousel
        // images stay bound while swiping.
        viewpager2OiFiberCheckResult.offscreenPageLimit = 3
        springDotsIndicator?.setViewPager2(viewpager2OiFiberCheckResult)
    }
}
