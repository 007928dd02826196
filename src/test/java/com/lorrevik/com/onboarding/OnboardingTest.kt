/*
 * Walks onboarding through the app's real screens: consent with its legal links, phone number
 * entry, SMS code sign-in and resend, grace-period login, choice of access number, and
 * call-service activation. The Onboarding object holds the shared steps, each building on the one
 * before. toPhoneScreen launches the app and accepts consent, enterNumber submits a number, signIn
 * does both and then enters the SMS code, and makePaid prepares a paid account on the backend
 * before signIn. Each test class clears SharePrefUtil first so that every test starts as a fresh
 * install.
 */
package com.lorrevik.com.onboarding

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.appwidget.AppWidgetManager
import android.provider.Settings
import android.app.AlertDialog
import android.content.ContentProviderResult
import android.net.Uri
import android.provider.ContactsContract
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.paywall2.HoustonPaywall
import com.lorrevik.com.R
import org.robolectric.RuntimeEnvironment
import app.resources.ViewIds
import com.google.firebase.iid.FirebaseInstanceId
import com.hbb20.CountryCodePicker
import com.lorrevik.com.AppStart
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import com.lorrevik.com.widgets.CallAssistantWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import stubs.auth.SmsInbox
import stubs.backend.BackendServer

import com.lorrevik.com.onboarding.Onboarding.view
import com.lorrevik.com.onboarding.Onboarding.toPhoneScreen
import com.lorrevik.com.onboarding.Onboarding.enterNumber
import com.lorrevik.com.onboarding.Onboarding.signIn

