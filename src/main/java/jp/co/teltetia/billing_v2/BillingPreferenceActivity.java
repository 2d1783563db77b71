/*
 * Wraps a BillingManager inside a PreferenceActivity so that a subclass can drive in-app billing
 * through short protected calls. The activity registers itself as both the event listener and the
 * payload verifier. Billing callbacks therefore arrive in the subclass's BillingListener methods,
 * and payload checks go to verifyPayload. The manager exists only between onCreate and onDestroy,
 * and every wrapper checks it for null first, returning false or null outside that window. Setup
 * must still be started explicitly with startBillingManagerInitializing, and purchase results come
 * back through onActivityResult, which hands them to the manager.
 */
package jp.co.teltetia.billing_v2;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import java.util.List;

import jp.co.teltetia.billing_v2.util.Inventory;
import jp.co.teltetia.billing_v2.util.Purchase;

//アプリ内課金の基本操作を行うための準備と、
//デバッグログの設定等を行う PreferenceActivity です。
//派生クラスには BillingListener を実装する必要があります。
public abstract class BillingPreferenceActivity extends PreferenceActivity
                        implements BillingManager.BillingListener,
                                           BillingManager.PayloadVerifier {

         //課金ヘルパのインスタンス
         private BillingManager manager;

         //ログ出力が有効ならtrue
         private boolean isEnabledLogging;

         /**
          * Both fields start empty because the manager is created later, in onCreate, so any
          * wrapper called before then returns false.
          */
         public BillingPreferenceActivity() {
                  manager = null;
                  isEnabledLogging = false;
         }

         /**
          * <pre>
          * デフォルトで常に true を返す実装です。
          * 検証処理は行いません。
          * 検証を行う場合は、
          * このメソッドをオーバーライドしてください。
          * </pre>
          * 
          * @see BillingManager#setPayloadVerifier(PayloadVerifier)
          */
         public boolean verifyPayload(String purchasePayload) {
                  // Because every payload is accepted, isPurchaseValid reports true for any
                  // non-null purchase unless a subclass overrides this.
                  return true;
         }

         /**
          * BillingManager を生成し、イベントハンドラ等を設定します。
          */
         @Override
         protected void onCreate(Bundle savedInstanceState) {
                  super.onCreate(savedInstanceState);
                  // The logging flag is applied right after creation, so a value set through
                  // enableBillingManagerDebugLogging before onCreate still takes effect.
                  manager = new BillingManager();
                  manager.setBillingListener(this);
                  manager.setPayloadVerifier(this);
                  manager.enableDebugLogging(isEnabledLogging);
         }

         @Override
         protected void onDestroy() {
                  // The listener is detached before destroy so that no billing callback reaches
                  // this activity while it is torn down. The field is then cleared so later
                  // wrapper calls return false instead of using a disposed helper.
                  manager.setBillingListener(null);
                  manager.destroy();
                  manager = null;
                  super.onDestroy();
         }

         /**
          * @see BillingManager#handleActivityResult(int, int, Intent)
          */
         @Override
         protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                  // Only results the manager does not consume, such as other request codes or any
                  // result when there is no manager, go on to the default handling.
                  if (manager==null||!manager.handleActivityResult(requestCode, resultCode, data)) {
                           super.onActivityResult(requestCode, resultCode, data);
                  }
         }

         /**
          * @see BillingManager#enableDebugLogging(boolean)
          */
         protected final void enableBillingManagerDebugLogging(boolean isEnabledDebugLogging) {
                  // The flag is also kept in this activity, so the setting survives until onCreate
                  // creates the manager and applies it.
                  isEnabledLogging = isEnabledDebugLogging;
                  if (manager!=null) manager.enableDebugLogging(isEnabledDebugLogging);
         }

         /**
          * @see BillingManager#initialize(Context, String)
          */
         protected final boolean startBillingManagerInitializing(String base64PubKey) {
                  // Returns true as soon as the setup request is issued, not when setup finishes.
                  // Completion arrives later through onBillingManagerInitialized.
                  boolean isSuccess = false;
                  if (manager!=null) {
                           manager.initialize(this, base64PubKey);
                           isSuccess = true;
                  }
                  return isSuccess;
         }

         /**
          * @see BillingManager#isPurchaseValid(Purchase)
          */
         protected final boolean isPurchaseValid(Purchase purchase) {
                  return manager!=null&&manager.isPurchaseValid(purchase);
         }

         /**
          * @see BillingManager#isPurchaseValid(Inventory, String)
          */
         protected final boolean isPurchaseValid(Inventory inv, String skuOrId) {
                  return manager!=null&&manager.isPurchaseValid(inv, skuOrId);
         }

         /**
          * @see BillingManager#isPurchaseValid(Inventory, Context, int)
          */
         protected final boolean isPurchaseValid(Inventory inv, int sku_id) {
                  // The activity itself serves as the Context that turns the string resource id
                  // into a product id.
                  return manager!=null&&manager.isPurchaseValid(inv, this, sku_id);
         }

         /**
          * @see BillingManager#isSubscriptionSupported()
          */
         protected final boolean isSubscriptionSupported() {
                  return manager!=null&&manager.isSubscriptionSupported();
         }

         /**
          * @see BillingManager#queryInventory()
          */
         protected final boolean queryInventory() {
                  return manager!=null&&manager.queryInventory();
         }

         /**
          * @see BillingManager#requestPurchase(Activity, String)
          */
         protected final boolean requestPurchase(String skuOrId) {
                  // This form buys a one-time item with an empty developer payload. Subscriptions
                  // or a payload need requestPurchaseWithDetails.
                  return manager!=null&&manager.requestPurchase(this, skuOrId);
         }

         /**
          * @see BillingManager#requestPurchase(Activity, int)
          */
         protected final boolean requestPurchase(int sku_id) {
                  return manager!=null&&manager.requestPurchase(this, sku_id);
         }

         /**
          * @see BillingManager#requestPurchase(Activity, String, String, boolean)
          */
         protected final boolean requestPurchaseWithDetails(String skuOrId, String developerPayload, boolean isSub) {
                  return manager!=null&&manager.requestPurchase(this, skuOrId, developerPayload, isSub);
         }

         /**
          * @see BillingManager#requestPurchase(Activity, int, String, boolean)
          */
         protected final boolean requestPurchaseWithDetails(int sku_id, String developerPayload, boolean isSub) {
                  return manager!=null&&manager.requestPurchase(this, sku_id, developerPayload, isSub);
         }

         /**
          * @see BillingManager#requireConsumingPurchases(Purchase)
          */
         protected final boolean requireConsumingPurchases(Purchase purchase) {
                  return manager!=null&&manager.requireConsumingPurchases(purchase);
         }

         /**
          * @see BillingManager#requireConsumingPurchases(Inventory, List)
          */
         protected final boolean requireConsumingPurchases(Inventory inv, List<String> skuOrIdList) {
                  return manager!=null&&manager.requireConsumingPurchases(inv, skuOrIdList);
         }

         /**
          * @see BillingManager#getProductIdFromPurchase(Purchase)
          */
         protected final String getProductIdFromPurchase(Purchase purchase) {
                  // Returns null both when the manager is gone and when the purchase is null.
                  return (manager==null ? null : manager.getProductIdFromPurchase(purchase));
         }
}
