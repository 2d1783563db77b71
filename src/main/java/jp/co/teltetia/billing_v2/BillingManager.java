package jp.co.teltetia.billing_v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.teltetia.billing_v2.util.IabHelper;
import jp.co.teltetia.billing_v2.util.IabResult;
import jp.co.teltetia.billing_v2.util.Inventory;
import jp.co.teltetia.billing_v2.util.Purchase;

//アプリ内課金処理やサブスクリプションなどデジタルコンテンツの購入処理を管理するクラス
public final class BillingManager implements IabHelper.OnIabSetupFinishedListener,
                                             IabHelper.QueryInventoryFinishedListener,
                                             IabHelper.OnIabPurchaseFinishedListener,
                                             IabHelper.OnConsumeMultiFinishedListener {

        /**
         * Every purchase flow is launched with this fixed request code, so callers never need to
         * know it. handleActivityResult passes all results to the helper.
         */
        private static final int RC_BILLING_REQUEST = 10001;

        //ログタグ
        private static final String TAG = "FS BillingManager";

        //ロギングが有効なら true
        private boolean isEnabledLogging;

        //課金ライブラリのヘルパ
        private IabHelper helper;

        //課金イベントハンドラ
        private BillingListener listener;

        //購入データ検証ハンドラ
        private PayloadVerifier verifier;

        //【コンストラクタ】
        //初期化した場合は必ず destroy() を呼びだして解放してください。
        public BillingManager() {
                // Nothing works until initialize. With helper null, every request method returns
                // false and isSubscriptionSupported returns false.
                isEnabledLogging = false;
                helper = null;
                listener = null;
                verifier = null;
        }

        /**
         * Each callback forwards the helper's result to the listener. With no listener set, the
         * event is only logged when logging is on, and is then dropped.
         */
        @Override
        public void onIabSetupFinished(IabResult result) {
                logDebugMessage("onIabSetupFinished", result);
                if (listener!=null) listener.onBillingManagerInitialized(result);
        }

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                logDebugMessage("onQueryInventoryFinished", result);
                if (listener!=null) listener.onInventoryGot(result, inventory);
        }

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                logDebugMessage("onIabPurchaseFinished", result);
                if (listener!=null) listener.onPurchaseFinished(result, purchase);
        }

        /**
         * The helper hands over purchases first and results second; the listener receives them in
         * the reverse order. Entry i of results belongs to entry i of purchases.
         */
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
                // results must not be null. Its size decides how many entries are logged.
                int length = results.size();
                logDebugMessage("onConsumeMultiFinished length:"+length);
                for (int i=0; i<length; ++i) {
                        logDebugMessage("["+i+"]",  results.get(i));
                }
                if (listener!=null) listener.onPurchasesConsumed(results, purchases);
        }

        //呼び出した課金ライブラリのデバッグログの出力を有効／無効にします。
        //また、この関数を呼び出した場合はログの出力に TAG が使用されます。
        //【Note】
        //呼び出さない場合は
        //isEnabledDebugLogging を false と見なします。
        //@param isEnabledDebugLogging ロギングを行う場合は true です。
        public void enableDebugLogging(boolean isEnabledDebugLogging) {
                // The flag is kept even when there is no helper yet, so a call made before
                // initialize is applied when initialize creates the helper.
                isEnabledLogging = isEnabledDebugLogging;
                if (helper!=null) helper.enableDebugLogging(isEnabledLogging, TAG);
        }

        //アプリ内課金に関するイベントのハンドラを設定します。
        //【Note】
        //呼び出さない場合はイベントを受け取れません。
        //@param event 受け取ったイベントを処理するオブジェクトです。
        public void setBillingListener(BillingListener event) {
                listener = event;
        }

        //購入オブジェクトの DeveloperPayload を検証する Verifier を設定します。
        //【Note】
        //isPurchaseValid に関連するメソッドを使う場合は
        //必ず設定する必要があります。
        //@param v 購入オブジェクトの DeveloperPayload を検証するオブジェクトです。
        public void setPayloadVerifier(PayloadVerifier v) {
                verifier = v;
        }

        //開発者情報等を使用して
        //アプリ内課金に関する処理を初期化します。
        //【Note】
        //この関数は呼び出すとすぐに制御を返します。
        //セットアップの完了は onIabSetupFinished で通知されます。
        //@param context 現在のコンテキストです。
        //@param base64PubKey 公開鍵（Base64形式）
        //@see IabHelper#startSetup(jp.co.teltetia.billing_v2.util.IabHelper.OnIabSetupFinishedListener)
        public void initialize(Context context, String base64PubKey) {
                // Any earlier helper is disposed first, so calling initialize twice does not leave
                // two helpers alive.
                destroy();
                logDebugMessage("The initialization of BillingManager is started.");
                // The application context is passed on, so the helper does not keep the given
                // Activity or Context itself.
                helper = new IabHelper(context.getApplicationContext(), base64PubKey);
                // Logging is set before startSetup, so the setup messages follow the current
                // setting.
                helper.enableDebugLogging(isEnabledLogging, TAG);
                // This returns at once. The outcome arrives in onIabSetupFinished and then in
                // onBillingManagerInitialized.
                helper.startSetup(this);
        }

        //インスタンスを破棄します。
        //【注意】
        //このメソッドを呼び出した時点で
        //helperはnullになります。
        public void destroy() {
                // Calling again once helper is null does nothing. The log line is written only
                // when a helper was actually disposed.
                if (helper!=null) {
                        helper.dispose();
                        helper = null;
                        logDebugMessage("BillingManager is destroyed.");
                }
        }

        //サブスクリプションが使えるかを返します。
        //戻り値
        //サポートされている場合は true
        //サポートされていない場合または
        //helperがnullである場合は false
        public boolean isSubscriptionSupported() {
                return (helper!=null ? helper.subscriptionsSupported() : false);
        }

        //購入オブジェクトの DeveloperPayload の検証を行います。
        //【重要】
        //verifierがnullである場合、
        //または purchase がnullである場合は
        //無条件に false が返ります。
        //@param purchase 購入オブジェクトのハンドルです。
        //戻り値
        //購入オブジェクトが検証に成功(正当)した場合は true
        //購入オブジェクトが検証に失敗(不当)した場合
        //または verifier/purchase がnullである場合は false
        public boolean isPurchaseValid(Purchase purchase) {
                // A null purchase, or no verifier, gives false without calling the verifier.
                // Otherwise the verifier alone decides, from the purchase's developer payload.
                return purchase!=null&&(verifier!=null ? verifier.verifyPayload(purchase.getDeveloperPayload()) : false);
        }

        //購入済み商品リストから取り出した購入オブジェクトの検証をします。
        //【重要】
        //inventory がnullの場合は 無条件に false が返ります。
        //@param inventory 現在の購入済み商品リストです。
        //@param skuOrId 検証する商品の product id です。
        //戻り値
        //商品の購入が済んでいて DeveloperPayload が有効な場合は true
        //商品の購入が済んでいるが DeveloperPayload が無効な場合
        //または inventory/purchase/verifier がnullの場合は false
        //@see #isPurchaseValid(Purchase)
        public boolean isPurchaseValid(Inventory inventory, String skuOrId) {
                // A sku that inventory.getPurchase does not find gives null, and the overload
                // above turns that into false.
                return inventory!=null&&isPurchaseValid(inventory.getPurchase(skuOrId));
        }

        //リソースidで指定した商品について購入済み商品の検証をします。
        //@param inventory 現在の購入済み商品リストです。
        //@param context 文字列リソースの取得に使うコンテキストです。
        //@param sku_id 商品の product id を表す文字列リソースidです。
        //戻り値
        //商品の購入が済んでいて DeveloperPayload が有効な場合は true
        //商品の購入が済んでいるが DeveloperPayload が無効な場合
        //または inventory/purchase/verifier がnullの場合は false
        //@see #isPurchaseValid(Inventory, String)
        public boolean isPurchaseValid(Inventory inventory, Context context, int sku_id) {
                // context must not be null, and sku_id must name a string resource.
                return isPurchaseValid(inventory, context.getString(sku_id));
        }

        //課金ライブラリに対して購入済み商品の取得を要求します。
        //【重要】
        //helper がnullの場合は失敗します。
        //戻り値
        //リクエストの送信に成功した場合は true
        //helper がnullの場合は false
        public boolean queryInventory() {
                boolean isSuccess = false;
                if (helper!=null) {
                        // true only means the query was started. The inventory arrives later in
                        // onQueryInventoryFinished.
                        helper.queryInventoryAsync(this);
                        isSuccess = true;
                }
                return isSuccess;
        }

        //課金ライブラリに対して商品の購入を要求します。
        //【注意】
        //このメソッドは課金ライブラリの詳細をユーザから隠蔽するため、
        //requestCode を固定値とします。
        //【重要】
        //helper/sku がnullまたは sku が空の場合、
        //または isSub が true かつサブスクリプションがサポートされていない場合は失敗します。
        //戻り値
        //リクエストの送信に成功した場合は true
        //リクエストの送信に失敗した場合は false
        //@param activity 現在の Activity のハンドルです。
        //@param sku 購入対象の sku 文字列です。
        //@param payload 今回取引の DeveloperPayload です。
        //@param isSub 今回の取引の対象がサブスクリプションの場合は true
        //@see IabHelper#launchPurchaseFlow(Activity, String, String, int, jp.co.teltetia.billing_v2.util.IabHelper.OnIabPurchaseFinishedListener, String)
        public boolean requestPurchase(Activity activity, String sku, String payload, boolean isSub) {
                boolean isSuccess = false;
                // A null or empty sku is rejected before the helper is touched, and nothing is
                // logged in that case.
                if (helper!=null&&sku!=null&&sku.length()>0) {
                        //サブスクリプションが使えず、且つこの取引でサブスクリプションが要求された場合はログを出力して終了
                        if (!isSub||helper.subscriptionsSupported()) {
                                // These are the item type strings passed to the helper. A
                                // non-subscription purchase skips the subscription support check.
                                String itemType = (isSub ? "subs" : "inapp");
                                //payload が null の場合は空文字にします。
                                if (payload==null) payload = "";
                                logDebugMessage("requestPurchase productId:"+sku+" itemType:"+itemType);
                                // The result comes back through the Activity's onActivityResult.
                                // That must call handleActivityResult before onIabPurchaseFinished
                                // can run.
                                helper.launchPurchaseFlow(activity, sku, itemType, RC_BILLING_REQUEST, this, payload);
                                // true means the flow was launched, not that the purchase went
                                // through.
                                isSuccess = true;
                        }
                        else logDebugMessage("Subscription purchases are not supported on this device.");
                }
                return isSuccess;
        }

        //課金ライブラリに対して商品の購入を要求します。
        //@param activity 現在の Activity のハンドルです。
        //@param sku_id 購入対象の sku 文字列に関するリソースidです。
        //@param payload 今回取引の DeveloperPayload です。
        //@param isSub 今回の取引の対象がサブスクリプションの場合は true
        //@see #requestPurchase(Activity, String, String, boolean)
        public boolean requestPurchase(Activity activity, int sku_id, String payload, boolean isSub) {
                // activity must not be null. The resource is resolved before any other check, so
                // an unknown id throws instead of returning false.
                return requestPurchase(activity, activity.getString(sku_id), payload, isSub);
        }

        //DeveloperPayload を指定して、課金ライブラリに対して商品の購入を要求します。
        //@param activity 現在の Activity のハンドルです。
        //@param sku 購入対象の sku 文字列です。
        //@param payload 今回取引の DeveloperPayload です。
        //戻り値
        //リクエストの送信に成功した場合は true
        //リクエストの送信に失敗した場合は false
        //@see #requestPurchase(Activity, String, String, boolean)
        public boolean requestPurchase(Activity activity, String sku, String payload) {
                return requestPurchase(activity, sku, payload, false);
        }

        //DeveloperPayload を指定して、課金ライブラリに対して商品の購入を要求します。
        //@param activity 現在の Activity のハンドルです。
        //@param sku_id 購入対象の sku 文字列に関するリソースidです。
        //@param payload 今回取引の DeveloperPayload です。
        //戻り値
        //リクエストの送信に成功した場合は true
        //リクエストの送信に失敗した場合は false
        //@see #requestPurchase(Activity, String, String, boolean)
        public boolean requestPurchase(Activity activity, int sku_id, String payload) {
                return requestPurchase(activity, activity.getString(sku_id), payload);
        }

        //課金ライブラリに対して商品の購入を要求します。
        //@param activity 現在の Activity のハンドルです。
        //@param sku 購入対象の sku 文字列です。
        //@param isSub 今回の取引の対象がサブスクリプションの場合は true
        //戻り値
        //リクエストの送信に成功した場合は true
        //リクエストの送信に失敗した場合は false
        //@see #requestPurchase(Activity, String, String, boolean)
        public boolean requestPurchase(Activity activity, String sku, boolean isSub) {
                return requestPurchase(activity, sku, null, isSub);
        }

        //課金ライブラリに対して商品の購入を要求します。
        //@param activity 現在の Activity のハンドルです。
        //@param sku_id 購入対象の sku 文字列に関するリソースidです。
        //@param isSub 今回の取引の対象がサブスクリプションの場合は true
        //戻り値
        //リクエストの送信に成功した場合は true
        //リクエストの送信に失敗した場合は false
        //@see #requestPurchase(Activity, int, String, boolean)
        public boolean requestPurchase(Activity activity, int sku_id, boolean isSub) {
                return requestPurchase(activity, sku_id, null, isSub);
        }

        //課金ライブラリに対して商品の購入を要求します。
        //@param activity 現在の Activity のハンドルです。
        //@param sku 購入対象の sku 文字列です。
        //戻り値
        //リクエストの送信に成功した場合は true
        //リクエストの送信に失敗した場合は false
        //@see #requestPurchase(Activity, String, String, boolean)
        public boolean requestPurchase(Activity activity, String sku) {
                return requestPurchase(activity, sku, null, false);
        }

        //課金ライブラリに対して商品の購入を要求します。
        //@param activity 現在の Activity のハンドルです。
        //@param sku_id 購入対象の sku 文字列に関するリソースidです。
        //戻り値
        //リクエストの送信に成功した場合は true
        //リクエストの送信に失敗した場合は false
        //@see #requestPurchase(Activity, int, String, boolean)
        public boolean requestPurchase(Activity activity, int sku_id) {
                return requestPurchase(activity, sku_id, null, false);
        }

        //Purchase のリストを指定して、
        //課金ライブラリに対して商品のコンテンツ消費を要求します。
        //【重要】
        //helper がnullの場合は失敗します。
        //戻り値
        //リクエストの送信に成功した場合は true
        //helper がnullの場合は false
        //@param purchases 消費対象の Purchase のリストです。
        public boolean requireConsumingPurchases(List<Purchase> purchases) {
                boolean isSuccess = false;
                if (helper!=null) {
                        logDebugMessage("requireConsumingPurchases");
                        // The list is passed on as is. An empty list still counts as success once
                        // a helper exists. Results arrive in onConsumeMultiFinished.
                        helper.consumeAsync(purchases, this);
                        isSuccess = true;
                }
                return isSuccess;
        }

        //Purchase の配列を指定して、
        //課金ライブラリに対して商品のコンテンツ消費を要求します。
        //【重要】
        //helper がnullの場合は失敗します。
        //戻り値
        //リクエストの送信に成功した場合は true
        //helper がnullの場合は false
        //@param purchases 消費対象の Purchase の配列です。
        //@see #requireConsumingPurchases(List)
        public boolean requireConsumingPurchases(Purchase[] purchases) {
                // purchases must not be null, because Arrays.asList throws on a null array. The
                // list is a fixed-size view backed by the array.
                return requireConsumingPurchases(Arrays.asList(purchases));
        }

        //Purchase を指定して、
        //課金ライブラリに対して商品のコンテンツ消費を要求します。
        //【重要】
        //helper がnullの場合は失敗します。
        //戻り値
        //リクエストの送信に成功した場合は true
        //helper がnullの場合は false
        //@param purchase 消費対象の Purchase です。
        //@see #requireConsumingPurchases(List)
        public boolean requireConsumingPurchases(Purchase purchase) {
                // A null purchase becomes a one-element list holding null, and that list is passed
                // on.
                return requireConsumingPurchases(new Purchase[]{purchase});
        }

        //購入済み商品リストと sku のリストを指定して、
        //課金ライブラリに対して商品のコンテンツ消費を要求します。
        //購入済み商品リストに無い sku は無視されます。
        //【重要】
        //inventory/helper がnullの場合は失敗します。
        //戻り値
        //リクエストの送信に成功した場合は true
        //inventory/helper がnullの場合は false
        //@param inventory 現在の購入済み商品リストです。
        //@param skuOrIdList 消費対象にする商品の sku リストです。
        //@see #requireConsumingPurchases(List)
        public boolean requireConsumingPurchases(Inventory inventory, List<String> skuOrIdList) {
                boolean isSuccess = false;
                // helper is checked only later, so with a null helper the list is still built and
                // then false is returned.
                if (inventory!=null) {
                        Purchase purchase;
                        List<Purchase> purchases = new ArrayList<Purchase>();
                        // skuOrIdList must not be null. Skus with no purchase are skipped, and a
                        // sku listed twice adds its purchase twice. Example: ["a","b"] with only
                        // "a" bought consumes one purchase.
                        for (String skuOrId : skuOrIdList) {
                                if ((purchase = inventory.getPurchase(skuOrId)) != null) purchases.add(purchase);
                        }
                        isSuccess = requireConsumingPurchases(purchases);
                }
                return isSuccess;
        }

        //購入済み商品リストと sku の配列を指定して、
        //課金ライブラリに対して商品のコンテンツ消費を要求します。
        //【重要】
        //inventory/helper がnullの場合は失敗します。
        //戻り値
        //リクエストの送信に成功した場合は true
        //inventory/helper がnullの場合は false
        //@param inventory 現在の購入済み商品リストです。
        //@param skuOrIdArray 消費対象にする商品の sku 配列です。
        //@see #requireConsumingPurchases(Inventory, List)
        public boolean requireConsumingPurchases(Inventory inventory, String[] skuOrIdArray) {
                // skuOrIdArray must not be null.
                return requireConsumingPurchases(inventory, Arrays.asList(skuOrIdArray));
        }

        //購入済み商品リストと sku を指定して、
        //課金ライブラリに対して商品のコンテンツ消費を要求します。
        //【重要】
        //inventory/helper がnullの場合は失敗します。
        //戻り値
        //リクエストの送信に成功した場合は true
        //inventory/helper がnullの場合は false
        //@param inventory 現在の購入済み商品リストです。
        //@param skuOrId 消費対象にする商品の sku です。
        //@see #requireConsumingPurchases(Inventory, List)
        public boolean requireConsumingPurchases(Inventory inventory, String skuOrId) {
                return requireConsumingPurchases(inventory, new String[] {skuOrId});
        }

        //ActivityResult を課金ライブラリに渡して処理します。
        //戻り値
        //ActivityResult を処理できた場合は true
        //ActivityResult の requestCode を処理できなかったまたは
        //helper が null の場合は false
        //@see Activity#onActivityResult(int, int, Intent)
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                // Returns false when there is no helper, so the caller can pass the result on to
                // its own handling.
                return helper!=null&&helper.handleActivityResult(requestCode, resultCode, data);
        }

        //Purchase オブジェクトに設定されている sku を product id として返します。
        //戻り値
        //purchase の sku
        //purchase が null の場合は null が返ります。
        //@param purchase 購入オブジェクトのハンドルです。
        public String getProductIdFromPurchase(Purchase purchase) {
                return (purchase!=null ? purchase.getSku() : null);
        }

        //デバッグ用のログが有効な場合に Log.d で message を出力します。
        //@param message 出力したい文字列
        //@see #enableDebugLogging(boolean)
        private void logDebugMessage(String message) {
                if (isEnabledLogging) {
                        Log.d(TAG, message);
                }
        }

        //デバッグ用ログの出力を行います。
        //@param message 出力したい文字列
        //@param result IabHelper.callback の result
        //@see logDebugMessage(String)
        private void logDebugMessage(String message, IabResult result) {
                // result is read only when logging is on, and it must not be null then.
                if (isEnabledLogging) {
                        logDebugMessage(message+" response:"+result.getResponse()+" message:"+result.getMessage());
                }
        }

        /** <!-- interfaces -->
         * BillingManager クラス内で発生した非同期イベントを受け取るハンドラです。
         */
        public interface BillingListener {

                //初期化処理の完了時に呼び出されます。
                //@param result 初期化処理の結果です。
                void onBillingManagerInitialized(IabResult result);

                //商品購入情報の取得時に呼び出されます。
                //@param result 取得処理の結果です。
                //@param inv 読み込まれた商品購入情報です。
                void onInventoryGot(IabResult result, Inventory inv);

                //商品の購入処理終了時に呼び出されます。
                //@param result 購入処理の結果です。
                //@param purchase 購入処理に関する情報です。
                void onPurchaseFinished(IabResult result, Purchase purchase);

                //商品のコンテンツ消費処理の終了時に呼び出されます。
                //@param result 消費処理の対象となった各 Purchase の処理結果です。<BR>
                //インデックスは purchases と一対一対応です。
                //@param purchases 消費処理の対象となった Purchase オブジェクトの List です。<BR>
                //インデックスは results と一対一対応です。
                void onPurchasesConsumed(List<IabResult> results, List<Purchase> purchases);
        }

        /** <!-- interfaces -->
         * Purchase オブジェクトの DeveloperPayload を検証するインターフェイスです。
         */
        public interface PayloadVerifier {

                //DeveloperPayload を検証します。isPurchaseValid から呼び出されます。
                //@param p Purchase オブジェクトの DeveloperPayload です。
                //戻り値 検証に成功した場合は true
                //検証に成功しなかった場合は false
                boolean verifyPayload(String p);
        }
}
