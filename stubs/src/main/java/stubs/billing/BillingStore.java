// Stand-in for the Google Play Store's billing service, which the real Play Billing client library (billing
// 4.0.0) binds to. Under Robolectric, start() makes the client's bind intent resolve to this store's binder; the
// store speaks the service's transaction protocol, serves product details for the SKUs asked from
// resources/billing/catalog.json, owns nothing and answers every purchase as not paid (user cancelled), except a
// purchase that a test records with recordPurchase(sku): the next buy of that SKU then completes and is owned.
// A test may also call own(sku) for a purchase made before the app started. The verification server stand-in
// asks the store which purchases it owns (ownedPurchase) and what their products are (details).
package stubs.billing;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.robolectric.Shadows;

public final class BillingStore extends Binder {
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String STORE_PACKAGE = "com.android.vending";
    static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    private static final Map<String, String> catalog = new HashMap<>();
    /** SKUs a test has recorded as paid for the next buy, with the purchase token each will get. */
    private static final Map<String, String> paidNextBuy = new HashMap<>();
    /** Purchases this account owns. */
    private static final List<JsonObject> owned = new ArrayList<>();
    private static Application app;

    private BillingStore() {
    }

    /** Installs the store for this application: the billing bind intent resolves to it. Clears purchases. */
    public static synchronized void start(Application application) {
        app = application;
        paidNextBuy.clear();
        owned.clear();
        if (catalog.isEmpty()) loadCatalog();
        Intent bind = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
        ComponentName component = new ComponentName(STORE_PACKAGE, "com.android.vending.billing.InAppBillingService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = component.getPackageName();
        info.serviceInfo.name = component.getClassName();
        Shadows.shadowOf(application.getPackageManager()).addResolveInfoForIntent(bind, info);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(bind).setComponent(component), component, new BillingStore());
    }

    /** A test's own call: the user pays for the next buy of sku. Returns the purchase token it will carry. */
    public static synchronized String recordPurchase(String sku) {
        String token = "token-" + UUID.randomUUID();
        paidNextBuy.put(sku, token);
        return token;
    }

    /** A test's own call: the account already owns sku, bought now. Returns its purchase token. */
    public static synchronized String own(String sku) {
        String token = "token-" + UUID.randomUUID();
        owned.add(purchase(sku, token, app.getPackageName()));
        return token;
    }

    /** The purchase this account owns under token, or null. */
    public static synchronized JsonObject ownedPurchase(String token) {
        for (JsonObject purchase : owned) {
            if (purchase.get("purchaseToken").getAsString().equals(token)) return purchase;
        }
        return null;
    }

    /** The catalog's details of sku, or null. */
    public static synchronized JsonObject details(String sku) {
        String details = catalog.get(sku);
        return details == null ? null : JsonParser.parseString(details).getAsJsonObject();
    }

    private static void loadCatalog() {
        JsonArray items = JsonParser.parseReader(new InputStreamReader(
                BillingStore.class.getResourceAsStream("/billing/catalog.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement item : items) {
            JsonObject details = item.getAsJsonObject();
            details.addProperty("skuDetailsToken", "details-" + details.get("productId").getAsString());
            catalog.put(details.get("productId").getAsString(), details.toString());
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        int apiVersion = data.readInt();
        String packageName = data.readString();
        reply.writeNoException();
        switch (code) {
            case 1: // isBillingSupported(api, package, type)
            case 10: // isBillingSupportedExtraParams(api, package, type, extras)
                reply.writeInt(0);
                return true;
            case 5: // consumePurchase: nothing here is consumable
                reply.writeInt(8);
                return true;
            case 2: // getSkuDetails(api, package, type, skus)
            case 901: { // getSkuDetailsExtraParams(api, package, type, skus, extras)
                data.readString();
                writeBundle(reply, skuDetails(readBundle(data)));
                return true;
            }
            case 3: // getBuyIntent(api, package, sku, type, payload)
            case 8: { // getBuyIntentExtraParams(api, package, sku, type, payload, extras)
                writeBundle(reply, buy(data.readString(), packageName));
                return true;
            }
            case 4: // getPurchases(api, package, type, continuation)
            case 9: // getPurchaseHistory(api, package, type, continuation, extras)
            case 11: // getPurchasesExtraParams(api, package, type, continuation, extras)
                writeBundle(reply, ownedPurchases(data.readString()));
                return true;
            default:
                writeBundle(reply, result(-2)); // FEATURE_NOT_SUPPORTED
                return true;
        }
    }

    private static synchronized Bundle skuDetails(Bundle request) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = request == null ? null : request.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) {
            for (String sku : skus) {
                if (catalog.containsKey(sku)) details.add(catalog.get(sku));
            }
        }
        Bundle bundle = result(0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    /** The buy intent for a known SKU; the purchase screen's answer then arrives as the store's broadcast. */
    private static synchronized Bundle buy(String sku, String packageName) {
        if (!catalog.containsKey(sku)) return result(4); // ITEM_UNAVAILABLE
        Intent answer = new Intent(PURCHASES_UPDATED).setPackage(packageName);
        String token = paidNextBuy.remove(sku);
        if (token == null) {
            answer.putExtra("RESPONSE_CODE", 1); // USER_CANCELED: the payment was not made
            answer.putExtra("DEBUG_MESSAGE", "Payment not made");
        } else {
            JsonObject purchase = purchase(sku, token, packageName);
            owned.add(purchase);
            answer.putExtra("RESPONSE_CODE", 0);
            answer.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", listOf(purchase.toString()));
            answer.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", listOf("stand-in-signature"));
        }
        Application context = app;
        new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(answer));
        Bundle bundle = result(0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                new Intent("com.android.vending.billing.PURCHASE").setPackage(STORE_PACKAGE), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    private static JsonObject purchase(String sku, String token, String packageName) {
        JsonObject purchase = new JsonObject();
        purchase.addProperty("orderId", "GPA." + UUID.randomUUID());
        purchase.addProperty("packageName", packageName);
        purchase.addProperty("productId", sku);
        purchase.addProperty("purchaseTime", System.currentTimeMillis());
        purchase.addProperty("purchaseState", 0);
        purchase.addProperty("purchaseToken", token);
        purchase.addProperty("autoRenewing", true);
        purchase.addProperty("acknowledged", false);
        return purchase;
    }

    /** The owned purchases of the given type (inapp or subs). */
    private static synchronized Bundle ownedPurchases(String type) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JsonObject purchase : owned) {
            String sku = purchase.get("productId").getAsString();
            if (!type.equals(details(sku).get("type").getAsString())) continue;
            skus.add(sku);
            purchases.add(purchase.toString());
            signatures.add("stand-in-signature");
        }
        Bundle bundle = result(0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    private static ArrayList<String> listOf(String value) {
        ArrayList<String> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    private static Bundle result(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
    }

    private static void writeBundle(Parcel reply, Bundle bundle) {
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
    }
}
