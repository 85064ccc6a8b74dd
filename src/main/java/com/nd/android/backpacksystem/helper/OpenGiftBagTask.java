/*
 * Opens one gift bag in the background and merges its contents into the cached backpack.
 * onPreExecute shows a progress dialog the user cannot cancel, and doInBackground calls the gift
 * bag service and merges the returned items. onPostExecute closes the dialog, updates the opened
 * bag's count, shows a toast and notifies the listener.
 */
package com.nd.android.backpacksystem.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OpenGiftBagTask extends AsyncTask<Boolean, Void, Boolean> {
	public interface TaskListener {
		void onPostExecute(Boolean result);
	}

	private ProgressDialog progressDialog;
	/**
	 * Set by doInBackground on failure and shown as the toast text in onPostExecute.
	 */
	private String errorMessage;
	private int itemId;
	private Context context;
	private Activity activity;
	private TaskListener listener;

	public OpenGiftBagTask(Activity activity, Context context, int itemId, TaskListener listener) {
		this.activity = activity;
		this.context = context;
		this.itemId = itemId;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Boolean... params) {
		try {
			List<Item> items = BackpackManager.getInstance().getGiftBagService().openGiftBag(itemId, null);
			if (items != null) {
				for (Item item : items) {
					// Items already cached get their amounts added, e.g. 2 held plus 3 received
					// gives 5; items not yet cached are appended.
					Item oldItem = BackpackSystemData.INSTANCE.getItem(item.getItemId());
					if (oldItem == null) {
						BackpackSystemData.INSTANCE.appendItem(item);
					} else {
						int oldItemAmount = oldItem.getAmount();
						oldItem.setAmount(oldItemAmount + item.getAmount());
					}
				}
			}

			return true;
		} catch (DaoException e) {
			errorMessage = BackpackServerMsgParser.parse(context, e);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = e.getMessage();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!activity.isFinishing()) {
			progressDialog.cancel();
		}

		if (result) {
			// One bag was consumed, so the opened item's count drops by one, and the event string
			// is posted on the default EventBus for its subscribers.
			BackpackSystemData.INSTANCE.reduceItemAmount(itemId, 1);
			Toast.makeText(context, context.getString(R.string.bp_msg_open_succ), Toast.LENGTH_SHORT).show();

			EventBus.getDefault().post("event_bp_gift_pack_opened");
		} else {
			Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
		}

		if (listener != null) {
			// The listener is called for both outcomes, after the toast.
			listener.onPostExecute(result);
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, null, context.getString(R.string.bp_open_gifts_please_wait),
				true, false);
	}
}