/** Onboarding from the app's start: consent, phone number, SMS code and login, access number. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * Clears stored preferences before each test so that an earlier test's session, phone number
     * or access number is not read.
     */
    @Before
    fun freshInstall() = SharePrefUtil.clearAllData()

    @Test
    fun consentStoresPolicyHashesAndOpensLegalLinksAndThePhoneScreen() {
        val activity = AppStart.launch().get()
        assertEquals("consentFragment", AppStart.destination(activity))
        val certify = activity.view<TextView>(ViewIds.tvICertify)
        val links = (certify.text as Spanned).getSpans(0, certify.text.length, ClickableSpan::class.java)
        // links[1] is the second clickable span in the certify text; clicking it opens the web
        // view screen on the terms page.
        links[1].onClick(certify)
        AppStart.settle()
        assertEquals("webViewFragment", AppStart.destination(activity))
        assertEquals("https://www.recorder.example/terms", shadowOf(activity.view<WebView>(ViewIds.webView)).lastLoadedUrl)
        // Back returns to consent, where Continue may still be hidden until the config arrives,
        // hence the wait before clicking it.
        activity.onBackPressed()
        AppStart.settle()

        Onboarding.waitFor { activity.view<Button>(ViewIds.btnContinue).visibility == View.VISIBLE }
        activity.view<Button>(ViewIds.btnContinue).performClick()
        Onboarding.waitFor { AppStart.destination(activity) != "consentFragment" }
        assertEquals("authorizationFragment", AppStart.destination(activity))
        // The backend's current policy hashes must be what Continue stored: index 0 as the privacy
        // policy hash and index 1 as the terms hash.
        val hashes = BackendServer.currentHashes()
        assertEquals(hashes[0], SharePrefUtil.getString("pp_sha256"))
        assertEquals(hashes[1], SharePrefUtil.getString("tos_sha256"))
    }

    @Test
    fun phoneNumberIsCheckedStoredAndSentToTheCodeScreen() {
        val activity = toPhoneScreen()
        val picker = activity.view<CountryCodePicker>(ViewIds.countryCodePicker)
        // Clicking the picker opens its country dialog, which must list exactly 35 countries.
        picker.performClick()
        val offered = (ShadowAlertDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(35, offered.adapter.count)
        // Finds the row by its name rather than its position, so the index does not depend on the
        // order of the list.
        val uk = (0 until offered.adapter.count).first { offered.adapter.getItem(it).toString().startsWith("United Kingdom") }
        offered.performItemClick(null, uk, 0)
        assertEquals("+44", picker.selectedCountryCodeWithPlus)

        // A three-digit number is rejected: a toast shows, the screen stays, and the stored number
        // reads as empty.
        enterNumber(activity, "123")
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast())
        assertEquals("authorizationFragment", AppStart.destination(activity))
        assertEquals("", SharePrefUtil.getString("phone_number"))

        // A UK national number with a leading 0 and a space, 07911 123456, is stored in the form
        // +447911123456 with region GB, and the code screen shows it.
        enterNumber(activity, "07911 123456")
        assertEquals("verificationCodeFragment", AppStart.destination(activity))
        assertEquals("+447911123456", SharePrefUtil.getString("phone_number"))
        assertEquals("GB", SharePrefUtil.getString("phone_number_region_code"))
        assertTrue(AppStart.visibleTexts(activity).any { it.contains("+447911123456") })
    }

    @Test
    fun smsCodeSignsInOnlyWithTheSentCodeAndResendWaitsForItsTimer() {
        val activity = toPhoneScreen()
        enterNumber(activity, "2135550101")
        val code = SmsInbox.lastCode("+12135550101")
        val pin = activity.view<EditText>(ViewIds.pinView)
        // Picks a code that cannot equal the sent one: 111111 when the sent code is 000000,
        // otherwise 000000.
        pin.setText(if (code == "000000") "111111" else "000000")
        AppStart.settle()
        assertEquals("Wrong code, please try again", activity.view<TextView>(ViewIds.tvErrorMessage).text.toString())
        assertEquals("", SharePrefUtil.getString("session_token"))

        // A resend before its timer ends sends no new code, so the last code for the number stays
        // the same.
        activity.view<TextView>(ViewIds.tvResendTimer).performClick()
        AppStart.settle()
        assertEquals(code, SmsInbox.lastCode("+12135550101"))
        // 46 s of app time lets the resend timer run out, so the next click sends a new code.
        AppStart.settle(46000)
        activity.view<TextView>(ViewIds.tvResendTimer).performClick()
        AppStart.settle()
        val resent = SmsInbox.lastCode("+12135550101")
        assertNotEquals(code, resent)

        // Entering the resent code signs in: a session token is stored, the device's FCM token
        // reaches the backend, and the account starts as freemium.
        pin.setText(resent)
        Onboarding.waitFor { AppStart.destination(activity) != "verificationCodeFragment" }
        assertNotEquals("", SharePrefUtil.getString("session_token"))
        assertEquals(FirebaseInstanceId.getInstance().token, BackendServer.fcmToken("+12135550101"))
        assertEquals("freemium", SharePrefUtil.getString("subscription_type"))
        // After sign-in, the current screen must be the target of the action that HoustonPaywall
        // picks as its paywall destination, so the check follows whichever variation is
        // configured.
        val nav = Navigation.findNavController(activity, R.id.navHostFragment)
        assertEquals(nav.graph.getAction(HoustonPaywall().getPaywallDestination())!!.destinationId, nav.currentDestination!!.id)
    }

    @Test
    fun loginInGracePeriodOpensTheGraceScreen() {
        // The servers must be up before BackendServer is told about the account; the grace_period
        // standing makes the login go to the grace screen.
        stubs.Servers.start()
        BackendServer.signIn("+12135550102")
        BackendServer.setAccountStanding("+12135550102", "grace_period")
        val activity = signIn("0102")
        assertEquals("gracePeriodFragment", AppStart.destination(activity))
    }

    @Test
    fun accessNumberIsPickedFromTheListAndEdited() {
        // The contacts permissions are granted up front, so picking a number can write the contact
        // that is checked at the end.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        Onboarding.makePaid("+12135550103")
        val activity = signIn("0103")
        assertEquals("localAccessNumberFragment", AppStart.destination(activity))
        val list = activity.view<RecyclerView>(ViewIds.recLocalAccessNumber)
        // The RecyclerView is measured and laid out by hand at 1080 by 5000, so its rows exist as
        // children before they are read.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val countries = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(ViewIds.tvTitle).text.toString() }
        assertEquals("United States", countries.first())
        // United States comes first, and all other countries must already be in alphabetical
        // order.
        assertEquals(countries.filter { it != "United States" }.sorted(), countries.filter { it != "United States" })

        // The edit icon of the first row opens the edit dialog, and saving a typed number stores
        // it and shows a toast.
        list.getChildAt(0).findViewById<View>(ViewIds.imLocalAccessNumberEdit).performClick()
        AppStart.settle()
        assertEquals("localAccessNumberEditDialog", AppStart.destination(activity))
        // The dialog is the last child fragment of the nav host, reached through
        // primaryNavigationFragment.
        val dialogView = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last().requireView()
        dialogView.findViewById<EditText>(ViewIds.etLocalAccessNumber).setText("+12135550999")
        dialogView.findViewById<View>(ViewIds.tvSave).performClick()
        AppStart.settle()
        assertEquals("+12135550999", SharePrefUtil.getString("access_number"))
        assertEquals("Access number changed", ShadowToast.getTextOfLatestToast())

        // Clicking the second row picks its number, stores its location, and moves on to
        // activation with the call service still off.
        list.getChildAt(1).performClick()
        AppStart.settle()
        assertEquals("+12125550147", SharePrefUtil.getString("access_number"))
        assertEquals("United States - New York", SharePrefUtil.getString("access_number_location"))
        val contactOps = shadowOf(activity.contentResolver).getContentProviderOperations(ContactsContract.AUTHORITY)
        // Each contact operation is resolved against a raw_contacts/1 result at back-reference
        // index 1 so its phone number value can be read, and one of them must carry the picked
        // number.
        assertTrue(contactOps.any { it.resolveValueBackReferences(arrayOf(ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/1"))), 1)?.get(ContactsContract.CommonDataKinds.Phone.NUMBER) == "+12125550147" })
        assertEquals("callServiceActivationFragment", AppStart.destination(activity))
        assertFalse(SharePrefUtil.getBoolean("call_service_status"))
    }
}

/** Steps through the onboarding screens the way a user does. */
internal object Onboarding {
    /**
     * Shorthand for findViewById, with the view type chosen by the caller's T.
     */
    fun <T : View> MainActivity.view(id: Int): T = findViewById(id)

    /** Launches the app and accepts the consent screen once the config has shown Continue. */
    fun toPhoneScreen(): MainActivity {
        val activity = AppStart.launch().get()
        waitFor { activity.view<Button>(ViewIds.btnContinue).visibility == View.VISIBLE }
        activity.view<Button>(ViewIds.btnContinue).performClick()
        // Waits for the navigation to finish before the caller touches the phone screen.
        waitFor { AppStart.destination(activity) == "authorizationFragment" }
        return activity
    }

    /** Lets the app run until the condition holds (replies of the stand-in servers come in real time). */
    fun waitFor(condition: () -> Boolean) {
        // Up to 100 checks with 100 ms of settling each, about 10 s; it returns without failing
        // when the condition never holds, so callers assert afterwards.
        repeat(100) { if (!condition()) AppStart.settle(100) }
    }

    /** Enters a (national) number for the picker's country and goes on. */
    fun enterNumber(activity: MainActivity, number: String) {
        activity.view<EditText>(ViewIds.phoneNumberEditText).setText(number)
        activity.view<View>(ViewIds.imNext).performClick()
        AppStart.settle()
    }

    /** Signs in through the screens as the owner of the US number 213 555 <line>; returns after login. */
    fun signIn(line: String): MainActivity {
        val activity = toPhoneScreen()
        enterNumber(activity, "213555$line")
        activity.view<EditText>(ViewIds.pinView).setText(SmsInbox.lastCode("+1213555$line"))
        waitFor { AppStart.destination(activity) != "verificationCodeFragment" }
        // One more settle after leaving the code screen lets the next screen run its own start
        // before the caller checks it.
        AppStart.settle()
        return activity
    }

    /** A purchase the test itself makes (bought earlier, on another install) and the backend verifies. */
    fun makePaid(phone: String) {
        // Signs in on the backend directly and registers the purchase under token
        // purchase-<phone>. It then calls the app's verifyPurchase API with that session, and
        // execute() waits for the answer, so the purchase is in place before signIn.
        stubs.Servers.start()
        val sku = "android.rec.grpa.7day.trial.monthly.2_99"
        val session = BackendServer.signIn(phone)
        BackendServer.registerPaidPurchase(sku, "purchase-$phone")
        app.network.interceptor.ApiService.create(false)
            .verifyPurchase(mapOf("token" to session), com.lorrevik.com.data.request.PurchaseTokenRequest(sku, "purchase-$phone"))
            .execute()
    }
}

/** Call-service activation, reached after picking an access number: the permission chain, or "not now". */
@RunWith(RobolectricTestRunner::class)
class CallServiceActivationTest {
    @Before
    fun freshInstall() = SharePrefUtil.clearAllData()

    /**
     * Reaches the activation screen by making the account paid, signing in and clicking the first
     * access number.
     */
    private fun toActivationScreen(line: String): MainActivity {
        Onboarding.makePaid("+1213555$line")
        val activity = signIn(line)
        val list = activity.view<RecyclerView>(ViewIds.recLocalAccessNumber)
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        list.getChildAt(0).performClick()
        AppStart.settle()
        assertEquals("callServiceActivationFragment", AppStart.destination(activity))
        return activity
    }

    @Test
    fun activationWalksThePermissionChainThenGoesHome() {
        val activity = toActivationScreen("0104")
        val roles = activity.getSystemService(RoleManager::class.java)
        // Makes the call screening role available so that activation can request it.
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_CALL_SCREENING)
        val widgets = AppWidgetManager.getInstance(activity)
        // Places a widget whose status label is read after activation.
        val widget = shadowOf(widgets).createWidget(CallAssistantWidgetProvider::class.java, R.layout.call_assistant_widget)
        activity.view<View>(ViewIds.btnActivateCallService).performClick()
        AppStart.settle()
        // The permission requests come in order, contacts and then phone, and each grantRequested
        // answers the latest request.
        AppStart.grantRequested(activity)   // contacts
        AppStart.grantRequested(activity)   // phone
        // Next comes the overlay settings screen; canDrawOverlays is set to true before the result
        // returns, so the app sees the permission as granted.
        val overlay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(activity).receiveResult(overlay.intent, Activity.RESULT_OK, null)
        AppStart.settle()
        // Last comes the role request, and the role is marked as held before RESULT_OK returns.
        val role = shadowOf(activity).nextStartedActivityForResult
        shadowOf(roles).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        shadowOf(activity).receiveResult(role.intent, Activity.RESULT_OK, null)
        AppStart.settle(1000)

        assertTrue(SharePrefUtil.getBoolean("call_service_status"))
        // The placed widget is told the call assistant is now on.
        assertEquals("Call assistant is on", shadowOf(widgets).getViewFor(widget).findViewById<TextView>(ViewIds.widgetStatusLabel).text.toString())
        val contactOps = shadowOf(activity.contentResolver).getContentProviderOperations(ContactsContract.AUTHORITY)
        // Activation adds a contact named Voxline, read back the same way as the access number
        // contact.
        assertTrue(contactOps.any { it.resolveValueBackReferences(arrayOf(ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/1"))), 1)
            ?.get(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME) == "Voxline" })
        // The app is still on the activation screen 1 s after activation, and 2 s more lets it
        // move on.
        assertEquals("callServiceActivationFragment", AppStart.destination(activity))
        AppStart.settle(2000)
        // Home, which opens its tutorial on the first visit
        Navigation.findNavController(activity, R.id.navHostFragment).getBackStackEntry(R.id.homeRecordingsFragment)
        assertEquals("howToUseFragment", AppStart.destination(activity))
    }

    @Test
    fun notNowExplainsAndGoesHomeWithoutTheCallService() {
        val activity = toActivationScreen("0105")
        activity.view<View>(ViewIds.tvNotNow).performClick()
        AppStart.settle()
        // Not now opens a skip dialog, whose OK button leads home.
        assertEquals("callAssistantSkipDialog", AppStart.destination(activity))
        val dialog = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()
        dialog.requireView().findViewById<View>(ViewIds.tvCallAssistantSkipOk).performClick()
        AppStart.settle()
        // Home, which opens its tutorial on the first visit
        Navigation.findNavController(activity, R.id.navHostFragment).getBackStackEntry(R.id.homeRecordingsFragment)
        assertEquals("howToUseFragment", AppStart.destination(activity))
        assertFalse(SharePrefUtil.getBoolean("call_service_status"))
    }
}
