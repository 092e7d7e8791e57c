/*
 * Login step in which the user types a postal code for a fiber availability check. Views are bound
 * in onCreateView, then listeners are attached, and only then is the presenter given this view.
 * onStart, onStop and onDestroy are forwarded to the presenter. The presenter answers through
 * openHasFiberScreen, which passes its response to the result screen, or openNoFiberScreen.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import br.com.bellalio.minhaoiempresas.R
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment
import br.com.bellalio.minhaoiempresas.model.entities.FiberCheckResponse
import br.com.bellalio.minhaoiempresas.mvp.presenter.LoginFiberCheckPresenter
import br.com.bellalio.minhaoiempresas.mvp.view.LoginFiberCheckView
import br.com.bellalio.minhaoiempresas.ui.activity.OiFiberCheckResultActivity
import br.com.bellalio.minhaoiempresas.ui.activity.ProductNotFoundActivity
import br.com.bellalio.minhaoiempresas.ui.listener.MaskEditTextChangedListener
import br.com.bellalio.minhaoiempresas.ui.listener.ValidateWatcher
import br.com.bellalio.minhaoiempresas.utils.GUIUtils
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper
import br.com.bellalio.minhaoiempresas.utils.ValidatorUtils

class LoginFiberCheckFragment : BaseFragment(), LoginFiberCheckView {

    /**
     * Created together with the fragment and attached to it only later, in onCreateView.
     */
    private val presenter = LoginFiberCheckPresenter()

    private lateinit var txtTitle: TextView
    private lateinit var postalCode: EditText
    private lateinit var btnContinue: Button

    companion object {
        @JvmStatic
        fun newInstance() : LoginFiberCheckFragment = LoginFiberCheckFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater,
                container,
                savedInstanceState,
                R.layout.fragment_login_fiber_check)

        // Relies on the base class returning a non-null view for this layout.
        view!!.apply {
            txtTitle = findViewById(R.id.component_txt_title_in_rectangle)
            postalCode = findViewById(R.id.login_fiber_check_postal_code)
            btnContinue = findViewById(R.id.login_fiber_check_continue)
        }

        // Must run after the lateinit fields are assigned above, since it uses all three of them.
        // Accessing them earlier throws UninitializedPropertyAccessException.
        initializeComponents()
        presenter.onCreate(this)

        return view
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        // The presenter is stopped before super.onStop, while the fragment is still fully started.
        presenter.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun openHasFiberScreen(response: FiberCheckResponse) {
        // Context is null once the fragment is detached, and in that case the result is dropped
        // without navigating.
        context?.let {
            startActivity(
                OiFiberCheckResultActivity.intent(it, response)
            )
        }
    }

    override fun openNoFiberScreen() {
        context?.let {
            startActivity(
                ProductNotFoundActivity.intent(it)
            )
        }
    }

    private fun initializeComponents() {
        // The title is formatted with the stored COMPANY_DOCUMENT preference value.
        txtTitle.text = getString(R.string.login_fiber_check_document, PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT"))
        // The mask pattern has five digit slots, a hyphen and three digit slots.
        postalCode.addTextChangedListener(MaskEditTextChangedListener("#####-###", postalCode))
        // On every text change, the watcher gets the same validity check that onContinueClick
        // uses, along with the continue button.
        postalCode.addTextChangedListener(ValidateWatcher(ValidateWatcher.OnValidationOk { isFieldValid() }, btnContinue))
        btnContinue.setOnClickListener { onContinueClick() }
    }

    private fun isFieldValid(): Boolean {
        // The text may be null here, and the validator receives it as is.
        return ValidatorUtils.isValidCep(postalCode.text?.toString())
    }

    private fun onContinueClick() {
        // Validity is checked again on click, so an invalid code never reaches the presenter.
        if (isFieldValid()) {
            GUIUtils.hideKeyboard(activity)
            // Sends the field text as shown, including any hyphen added by the mask.
            presenter.check(postalCode.text.toString())
        }
    }
}
