/*
 * Hosts login screens as child activities inside one ActivityGroup window, and tracks their ids in
 * activityStack in start order. onCreate starts LoginActivity as the first child.
 * startChildActivity pushes an id and shows that child's window. finishFromChild pops the top
 * child and shows the one below, or asks to exit when only one remains. The back key is consumed
 * on key down and handled on key up through onBackPressed, which finishes the top child.
 */
package com.lannelor.vanalyasis.view.login;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import java.util.ArrayList;

public class NotInActivityGroup extends ActivityGroup
{

	/**
	 * Ids of the started children, oldest first; the last entry is the one on screen. Starting the
	 * same id again adds it a second time.
	 */
	public ArrayList<String> activityStack;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// 初始化activity堆栈
		if (activityStack == null) {
			activityStack = new ArrayList<String>();
		}
		// 启动默认的登录Activity
		Intent i = new Intent(this, LoginActivity.class);
		startChildActivity("LoginActivity", i);
	}

	/** 结束子Activity. */
	public void finishFromChild(Activity child) {

		LocalActivityManager manager = getLocalActivityManager();

		// size is the index of the top entry; a value below 1 means only the first child is left.
		int size = activityStack.size() - 1;

		if (size < 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(NotInActivityGroup.this);
			// Yes sends the user to the home screen, finishes the group and asks the system to
			// kill this package's background processes; No only closes the dialog.
			builder.setMessage("您确定要退出系统吗？").setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					NotInActivityGroup.this.finish();
					ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					activityMgr.killBackgroundProcesses(getPackageName());
				}
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog alert = builder.create();
			if (!isFinishing()) {
				alert.show();
			}
		} else {
			// destroy old
			manager.destroyActivity(activityStack.get(size), true);
			activityStack.remove(size);

			// 启动现有的activity.
			size--;
			String id = activityStack.get(size);
			// The child below is started again with its own earlier intent, and its window becomes
			// the content view again.
			Intent lastIntent = manager.getActivity(id).getIntent();
			Window newWindow = manager.startActivity(id, lastIntent);
			try {
				setContentView(newWindow.getDecorView());
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 启动新的Activity到Group
	 * 
	 * @param Id
	 *            activity的标识
	 * @param intent
	 *            Activity
	 */
	public void startChildActivity(String Id, Intent intent) {
		// If the first start returns no window, a second attempt adds FLAG_ACTIVITY_CLEAR_TOP. The
		// id is pushed only when a window comes back, so two failures leave both the stack and the
		// view unchanged.
		Window window = getLocalActivityManager().startActivity(Id, intent);

		if (window != null) {
			activityStack.add(Id);
			setContentView(window.getDecorView());
		} else {
			window = getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			if (window != null) {
				activityStack.add(Id);
				setContentView(window.getDecorView());
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down is consumed so that only the key-up handler acts on it.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}


	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		} else
			return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		int size = activityStack.size();
		// The top child is finished unless it is RegisterActivity, whose back press is ignored.
		// Finishing a child calls this group's finishFromChild, which pops the stack.
		String id = activityStack.get(size - 1);
		Activity activity = getLocalActivityManager().getActivity(id);
		if (activity != null) {
			if (!id.equals("RegisterActivity")) {
				activity.finish();
			}
		}
	}

	
	@Override
	public void onDetachedFromWindow() {
		try {
			// An IllegalArgumentException from the superclass detach is caught and printed instead
			// of propagating.
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
	}

}
