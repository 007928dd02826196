/*
 * Shows a yearly win-back offer for a single SKU that arrives through navigation arguments, built
 * on PaywallBaseFragment. onStart replaces subscriptionSkus with that one SKU before the base
 * class starts. The base class then calls onPlansLoaded to wire the close and continue buttons,
 * and showYearlyPrice to fill the discount label and the monthly-equivalent label. Tapping close
 * logs the user out.
 */
package com.lorrevik.com.ui.billing.lto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import app.resources.ViewIds
import app.billing.model.PaywallType
import app.billing.model.SkuPeriod
import app.billing.pricing.PriceFormatter
import app.paywall.PaywallBaseFragment
import app.ui.paywall.winback.PaywallWinbackFragmentArgs
import com.lorrevik.com.R
import com.lorrevik.com.application.AppController
import java.text.MessageFormat

class PaywallWinbackFragment : PaywallBaseFragment() {

	/**
	 * The navigation arguments are parsed lazily on first access; only sku is read, in onStart.
	 */
	private val viewModel by navArgs<PaywallWinbackFragmentArgs>()

	override fun createPaywallState(): PaywallType {
		return PaywallType.PAYWALL_LTO
	}

	override fun onPlansLoaded() {
		// Close is wired only after plans load, the same as continue.
		requireView().findViewById<ImageView>(ViewIds.imClose).setOnClickListener(LogOutClickListener)
		requireView().findViewById<Button>(ViewIds.btnWinbackPaywallContinue).setOnClickListener {
			launchPurchaseFlow()
		}
	}

	override fun setPurchaseInProgress(inProgress: Boolean) {
		view?.findViewById<ProgressBar>(ViewIds.purchaseProgressBar)?.let {
			it.visibility = if(inProgress) View.VISIBLE else View.GONE
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_paywall_winback,container,false)
	}

	override fun onStart() {
		// Assigned before super.onStart, so whatever the base class does in onStart already sees
		// the list holding only the SKU from the arguments.
		subscriptionSkus = mutableListOf<String>().apply { add(viewModel.sku) }
		super.onStart()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		planType = SkuPeriod.YEARLY
		requireView().findViewById<TextView>(ViewIds.tvICertify)?.let {
			setHtmlWithLinks(it,getString(R.string.pp_and_tos),"choose_membership_privacy_policy","choose_membership_terms_of_service")
		}
	}

	override fun showYearlyPrice(priceFormatter: PriceFormatter?) {

		if (priceFormatter != null) {

			view?.findViewById<TextView>(ViewIds.tvWinbackdiscountPercent)?.let { view ->
				view.text = MessageFormat.format( getString(R.string.billing_winback_discount_label), priceFormatter.getYearlyDiscountText())
			}

			// Divides the yearly price by 12 to get a monthly equivalent, then joins the currency
			// symbol and the number with no space. For example, a yearly price of 60 with the
			// symbol $ gives $5 once numberFormat has formatted 5.
			view?.findViewById<TextView>(ViewIds.tvWinbackMonthly)?.let { view ->
				view.text = MessageFormat.format( getString(R.string.billing_winback_regular_monthly), MessageFormat.format("{0}{1}", priceFormatter.currencySymbol,priceFormatter.numberFormat.format(priceFormatter.price / 12)))
			}
		} else {
			view?.findViewById<TextView>(ViewIds.tvWinbackdiscountPercent)?.let { view ->
				view.text = ""
			}

			view?.findViewById<TextView>(ViewIds.tvWinbackMonthly)?.let { view ->
				view.text = ""
			}
		}

	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * A stateless singleton listener, so one instance is shared by every inflation of the close
	 * icon; each tap calls AppController.logOutUser.
	 */
	private object LogOutClickListener : View.OnClickListener {
		override fun onClick(view: View?) {
			AppController.logOutUser()
		}

	}
}
