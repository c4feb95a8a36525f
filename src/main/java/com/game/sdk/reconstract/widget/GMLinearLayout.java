/*
 * Base LinearLayout for SDK views. Subclasses build their content in initViews and look up
 * resource ids by name through Config. To hear local broadcasts, they call registerBroadCast and
 * override onReceiveBroadCast. The receiver is registered once and unregistered when the view
 * leaves the window, after which registering works again. Instances built with the one-argument
 * constructor also own a DialogFactory for loading dialogs.
 */
package com.game.sdk.reconstract.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.widget.loadingdialog.DialogFactory;

public class GMLinearLayout extends LinearLayout {



	public GMLinearLayout(Context context) {
		super(context);
		mContext = context;
		hasRegisterBroadCast = false;
		dialogFactory = new DialogFactory(context);
		initViews();
	}

	/**
	 * Unlike the one-argument constructor, this one leaves dialogFactory null.
	 */
	public GMLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		hasRegisterBroadCast = false;
		initViews();
	}

	public DialogFactory dialogFactory;


	protected Context mContext;
	protected View contentView;
	private boolean hasRegisterBroadCast = false;

	private MyBroadCastReceiver mLocalBroadCastReceiver;


	/**
	 * Runs inside the constructors, so an override executes before the subclass's own field
	 * initializers and constructor body.
	 */
	protected void initViews() {

	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only a receiver created by registerBroadCast is unregistered; hasRegisterBroadCast is
		// cleared, so a later registerBroadCast registers again.
		if (mLocalBroadCastReceiver != null) {
			LocalBroadcasts.unregisterLocalReceiver(mLocalBroadCastReceiver);
			hasRegisterBroadCast = false;
		}
	}

	private String[] actions;

	/**
	 * Registers at most once until the layout is detached; later calls are ignored even with
	 * different actions.
	 * Null or empty input keeps the previously stored actions, which start as null.
	 */
	protected void registerBroadCast(String... action) {
		if (!hasRegisterBroadCast) {
			if (action != null && action.length > 0)
				this.actions = action;
			// The receiver is kept in a field so onDetachedFromWindow can unregister the same
			// instance.
			LocalBroadcasts.registerLocalReceiver(mLocalBroadCastReceiver = new MyBroadCastReceiver(), actions);
			hasRegisterBroadCast = true;
		}

	}

	protected void onReceiveBroadCast(Intent broadcast) {
	}

	/**
	 * A non-static inner class, so each delivered intent reaches the overriding onReceiveBroadCast
	 * of the owning layout.
	 */
	protected class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onReceiveBroadCast(intent);
		}
	}

	public int getLayoutByName(String name) {
		return Config.getLayoutByName(name);
	}

	public int getIdByName(String name) {
		return Config.getIdByName(name);
	}

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists in the package given
	 * by Config.
	 */
	public int getStyleByName(String name) {
		return mContext.getResources().getIdentifier(
				name, "style", Config.getPackageName());
	}

	public int getDrawableByName(String name) {
		return mContext.getResources().getIdentifier(
				name, "drawable", Config.getPackageName());
	}

	public int getColorByName(String name) {
		return mContext.getResources().getIdentifier(
				name, "color", Config.getPackageName());
	}
}
