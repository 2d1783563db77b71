/*
 * An abstract activity that owns a BillingManager from onCreate until onDestroy. Subclasses supply
 * the BillingListener callbacks and use the protected final wrappers. Each wrapper returns false
 * while no manager exists, that is, before onCreate or after onDestroy. Purchase results returned
 * to the activity go first to the manager through onActivityResult.
 */
package jp.co.teltetia.billing_v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.co.teltetia.billing_v2.util.Inventory;
import jp.co.teltetia.billing_v2.util.Purchase;

//アプリ内課金の基本操作を行うための準備と、
//デバッグログの設定等を行う Activity です。
//派生クラスには BillingListener を実装する必要があります。
public abstract class BillingActivity extends Activity
                        implements BillingManager.BillingListener,
                                           BillingManager.PayloadVerifier {

         //課金ヘルパのインスタンス
         private BillingManager manager;

         //ログ出力が有効ならtrue
         private boolean isEnabledLogging;

         /**
          * isEnabledLogging is read only once, in onCreate, so it must be set before onCreate for
          * it to take effect.
          */
         public BillingActivity() {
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
                  return true;
         }

         /**
          * BillingManager を生成し、イベントハンドラ等を設定します。
          */
         @Override
         protected void onCreate(Bundle savedInstanceState) {
                  super.onCreate(savedInstanceState);
                  // The manager exists only from this point on, so wrapper calls made before
                  // onCreate return false.
                  manager = new BillingManager();
                  manager.setBillingListener(this);
                  manager.setPayloadVerifier(this);
                  manager.enableDebugLogging(isEnabledLogging);
         }

         @Override
         protected void onDestroy() {
                  // The listener is cleared before destroy so that late callbacks do not reach an
                  // activity that is going away. The field is then nulled so later wrapper calls
                  // return false rather than touch a destroyed manager.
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
                  // If the manager consumes the result, super is skipped. With no manager, or for
                  // a result the manager does not handle, the normal activity handling runs.
                  if (manager==null||!manager.handleActivityResult(requestCode, resultCode, data)) {
                           super.onActivityResult(requestCode, resultCode, data);
                  }
         }

         /**
          * @see BillingManager#initialize(Context, String)
          */
         protected final boolean startBillingManagerInitializing(String base64PubKey) {
                  // true means only that initialization has started. The outcome arrives later in
                  // onBillingManagerInitialized.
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
                  // false covers both "no manager" and "not valid", and callers cannot tell these
                  // apart.
                  return manager!=null&&manager.isPurchaseValid(purchase);
         }

         /**
          * @see BillingManager#isPurchaseValid(Inventory, String)
          */
         protected final boolean isPurchaseValid(Inventory inv, String skuOrId) {
                  return manager!=null&&manager.isPurchaseValid(inv, skuOrId);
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
                  // This activity is passed as the one that runs the purchase flow.
                  // onActivityResult above forwards its results to the manager.
                  return manager!=null&&manager.requestPurchase(this, skuOrId);
         }
}
