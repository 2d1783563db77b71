/*
 * Runs the GL game with a start screen built from two stored flags, a license and a subscription,
 * and drives the purchase flow that can set the license. onCreate reads both flags. For
 * non-subscribers it starts billing setup in query mode, so onBillingManagerInitialized queries
 * the inventory. Setup started from _startPurchase is in purchase mode and requests the purchase
 * instead. mLock keeps flows from overlapping: a flow sets it, and it is cleared by a cancelled or
 * dismissed dialog, a finished query, a successful purchase or result -1005.
 */
package uistore.fieldsystem.wintergarden;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.widget.ScrollView;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.teltetia.billing.BillingPreferencesEdit;
import jp.co.teltetia.billing.CheckSubscriptionsStatus;
import jp.co.teltetia.billing_v2.util.IabResult;
import jp.co.teltetia.billing_v2.util.Inventory;
import jp.co.teltetia.billing_v2.util.Purchase;
import jp.co.teltetia.drawgllogic.GLGame;
import jp.co.teltetia.drawgllogic.Screen;

public class Setting extends GLGame {
    
    private BillingPreferencesEdit mPrefLocal;
    /**
     * Created with the activity, so its posts run on the main thread, where the dialogs are shown.
     */
    private Handler     mHandler = new Handler();
    private boolean     mIsLisensed = false;
    private boolean     mIsSubscriptionUser = false;
    
    /**
     * Google In-app Billing v3関連メンバー
     */
    private boolean             mBillingManagerInitialized = false;
    private boolean             mQueryInventory = false;
	
    private AlertDialog.Builder mAlertDlgBld = null;
    private AlertDialog.Builder mErrDlgBld = null;
	
	/**
	 * While true, showPlayDialog and startPurchase do nothing.
	 */
	private boolean mLock = false;
    
