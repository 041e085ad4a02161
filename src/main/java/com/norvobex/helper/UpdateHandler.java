/*
 * Asks the server for app-version, notification, contact and organization changes, then applies
 * them to preferences, the local database and a registered update listener. The request carries
 * the app version and the stored organization and contact versions. After applying the diffs,
 * those stored versions move up to the highest version received, so later requests start from
 * there. The version status is handled on the calling thread. Notifications, contact rows, member
 * counts and organization names are written on a new background thread. The listener is one-shot:
 * process clears it after every call, so it has to be set again before each response is handled.
 */
package com.norvobex.helper;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.norvobex.bean.AllUpdateContentBean;
import com.norvobex.bean.InternalNotificationBean;
import com.norvobex.bean.OrgBean;
import com.norvobex.bean.UpdateContantBean;
import com.norvobex.bean.UpdateUserBean;
import com.norvobex.bean.VersionBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.IssParse;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.service.ContactService;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UpdateHandler {
	private static final String TAG = "UpdateHandler";

	private static UpdateHandler instance;
	private Context mContext;
	private Mode mode;
	private UpdateListener mListener;
	private boolean handled;

	public enum Mode {
		AT,
		MT
	}

	public static UpdateHandler getInstance(Context context) {
		if (instance == null) {
			synchronized (UpdateHandler.class) {
				if (instance == null) {
					instance = new UpdateHandler(context);
				}
			}
		}
		return instance;
	}

	private UpdateHandler(Context context) {
		// Only the application context is kept, so the process-wide instance holds no Activity.
		mContext = context.getApplicationContext();
	}

	@SuppressWarnings("static-access")
	public void dogetVersionBySocket() {
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("version", "" + PhoneInfo.getAppVersion(mContext));
		map.put("device", "1");
		map.put("type", "0");
		map.put("organizationversion", "" + SharedPreferencesUtil.getInstance(mContext).getOrgVersion());
		map.put("contactsversion", "" + SharedPreferencesUtil.getInstance(mContext).getContactVersion());
		ContactService cs = new ContactService();
		// Errors and plain-string responses are ignored, so a failed request leaves preferences,
		// the database and the listener as they were.
		cs.doContactUpdate(mContext, map, new AppCallback<AllUpdateContentBean>() {

			@Override
			public void callback(AllUpdateContentBean aucbean) {
				doProcessUpdate(aucbean);
			}

			@Override
			public void onError(Exception exception) {

			}

			@Override
			public void callbackString(String string) {

			}
		});

	}

	public void doProcessUpdate(final AllUpdateContentBean result) {
		// Any result_code other than 1 is skipped completely, and the listener then stays
		// registered because process is never reached.
		if (result.result_code == 1) {
			process(result.version);
			// Steps run in this order on one new thread. contactsUpdate, diforgCount and diforgs
			// must be non-null, because the callees use them without checks, while difdate may be
			// null.
			new Thread() {
				public void run() {
					processNotify(result.notify);
					updateDifData(result.contactsUpdate.difdate);
					updateMemeberCount(result.contactsUpdate.diforgCount);
					updateOrg(result.contactsUpdate.diforgs);
				}
			}.start();
		}
	}

	private void updateDifData(final List<UpdateContantBean.DifData> difdate) {
		if (difdate != null && difdate.size() > 0) {
			// The sort is ascending by version and never returns 0. For versions 5, 3 and 7 the
			// order becomes 3, 5, 7, so diffs are applied oldest first and the last element holds
			// the highest version.
			Collections.sort(difdate, new Comparator<UpdateContantBean.DifData>() {

				@Override
				public int compare(UpdateContantBean.DifData lhs, UpdateContantBean.DifData rhs) {
					if (lhs.version > rhs.version) {
						return 1;
					}
					return -1;
				}
			});
			// The contact version is saved before the batch below is applied. With the example
			// above it stores 7.
			SharedPreferencesUtil.getInstance(mContext).saveContactVersion(difdate.get(difdate.size() - 1).version);
		}
		// An empty list still reaches the batch call, with no operations.
		if (difdate == null) {
			return;
		}

		// Inserts, updates and deletes from every diff go into one list and are applied by a
		// single insertContanctsAll call.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		for (int i = 0; i < difdate.size(); i++) {
			UpdateContantBean.DifData uc = difdate.get(i);
			if (uc.insertData != null) {
				for (int j = 0; j < uc.insertData.size(); j++) {
					UpdateUserBean uub = uc.insertData.get(j);
					ops.add(ContentProviderOperation.newInsert(DBUtil.USER_DB_URI).withValues(uub.beanToValues())
							.withYieldAllowed(true).build());
				}
			}
			if (uc.updateData != null) {
				for (int j = 0; j < uc.updateData.size(); j++) {
					UpdateUserBean uub = uc.updateData.get(j);
					ContentValues values = uub.beanToValues();
					ops.add(ContentProviderOperation.newUpdate(DBUtil.USER_DB_URI)
							.withSelection("updateUserBeanById", new String[] { uub.username })
							.withValues(values).withYieldAllowed(true).build());
				}
			}
			if (uc.deleteData != null) {
				for (int j = 0; j < uc.deleteData.size(); j++) {
					UpdateUserBean uub = uc.deleteData.get(j);
					ops.add(ContentProviderOperation.newDelete(DBUtil.USER_DB_URI)
							.withSelection("delUserBeanByUserId", new String[] { uub.username })
							.withYieldAllowed(true).build());
				}
			}
		}
		DBUtil.insertContanctsAll(mContext, ops);
	}

	private void updateOrg(final List<UpdateContantBean.DifOrg> diforgs) {
		// Organization diffs are sorted the same way, and the highest version is saved before any
		// name is changed.
		if (diforgs.size() > 0) {
			Collections.sort(diforgs, new Comparator<UpdateContantBean.DifOrg>() {

				@Override
				public int compare(UpdateContantBean.DifOrg lhs, UpdateContantBean.DifOrg rhs) {
					if (lhs.version > rhs.version) {
						return 1;
					} else {
						return -1;
					}
				}
			});
			SharedPreferencesUtil.getInstance(mContext).saveOrgVersion(diforgs.get(diforgs.size() - 1).version);
		}
		for (int i = 0; i < diforgs.size(); i++) {
			UpdateContantBean.DifOrg diforg = diforgs.get(i);
			if (diforg.updateData != null) {
				for (int j = 0; j < diforg.updateData.size(); j++) {
					UpdateContantBean.DifOrg.UpdateData ud = diforg.updateData.get(j);
					OrgBean orgbean = DBUtil.getOrgBeanById(mContext, ud.id);
					// Only organizations already stored locally are renamed, and an empty name is
					// skipped. A null name still passes this test.
					if (!"".equals(ud.name) && orgbean != null) {
						orgbean.name = ud.name;
						DBUtil.updateOrgBean(mContext, orgbean);
					}
				}
			}
		}
	}

	private void updateMemeberCount(final List<UpdateContantBean.DifOrgCount> diforgCount) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Each organization found locally is read, given the new member count, and written back in
		// full. Ids with no local row are skipped.
		for (UpdateContantBean.DifOrgCount c : diforgCount) {
			OrgBean orgBean = DBUtil.getOrgBeanById(mContext, c.id);
			if (orgBean != null) {
				orgBean.org_membercount = c.memberCount;
				ops.add(ContentProviderOperation.newUpdate(DBUtil.ORG_DB_URI)
						.withSelection("updateOrgBean", new String[] { c.id })
						.withValues(orgBean.beanToValues()).withYieldAllowed(true).build());
			}
		}
		DBUtil.insertContanctsAll(mContext, ops);
	}

	private void processNotify(final InternalNotificationBean interNotifyBean) {
		if (interNotifyBean != null) {
			String notify = interNotifyBean.toJSON().toString();
			String notification = SharedPreferencesUtil.getInstance(mContext).getInternalNotification();
			if (notification != null) {
				InternalNotificationBean oldBean = IssParse.parse_InternalNotificationBean(notification);
				// A notification is stored only when its updateTime differs from the saved one.
				// Storing it also resets the show flag to false so it can be displayed again.
				if (!oldBean.updateTime.equals(interNotifyBean.updateTime)) {
					SharedPreferencesUtil.getInstance(mContext).putShowNotify(false);
					SharedPreferencesUtil.getInstance(mContext).putInternalNotification(notify);
				}
			} else {
				// With no saved notification, the incoming one is stored and marked as not yet
				// shown.
				SharedPreferencesUtil.getInstance(mContext).putShowNotify(false);
				SharedPreferencesUtil.getInstance(mContext).putInternalNotification(notify);
			}
		}
	}

	public void process(VersionBean vstatu) {
		process(vstatu.statue, vstatu.version_xplain, vstatu.url);
	}

	public void process(String statu, String plain, String apkUrl) {
		// An empty status or "0" means no update, and it is saved as null.
		if ("".equals(statu) || "0".equals(statu)) {
			statu = null;
		}

		// The status is saved even when no listener is registered.
		SharedPreferencesUtil.getInstance(mContext).putUpdateApkStatus(statu);

		if (statu != null && mListener != null) {
			// "1" asks for an optional update and "2" for a forced one. Any other non-empty status
			// is saved but not reported to the listener.
			if ("1".equals(statu)) {
				handled = true;
				mListener.handleUpdate(plain, apkUrl, false);
			} else if ("2".equals(statu)) {
				handled = true;
				mListener.handleUpdate(plain, apkUrl, true);
			}
		}

		// The listener is cleared whether or not it was called.
		mListener = null;
	}

	/**
	 * process only ever sets handled to true, so callers reset it here.
	 */
	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public boolean isHandled() {
		return handled;
	}

	/**
	 * mode is only stored and returned; neither the fetch nor process reads it.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setUpdateListener(UpdateListener listener) {
		mListener = listener;
	}

	public Mode getMode() {
		return mode;
	}

	public interface UpdateListener {
		void handleUpdate(String plain, String apkUrl, boolean forceUpdate);
	}

}
