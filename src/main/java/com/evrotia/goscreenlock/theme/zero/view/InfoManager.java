/*
 * Receives incoming notification bundles, turns them into info beans and feeds them one at a time
 * into an InfoContainer, merging repeats from the same source. Beans from onMonitor pass through
 * the synchronized update into a Handler message, and MyHandler queues them in mAnimInfoQueue.
 * startAdd inserts the queue head once canStart allows it, and each add-end or touch-up message
 * retries with the next bean. sIsLightOn, set by onResume and onPause, selects the animated path
 * or the screen-off path. remove and sendUnlock handle dismissing or opening a banner, and onStop
 * and onDestroy tear down the shared list, map and queue.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.zero.calendar.CalendarConstants;
import com.evrotia.goscreenlock.theme.zero.calendar.CalendarJumper;
import com.evrotia.goscreenlock.theme.zero.calendar.CalendarNameBean;
import com.evrotia.goscreenlock.theme.zero.info.InfoContainer;
import com.evrotia.goscreenlock.theme.zero.info.InfoContainerListener;
import com.evrotia.goscreenlock.theme.zero.notifier.InfoTypes;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.AppInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.BigMessageInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.InfoBaseBean;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.PhoneInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.ScheduleInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.SmsInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.tool.Tool;
import com.evrotia.goscreenlock.theme.zero.statistics.UserActionStatistics;
import com.evrotia.goscreenlock.theme.zero.util.LogUtil;
import com.evrotia.goscreenlock.theme.zero.util.NotifycationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class InfoManager implements InfoContainerListener {

	/**
	 * Actions passed to update; update acts only on ADD_NEW_INFO, and any other value returns
	 * without effect.
	 */
	public static final int ADD_NEW_INFO = 1;
	public static final int UPDATE_INFO = 2;
	public static final int DELETE_INFO = 3;

	private final PackageManager mPackageManager;

	private static final String TAG = "ContentView";

	/**
	 * Beans waiting to be shown; startAdd peeks at the head and the same bean is polled when it is
	 * inserted into mDisplayBeans.
	 */
	private ConcurrentLinkedQueue<InfoBaseBean> mAnimInfoQueue = null;
	/**
	 * This is the caller's own list, so clearing it in onStop or onDestroy also empties the
	 * caller's list.
	 */
	private List<InfoBaseBean> mDisplayBeans;
	/**
	 * Latest bean for each merge key, used to find the displayed bean that a newer one from the
	 * same source replaces.
	 */
	private Map<String, InfoBaseBean> mInfoMaps;
	private InfoContainer mInfoView;
	/**
	 * Set by onStop and never reset here; afterwards onMonitor and the add-end and update-end
	 * messages are ignored.
	 */
	private boolean mIsDestroyed = false;
	private PowerManager.WakeLock mWakeLock = null;

	private static final int HANDLE_INFOBEAN_MSG = 4096;
	private static final int HANDLE_ADD_END_MSG = 4097;
	private static final int HANDLE_UPDATE_END_MSG = 4098;

	/**
	 * Static, so every instance shares it; startAdd uses it to pick the animated insert path or
	 * the screen-off path.
	 */
	public static boolean sIsLightOn = false;

	private Context mContext;
	private Handler mHandler;
	private UserActionStatistics mStatisticsManager;
	/**
	 * Banner opened through clickOpen; onStop and onDestroy remove it, and onResume forgets it so
	 * a banner opened and then resumed stays.
	 */
	private InfoBaseBean mTempRemoveBean;
	/**
	 * Only toggled in removeNext when non-null: hidden once the list is empty, shown otherwise.
	 */
	private ImageView mClearView;

	public InfoManager(List<InfoBaseBean> beans, InfoContainer contentView) {
		mContext = contentView.getContext();
		mDisplayBeans = beans;
		// The no-argument Handler binds to the constructing thread's Looper, so every queue and
		// list change in handleMessage runs on that thread, which is why update posts beans
		// instead of touching the list.
		mHandler = new MyHandler();
		mStatisticsManager = UserActionStatistics.getInstance(mContext);
		mInfoMaps = new HashMap<String, InfoBaseBean>();
		mInfoView = contentView;
		mAnimInfoQueue = new ConcurrentLinkedQueue<InfoBaseBean>();
		mPackageManager = mContext.getPackageManager();
		Log.e(TAG, " InfoManager () ---init manager----------");
	}

	/**
	 * Creates a new wake lock on each call that turns the screen on bright.
	 */
	private void acquireScreenOn(int flag) {
		PowerManager pm = (PowerManager) mContext
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "goscreenlock WakeLock");
		// The timed acquire lets the lock lapse after 5000 ms, so nothing here releases it.
		mWakeLock.acquire(5000);
	}

	/**
	 * 信息更新
	 * @param infoBaseBean 
	 */
	public synchronized void update(int update, int infoType,
			InfoBaseBean infoBaseBean) {
		// Returns once onDestroy has nulled the list, so late notifications are dropped.
		if (mDisplayBeans == null) {
			Log.e(TAG, "mDisplayBeans has not been init.");
			return;
		}
		if (infoBaseBean == null) {
			return;
		}
		if (update == ADD_NEW_INFO) {
			Log.e(TAG, "InfoManager () manager update---------新消息----------");
			if (RootView.ConstValus.sIsNotifierLight) {// 是否屏幕模式点亮屏幕
				acquireScreenOn(0);
			}
			long showTime = System.currentTimeMillis();
			// The show time is stamped on the calling thread before the bean is handed over.
			infoBaseBean.setmShowTime(showTime);// 设置时间
			if (mHandler != null) {
				// The action and type travel in arg1 and arg2; MyHandler reads them back in that
				// order.
				Message msg = mHandler.obtainMessage(HANDLE_INFOBEAN_MSG,
						infoBaseBean);
				msg.arg1 = update;
				msg.arg2 = infoType;
				msg.sendToTarget();
			}
		}
	}

	
	public void onRefresh() {}

	public void onMonitor(Bundle msg) {
		if (msg == null) {
			return;
		}
		if (mIsDestroyed) {
			return;
		}
		String type = msg.getString("type");
		// Only bundles whose type is "notifycation" are handled; anything else is ignored.
		if (type.equals("notifycation")) {
			Bundle bundle = (Bundle) msg.getParcelable("INFO_BUNDLE_KEY");
			if (bundle != null) {
				// 得到预览通知对应的bean对象
				InfoBaseBean infoBaseBean = NotifycationUtil.createInfoBean(bundle,
						mInfoView.getContext());
				// The bean's own type is passed as the info type.
				this.update(ADD_NEW_INFO, infoBaseBean.getType(), infoBaseBean);
			}
		}
	}

	/**
	 * 删除一条消息/信息
	 * @param infoBaseBean
	 */
	private void removeNext(InfoBaseBean infoBaseBean) {
		// Drops a bean from the list and from the map under its getStrType key, then updates the
		// clear button.
		if (infoBaseBean == null) {
			Log.e("InfoManager", "remove infoBaseBean is null.");
			return;
		}
		// 删除list里 的显示内容
		mDisplayBeans.remove(infoBaseBean);
		if (mInfoMaps != null) {// 删除map存的内容
			mInfoMaps.remove(infoBaseBean.getStrType());
		}
		if (mDisplayBeans.size() <= 0) {
			if (mClearView != null) {
				mClearView.setVisibility(View.INVISIBLE);
			}
		} else {
			if (mClearView != null) {
				mClearView.setVisibility(View.VISIBLE);
			}
		}
		// Marks the app notification as removable from the status bar now that it has left the
		// list.
		if (infoBaseBean instanceof AppInfo) {
			((AppInfo) infoBaseBean).setmCanRemoveStausBar(true);
		}
		delete(infoBaseBean);
	}

	/**
	 * 删除消息做的操作
	 * @param infoBaseBean
	 * @param isClear
	 */
	public void remove(InfoBaseBean infoBaseBean, boolean isClear) {
		// Only a clear (swipe or clear-all) counts as a cancel; an open is counted in sendUnlock
		// instead.
		if (mStatisticsManager != null && isClear) {
			mStatisticsManager.saveBannerCancel(infoBaseBean);// 统计清除
		}
		if (infoBaseBean != null) {
			// 通知消息
			NotifycationUtil.sendRemove(mContext, infoBaseBean.getId());
		}
		// removeNext is still called with a null bean; it logs and returns.
		removeNext(infoBaseBean);// 删除该消息
		// A non-clear removal means the user opened the banner, so the matching target is
		// launched.
		if (!isClear) {
			sendUnlock(infoBaseBean);// 解锁
		}
	}

	public void onMove(int totalTx, float translationX) {}

	public void onDismiss(Map<Integer, Boolean> toDismissPositions) {}

	public void click(InfoBaseBean infoBaseBean) {
		if (mStatisticsManager != null) {
			mStatisticsManager.saveBannerClick(infoBaseBean);
		}
	}

	/**
	 * Only records the bean; the actual removal waits for onStop or onDestroy.
	 */
	public void clickOpen(InfoBaseBean infoBaseBean) {
		mTempRemoveBean = infoBaseBean;
	}

	/**
	 * After the container finishes an insert animation, the handler tries to show the next queued
	 * bean.
	 */
	public void onAddItemEnd() {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(HANDLE_ADD_END_MSG);
			msg.sendToTarget();// 排列完以后通知处理
		}
	}

	public void onUpdateEnd() {}

	/**
	 * 解锁操作
	 * @param infoBaseBean
	 */
	public void sendUnlock(InfoBaseBean infoBaseBean) {
		// Reports the open, saves statistics, then unlocks toward a target chosen by the bean's
		// type.
		if (infoBaseBean == null || mContext == null) {
			return;
		}
		// 通知
		NotifycationUtil.sendOpened(mContext, infoBaseBean.getId());
		if (mStatisticsManager != null) {// 进入
			mStatisticsManager.saveBannerEnter(infoBaseBean);
			mStatisticsManager.saveAlltoSP();
		}
		int type = infoBaseBean.getType();// 得到消息类型
		switch (type) {
		case InfoTypes.PHONE_TYPE: {// 电话
			Intent intent = null;
			if (infoBaseBean instanceof PhoneInfo) {// 当前通知对象是电话信息的bean
				PhoneInfo info = (PhoneInfo) infoBaseBean;
				Uri uri = Uri.parse("tel:" + info.getmNumber());
				intent = new Intent(Intent.ACTION_DIAL, uri);// 电话拨号
			}
			// If the bean is not a PhoneInfo the intent stays null and the unlock carries no
			// target.
			Global.sendUnlockWithIntent(mContext, null, null, null, intent);
		}
			break;
		case InfoTypes.SMS_TYPE: {// 短信
			Intent intent;
			if (infoBaseBean instanceof SmsInfo) {
				SmsInfo info = (SmsInfo) infoBaseBean;
				int infoType = info.getmDisplayType();// 显示的信息类型
				// Display types 1 and 2 open a reply to the sender's number; type 3 unlocks with
				// the "sms" string; others do nothing.
				switch (infoType) {
				case InfoTypes.DISPLAY_TYPE_1:
				case InfoTypes.DISPLAY_TYPE_2:
					String phoneNumber = info.getmNumber().toString().trim();// 得到电话号码
					Uri uri = Uri.parse("smsto:" + phoneNumber);// 选择电话
					intent = new Intent(Intent.ACTION_SENDTO, uri);
					Global.sendUnlockWithIntent(mContext, null, null, null, intent);// 解锁
					break;
				case InfoTypes.DISPLAY_TYPE_3:
					Global.sendUnlockWithIntent(mContext, "sms", null, null, null);
					break;
				default:
					break;
				}
			}
		}
			break;
		case InfoTypes.SCHEDULE_TYPE: {// 日历
			if (infoBaseBean instanceof ScheduleInfo) {
				ScheduleInfo info = (ScheduleInfo) infoBaseBean;
				// canJump starts false, so the event-view intent is always tried first.
				boolean canJump = false;
				Intent intent = null;
				PreferenceManager.getDefaultSharedPreferences(mContext);
				if (!canJump) {
					Uri uri = ContentUris.withAppendedId(CalendarConstants.CALENDER_EVENT_URL,
							info.getmEventId());
					intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.putExtra("beginTime", info.getmEventBegin());// 日历信息
					intent.putExtra("endTime", info.getmEventEnd());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						// Event view with begin and end times; if the availability check throws,
						// canJump stays false and the next fallback runs.
						canJump = Tool.isIntentAvailable(mContext, intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (!canJump) {// 判断当前系统是否有日历应用
					// Second choice: the calendar's main screen.
					intent = CalendarJumper.getJumper().getMainIntent(mContext);
					canJump = Tool.isIntentAvailable(mContext, intent);
				}
				// Last choice: the launch intent of the first listed calendar package found; if
				// none is found the intent is null.
				if (!canJump) {
					CalendarNameBean bean = new CalendarNameBean();
					for (CalendarNameBean item : bean.mList) {
						intent = Tool.getIntentByPackageName(mContext,
								item.getPackageName());
						if (intent != null) {
							break;
						}
					}

				}
				Global.sendUnlockWithIntent(mContext, null, null, null, intent);
			}
		}
			break;
		case InfoTypes.APP_TYPE: {// APP程序
			if (infoBaseBean instanceof AppInfo) {
				AppInfo info = (AppInfo) infoBaseBean;
				// Appending "" turns a null package name into the text "null".
				String pkg = info.getmPackageName() + "";
				// This package name opens the app-selection screen instead of launching an app.
				if (pkg.equals("com.android.locker.guide.0815")) {
					LogUtil.e("ContentView", "gudie 开通权限");
					Intent intent = new Intent(
							"com.evrotia.goscreenlock.notifier.for_select_apps");
					Global.sendUnlockWithIntent(mContext, null, null, null, intent);// 跳转到设置权限
				} else {
					// A bean carrying its own intent runs it through the pending unlock; otherwise
					// the app's launch intent is used.
					if (info.getmIntent() != null) {
						Global.sendPengdingUnlock(mContext, info.getmIntent());// 运行该
					} else {
						// 手机app应用解锁
						Intent intent = mPackageManager.getLaunchIntentForPackage(pkg);
						if (intent != null) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						Global.sendUnlockWithIntent(mContext, null, null, null, intent);
					}
				}
			}
		}
			break;
		case InfoTypes.MESSAGE_CENTER_TYPE_BASE:
		case InfoTypes.MESSAGE_CENTER_TYPE_IMAGE: {// 消息通知栏
			if (infoBaseBean instanceof BigMessageInfo) {
				BigMessageInfo messageBean = (BigMessageInfo) infoBaseBean;
				// The message-center id is appended to "bigmsg" as the unlock target.
				Global.sendUnlockWithIntent(mContext, "bigmsg"
						+ messageBean.getmId(), null, null, null);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Counts one banner show for each bean currently displayed.
	 */
	public void onResume() {
		sIsLightOn = true;
		mTempRemoveBean = null;
		if (mDisplayBeans == null || mContext == null) {
			return;
		}
		for (InfoBaseBean infoBaseBean : mDisplayBeans) {
			UserActionStatistics.getInstance(mContext).saveBannerShow(infoBaseBean);
		}
	}

	public void onPause() {
		sIsLightOn = false;
	}

	public void onStart(Bundle bundle) {
		onRefresh();
	}

	/**
	 * Marks the manager as stopped, removes any opened banner, saves statistics and empties the
	 * list and map.
	 */
	public void onStop() {
		mIsDestroyed = true;

		if (mTempRemoveBean != null) {
			removeNext(mTempRemoveBean);
			mTempRemoveBean = null;
		}

		if (mStatisticsManager != null) {
			mStatisticsManager.saveAlltoSP();
		}

		if (mDisplayBeans != null) {
			for (int i = 0; i < mDisplayBeans.size(); i++) {
				InfoBaseBean beans = mDisplayBeans.get(i);
				// delete does nothing; destry calls each bean's destroy.
				delete(beans);
				destry(beans);
			}
			mDisplayBeans.clear();
		}

		if (mInfoMaps != null) {
			mInfoMaps.clear();
		}
	}

	/**
	 * 删除内容做的清除
	 */
	private void delete(InfoBaseBean infoBaseBean) {}

	/**
	 * Clears everything and drops the handler, so update, onAddItemEnd and onTouchUp do nothing
	 * afterwards.
	 */
	public void onDestroy() {
		if (mStatisticsManager != null) {
			mStatisticsManager.saveAlltoSP();
			mStatisticsManager.onDestroy();
		}

		if (mTempRemoveBean != null) {
			removeNext(mTempRemoveBean);
			mTempRemoveBean = null;
		}

		if (mHandler != null) {
			// Only pending new-info messages are removed; add-end and update-end messages already
			// queued can still arrive.
			mHandler.removeMessages(HANDLE_INFOBEAN_MSG);
			mHandler = null;
		}

		if (mDisplayBeans != null) {
			for (int i = 0; i < mDisplayBeans.size(); i++) {
				delete(mDisplayBeans.get(i));
				destry(mDisplayBeans.get(i));
			}
			mDisplayBeans.clear();
			mDisplayBeans = null;
		}

		if (mInfoMaps != null) {
			mInfoMaps.clear();
			mInfoMaps = null;
		}

		if (mAnimInfoQueue != null) {
			mAnimInfoQueue.clear();
			mAnimInfoQueue = null;
		}

		// sendUnlock checks this and returns once it is null.
		mContext = null;
	}

	/**
	 * Null beans are skipped.
	 */
	private void destry(InfoBaseBean bean) {
		if (bean != null) {
			bean.destroy();
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				// A bean that compare says matches one already displayed is dropped.
				if (HANDLE_INFOBEAN_MSG == msg.what) {
					try {
						InfoBaseBean infoBaseBean = (InfoBaseBean) msg.obj;
						int update = msg.arg1;
						int infoType = msg.arg2;
						for (InfoBaseBean bean : mDisplayBeans) {// 对比list里bean的对象
							if (bean.compare(infoBaseBean)) {
								return;
							}
						}

						switch (update) {
						case ADD_NEW_INFO:
							if (infoBaseBean == null) {
								Log.e(TAG, "infoBaseBean is null.");
								return;
							}
							// Shown at once only when nothing is waiting and canStart allows it;
							// otherwise it waits in the queue so order is kept.
							if (mAnimInfoQueue.isEmpty() && canStart()) {// 消息队列为空
								mAnimInfoQueue.add(infoBaseBean);
								Log.e(TAG,
										" InfoManager () --handleMessage---------startAdd()");
								startAdd(false);
							} else {
								Log.e(TAG,
										" InfoManager () --handleMessage---------添加 等待");
								mAnimInfoQueue.add(infoBaseBean);
							}
							break;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (HANDLE_ADD_END_MSG == msg.what) {
					// With the queue empty, or while a bean is still flagged new, the message does
					// nothing.
					if (mIsDestroyed) {
						return;
					}
					if (!mAnimInfoQueue.isEmpty() && canStart()) {
						Log.e(TAG,
								" InfoManager () --handleMessage-------- add end-------startAdd()");
						startAdd(false);
					}
				} else if (HANDLE_UPDATE_END_MSG == msg.what) {
					if (mIsDestroyed) {
						return;
					}
					// Inserts the head through handNormal when the screen is on, skipping merging.
					startAdd(true);
				}
			}
			super.handleMessage(msg);
		};
	}

	/**
	 * 是否可以显示信息
	 * @return true 可以显示
	 */
	private boolean canStart() {
		// Example: three displayed beans with one flagged new gives n = 1, so it returns false and
		// the incoming bean stays queued.
		int n = 0;
		for (InfoBaseBean infoBaseBean : mDisplayBeans) {
			if (infoBaseBean.ismNew()) {// 判断该消息是不是新的
				n++;
			}
		}
		// 当前list里没有新的消息，并且可以在增加新的消息
		return n == 0 && mInfoView.isCanAdd();
	}

	@Override
	public void onTouchUp() {
		// Same effect as onAddItemEnd: lifting a finger retries the queued insert.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(HANDLE_ADD_END_MSG);
			msg.sendToTarget();
		}
	}

	/**
	 * 直接显示消息
	 */
	private void handNormal() {
		// Moves the queue head to the top of the list, flags it new and starts the container's
		// animated insert at index 0.
		Log.e(TAG, "handNormal---------------------");
		InfoBaseBean infoBaseBean = mAnimInfoQueue.poll();// 得到队列第一项并移除
		if (infoBaseBean != null) {
			Log.e(TAG, "handNormal----------queue isempty == "
					+ mAnimInfoQueue.isEmpty());
			infoBaseBean.setmNew(true);
			mDisplayBeans.add(0, infoBaseBean);
			mInfoView.startAddChild(0);// 通知刷新
		}
	}

	/**
	 * 对list显示的消息进来处理
	 * @param infoBaseBean
	 */
	private void handMerge(InfoBaseBean infoBaseBean) {
		// Screen-on merge for phone, SMS and app beans, keyed by getStrType.
		Log.e(TAG, "handMerge -------------------------");
		String mapKey = infoBaseBean.getStrType();// 获取消息类型
		int position;
		if (mInfoMaps != null) {
			InfoBaseBean oldData = mInfoMaps.get(mapKey);// 相同消息
			if (oldData == null) {// 当前消息是唯一的
				mInfoMaps.put(mapKey, infoBaseBean);
				handNormal();
			} else {
				// If no displayed bean matches, position stays 0 and the top item is the one
				// replaced.
				position = 0;
				if (mDisplayBeans != null) {
					for (int i = 0; i < mDisplayBeans.size(); i++) {
						InfoBaseBean bean = mDisplayBeans.get(i);
						if (bean.isMerge(oldData)) {
							position = i;
							break;
						}
					}
					// Example: list [A, B, C] and B.isMerge(old) gives position 1; B is removed
					// and the new bean goes first, giving [N, A, C], then the item moves from 1 to
					// 0.
					mInfoMaps.put(mapKey, infoBaseBean);// 替换最新的
					// This is the same bean startAdd peeked at, since all queue changes run on the
					// handler thread.
					InfoBaseBean b = mAnimInfoQueue.poll();
					b.setmNew(true);
					if (position >= 0) {
						mDisplayBeans.remove(position);// 删除指定旧的消息
						mDisplayBeans.add(0, b);// 添加新的到
					}
					// 更新刷新
					this.mInfoView.startUpdateItem(position, 0);
				}
			}
		}
	}

	/**
	 * @param isNormal
	 *            增加
	 */
	private void startAdd(boolean isNormal) {
		// 获取队列第一项
		InfoBaseBean infoBaseBean = mAnimInfoQueue.peek();
		// Works on the queue head without removing it; the chosen handler polls it.
		if (mDisplayBeans == null || infoBaseBean == null) {
			return;
		}
		// With the screen on, items are inserted with startAddChild or startUpdateItem; with it
		// off, with addChild or updateChild.
		if (sIsLightOn) {// 手机亮着
			// 正常显示
			if (isNormal) {
				handNormal();
			} else {
				switch (infoBaseBean.getType()) {
				case InfoTypes.PHONE_TYPE: // 未接来电信息
				case InfoTypes.SMS_TYPE: // 短信息
				case InfoTypes.APP_TYPE: { // 程序提示
					handMerge(infoBaseBean);
				}
					break;
				default: // 以上三者信息以外的
					handNormal();
					break;
				}
			}
		} else {
			Log.e(TAG, "startAdd ----------------灭屏添加---------");
			switch (infoBaseBean.getType()) {
			case InfoTypes.PHONE_TYPE: // 未接来电信息
			case InfoTypes.SMS_TYPE: // 短信息
			case InfoTypes.APP_TYPE: { // 程序提示
				int position = 0;
				// The screen-off key is the type's decimal text followed by the phone or SMS
				// number, or the package name alone for app beans.
				String mapKey = infoBaseBean.getType() + "";// 通知类型
				switch (infoBaseBean.getType()) {
				case InfoTypes.PHONE_TYPE:// 未接来电信息
					if (infoBaseBean instanceof PhoneInfo) {
						PhoneInfo phoneInfo = (PhoneInfo) infoBaseBean;
						mapKey += phoneInfo.getmNumber();
					}
					break;
				case InfoTypes.SMS_TYPE:// 短信息
					if (infoBaseBean instanceof SmsInfo) {
						SmsInfo smsInfo = (SmsInfo) infoBaseBean;
						mapKey += smsInfo.getmNumber();
					}
					break;
				case InfoTypes.APP_TYPE:// 程序提示
					if (infoBaseBean instanceof AppInfo) {
						AppInfo appInfo = (AppInfo) infoBaseBean;
						mapKey = appInfo.getmPackageName(); // 消息类型
					}
					break;
				default:
					break;
				}
				if (mInfoMaps != null) {
					InfoBaseBean oldData;
					// The bean is flagged as new before it is inserted, so canStart holds back
					// the next add until this flag is cleared.
					infoBaseBean.setmNew(true);
					// A missing entry means a first bean from this source, added at the top;
					// otherwise it replaces the displayed bean from that source.
					oldData = mInfoMaps.get(mapKey);
					if (oldData == null) {
						mInfoMaps.put(mapKey, infoBaseBean);
						mDisplayBeans.add(0, mAnimInfoQueue.poll());
						this.mInfoView.addChild(0);// 通知刷新
					} else {
						if (mDisplayBeans != null) {
							for (int i = 0; i < mDisplayBeans.size(); i++) {
								InfoBaseBean bean = mDisplayBeans.get(i);
								if (bean.isMerge(oldData)) {
									position = i;
									break;
								}
							}
							mInfoMaps.put(mapKey, infoBaseBean);
							// As in handMerge, position stays 0 when no displayed bean matches.
							mDisplayBeans.remove(position);
							mDisplayBeans.add(0, mAnimInfoQueue.poll());
							this.mInfoView.updateChild(position, 0);// 更新刷新
						}
					}
				}
			}
				break;
			default:
				// Other types are never merged; they always go to the top as a new item.
				infoBaseBean.setmNew(true);
				mDisplayBeans.add(0, mAnimInfoQueue.poll());
				this.mInfoView.addChild(0);
				break;
			}
		}
	}
}
