/*
 * Kind 0 objects wrap one document URI inside a tree grant and answer existence, name and child
 * lookup by querying the content resolver. findFile returns a new kind 0 object on the same tree,
 * so lookups can be chained level by level. Kind 1 objects hold at most one progress dialog in
 * dialog, replace it on each showProgress, and clear it along with the handler's queued work in
 * release. Objects built with kind 23 handle c(result) by resetting the billing helper's purchase
 * state and starting one product query per non-empty list, or by asking the screen to finish.
 */
package app.handlers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.Toast;

import com.google.android.gms.internal.play_billing.i2_2;

import app.ads.ProductIdList;
import app.billing.BillingListener;
import app.billing.BillingManager;

import dev.soldavo.android.filemanager.R;

import q1.e_2;
import q1.i_2;

import toast.ToastFactory;

import java.util.ArrayList;

/**
 * Three roles under one name. A (parent, context, uri): a document in an SD card tree. B (context): the "please wait"
 * progress dialog of the billing screens. C (billing helper, inapp list, subs list, 23): the billing setup listener
 * that starts the product queries.
 */
public final class SdCardDocument implements e_2 {
	/**
	 * The fields are typed Object so each role can store its own types. Each constructor sets only
	 * its role's fields, the rest stay null, and the methods cast them back.
	 */
	public Object parent;
	public Object context;
	public Object uri;
	public Object handler;
	public Object dialog;
	public Object owner;
	public Object inappList;
	public Object subsList;
	public final int kind;

	public SdCardDocument(SdCardDocument parent, Context context, Uri uri) {
		this.kind = 0;
		this.parent = parent;
		this.context = context;
		this.uri = uri;
	}

	public SdCardDocument(Context context) {
		this.kind = 1;
		this.context = context;
		// The handler runs on the main looper; release removes every callback and message queued
		// on it.
		this.handler = new Handler(Looper.getMainLooper());
	}

	public SdCardDocument(BillingManager billingHelper, ArrayList inappList, ProductIdList subsList, int kind) {
		this.kind = kind;
		this.owner = billingHelper;
		this.inappList = inappList;
		this.subsList = subsList;
	}

	public final boolean exists() {
		// A failed query also reads as missing, because queryString returns null on any exception.
		return queryString(DocumentsContract.Document.COLUMN_DOCUMENT_ID) != null;
	}

	public final String getName() {
		return queryString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
	}

	public final SdCardDocument findFile(String name) {
		Uri uri = (Uri) this.uri;
		// The children URI is built from this document's own id on the same tree, so the lookup
		// works at any depth, not only at the tree root.
		Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
		String[] columns = {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME};
		try (Cursor cursor = ((Context) context).getContentResolver().query(children, columns, null, null, null)) {
			while (cursor != null && cursor.moveToNext()) {
				// The match is exact and case-sensitive, and the first matching row wins. The
				// method returns null when nothing matches or the query throws.
				if (name.equals(cursor.getString(1))) {
					return new SdCardDocument(this, (Context) context, DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0)));
				}
			}
		} catch (Exception ex) {
			i2_2.w("SdCardDocument: findFile: " + ex);
		}
		return null;
	}

	private String queryString(String column) {
		try (Cursor cursor = ((Context) context).getContentResolver().query((Uri) uri, new String[] {column}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception ex) {
			i2_2.w("SdCardDocument: query " + column + ": " + ex);
		}
		return null;
	}

	public final void showProgress(String message, DialogInterface.OnCancelListener cancelListener) {
		// The earlier dialog is closed first, so only the newest one is shown and tracked.
		dismiss();
		ProgressDialog progress = new ProgressDialog((Context) context);
		progress.setMessage(message);
		progress.setIndeterminate(true);
		// The dialog can be cancelled only when a listener is given, and never by a touch outside
		// it.
		progress.setCancelable(cancelListener != null);
		progress.setCanceledOnTouchOutside(false);
		progress.setOnCancelListener(cancelListener);
		dialog = progress;
		progress.show();
	}

	public final void dismiss() {
		ProgressDialog progress = (ProgressDialog) dialog;
		// The field is cleared before dismissing, so a repeated dismiss or release does nothing.
		// isShowing skips a dialog that is already closed.
		dialog = null;
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	public final void release() {
		dismiss();
		if (handler != null) {
			((Handler) handler).removeCallbacksAndMessages(null);
		}
	}

	@Override
	public final void c(i_2 result) {
		switch (kind) {
			case 23: {
				BillingManager billingHelper = (BillingManager) owner;
				ArrayList inapp = (ArrayList) inappList;
				ArrayList subs = (ArrayList) subsList;
				i2_2.r(billingHelper.logTag + "onBillingSetupFinished: " + result.b + ", " + result.c);
				BillingListener listener = billingHelper.listener;
				// When result.b is 0, the purchase list is replaced with an empty one before any
				// query starts.
				if (result.b == 0) {
					boolean noInapp = inapp == null || inapp.isEmpty();
					boolean noSubs = subs == null || subs.isEmpty();
					billingHelper.purchaseList = new ArrayList();
					// A list that is not queried counts as answered, so the other query alone completes loading.
					billingHelper.inappRechecked = noInapp;
					billingHelper.subsRechecked = noSubs;
					if (!noInapp) {
						billingHelper.queryProductDetails(inapp, false);
					}
					if (!noSubs) {
						billingHelper.queryProductDetails(subs, true);
					}
					// With both lists empty, no query starts, so the listener is told to finish at
					// once.
					if (noInapp && noSubs && listener != null) {
						listener.onFinishActivityNeeded();
					}
				} else {
					// For any result.b other than 0, the listener is asked to finish. The failure
					// toast is skipped only when result.b is -1.
					if (result.b != -1) {
						Context context = billingHelper.context;
						ToastFactory.make(Toast.LENGTH_LONG, context, context.getResources().getString(R.string.donate_play_billing_failed)).show();
					}
					if (listener != null) {
						listener.onFinishActivityNeeded();
					}
				}
				break;
			}
			default:
				break;
		}
	}
}