    @Override
    public Screen getStartScreen() {
    	// Access is granted when either flag is true. setScreen rebuilds this screen after the
    	// license flag changes.
    	return new MainMenuScreen(this, mIsLisensed || mIsSubscriptionUser);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        super.onSurfaceCreated(gl, config);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    mLock = false;
	    mAlertDlgBld = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Translucent_NoTitleBar));
	    mErrDlgBld = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Translucent_NoTitleBar));
		 
	    //
	    // google billing サービス v3
	    //
	    mPrefLocal = new BillingPreferencesEdit(getApplicationContext());
	    mIsLisensed = mPrefLocal.readProductIdStatus("license_key");

	    CheckSubscriptionsStatus checkSubscriptionsStatus = new CheckSubscriptionsStatus(this);
	    checkSubscriptionsStatus.checkHAStatus();
	    
	    mIsSubscriptionUser = mPrefLocal.readProductIdStatus("subscriptions001");	    haveMoney = mIsLisensed || mIsSubscriptionUser;

		if (!mIsSubscriptionUser) { // 定期購読者でない場合
						// Google Play に接続してチェックし始める
			mBillingManagerInitialized = false;
			mQueryInventory = true;
			// Stays held until onInventoryGot finishes or an error alert is dismissed, so the
			// purchase dialog cannot open during the query.
			mLock = true;
			startBillingManagerInitializing("YOUR_BASE64_ENCODED_PUBLIC_KEY");
		}    
	}

    @Override
    public void onPause()
    {
       	super.onPause();
    }
    
    public void onScrollChanged(ScrollView scrollView, int x, int y,int oldx, int oldy){
    }

	//
	// google billing サービス v3
	//
	public void showPlayDialog() {
		if (!mIsLisensed && !mIsSubscriptionUser && !mLock) {
			mLock = true;
			// The worker thread only posts to mHandler, so the dialog is built and shown on the
			// handler's thread.
			new Thread(new Runnable() {
				public void run() {
					mHandler.post(new Runnable() {
						public void run() {
							mAlertDlgBld.setTitle(getString(R.string.app_name));
							mAlertDlgBld.setIcon(R.drawable.icon);
							
							String paid_massege = getString(R.string.forpaymassege);
							String paid_btn = "OK";
							String cancel_btn = "CANCEL";
							
		                	mAlertDlgBld.setMessage(paid_massege);
		                	// The builder is shared, so each call replaces the listeners set
		                	// earlier.
		                	mAlertDlgBld.setPositiveButton(paid_btn,
		                			new DialogInterface.OnClickListener() {
		                		public void onClick(DialogInterface dialog, int whichButton) {
		        					if (!mIsLisensed && !mIsSubscriptionUser) { // 支払えられるチェック
		        						// Calls _startPurchase directly because mLock is already
		        						// true, so startPurchase would return without doing
		        						// anything. The lock stays held until the purchase result
		        						// or an error dialog clears it.
		        						_startPurchase();
		        					}
		                		}
		                	});
		                	mAlertDlgBld.setNegativeButton(cancel_btn,
		                			new DialogInterface.OnClickListener() {
		                		public void onClick(DialogInterface dialog, int whichButton) {
		                			mLock = false;		                		}
		                	});
		                	mAlertDlgBld.setOnCancelListener(new DialogInterface.OnCancelListener() {
		                		public void onCancel(DialogInterface dialog) {
		                			mLock = false;
		                		}
		                	});
		                	mAlertDlgBld.create().show();
						}
					});

				}
			}).start();

		}

	}
	
	
	@Override
	public void onBillingManagerInitialized(IabResult result) {
		// In query mode, any setup failure shows one message. In purchase mode, codes 3 and -1011
		// each get their own message and every other code gets a generic one.
		if (result.isFailure()) {
			if (mQueryInventory) {
				alert(R.string.iab_dialog_title_error, R.string.iab_msg_7);
			} else {
				if (result.getResponse() == 3) {
					alert(R.string.iab_dialog_title_error, R.string.iab_msg_1);
				} else if (result
						.getResponse() == -1011) {
					alert(R.string.iab_dialog_title_error, R.string.iab_msg_2);
				} else {
					alert(R.string.iab_dialog_title_error, R.string.iab_msg_3);
				}
			}
		} else {
			mBillingManagerInitialized = true;
			// The mode set by whoever started setup decides the next step.
			if (mQueryInventory) {
				queryInventory();  // 購入情報を取得する
			} else {
				requestPurchase(); // 購入をリクエストする
			}
		}
	}

	@Override
	public void onInventoryGot(IabResult result, Inventory inventory) {
		if (result.isFailure()) {
			alert(R.string.iab_dialog_title_error, R.string.iab_msg_7);
		} else {
			Purchase purchase = inventory.getPurchase("license_key");
			// The license counts only when isPurchaseValid accepts it and its state is 0.
			// Otherwise, the stored flag is overwritten with false.
			if (isPurchaseValid(inventory, "license_key") && purchase.getPurchaseState() == 0) {
				mIsLisensed = true;
		    	haveMoney = true;
		    	mPrefLocal.saveProductIdStatus("license_key", true);
			} else{
				mIsLisensed = false;
		    	haveMoney = false;
		    	mPrefLocal.saveProductIdStatus("license_key", false);
			}

	    	// A fresh start screen picks up the updated flag.
	    	setScreen(getStartScreen());
	    	mLock = false;
		}

	}

	@Override
	public void onPurchaseFinished(IabResult result, Purchase purchase) {

		if (result.isFailure()) {
			// Result -1005 clears the lock without a dialog. Every other failure shows an alert,
			// and dismissing it clears the lock.
			if (result.getResponse() == -1005) {
				mLock = false;
			} else if (result.getResponse() == 7) {
				alert(R.string.iab_dialog_title_error, R.string.iab_msg_4);
			} else if (result
					.getResponse() == 1) {
				alert(R.string.iab_dialog_title_error, R.string.iab_msg_5);
			} else { 
				alert(R.string.iab_dialog_title_error, R.string.iab_msg_6);
			}
		} else if (!isPurchaseValid(purchase)) {
			alert(R.string.iab_dialog_title_error, R.string.iab_msg_6);
		} else {
			haveMoney = true;
			mIsLisensed = true;
	    	mPrefLocal.saveProductIdStatus("license_key", true);
	    	setScreen(getStartScreen());
	    	// Cancels notification id 0 once the license is bought.
	    	cancelAdNotification();
	    	mLock = false;
		}
	}

	@Override
	public void onPurchasesConsumed(List<IabResult> results,
			List<Purchase> purchases) {
	}
            
    public void startPurchase() {
    	    if (!mLock) {
    	    	mLock = true;
    	    	_startPurchase();
    	    }
    }
    
    /**
     * If setup has not finished, switches to purchase mode and starts setup, and
     * onBillingManagerInitialized then calls requestPurchase.
     */
    private void _startPurchase() {
		if (!mBillingManagerInitialized) {
			mQueryInventory = false;
			startBillingManagerInitializing("YOUR_BASE64_ENCODED_PUBLIC_KEY");
		} else {
    		requestPurchase();
    	}
    }

	private boolean requestPurchase() {
		boolean ret = requestPurchase("license_key");
		// When the call returns false, the error alert shown here is what later releases mLock on
		// dismissal.
		if (!ret) {
			alert(R.string.iab_dialog_title_error, R.string.iab_msg_6);
		}
		return ret;
	}
    
    private void cancelAdNotification() {
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }
   
    /**
     * エラー表示
     */
    private void alert(final int title, final int message) {
        // Posting to mHandler runs the dialog code on the handler's thread, whatever thread calls
        // alert. The shared builder is reconfigured each time.
        mHandler.post(new Runnable() {
                public void run() {
                    mErrDlgBld.setTitle(title);
                    mErrDlgBld.setMessage(message);
                    mErrDlgBld.setNeutralButton("OK", null);
                    AlertDialog dlg = mErrDlgBld.create();
                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dlg) {
                            	// Dismissing any error dialog ends the current flow, so the next
                            	// purchase attempt can start.
                            	mLock = false;
                            }
                        });
                    dlg.show();
                }
        });
    }  
    
}
