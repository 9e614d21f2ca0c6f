package com.telbero.android.lib.view;

import android.os.CountDownTimer;

import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;

/**
 * CountDownTimer implementation to perform delayed commands:
 * when it finishes, the SGCommandHandler will be called with the
 * previously delayed commands
 */
final class CommandsDelayTimer extends CountDownTimer {

	final SGActivityAbstract activity;
	final List commands;
	final SGWebView webView;

	/**
	 * countDownInterval only paces onTick, which does nothing. The commands run once, in onFinish,
	 * after millisInFuture.
	 */
	CommandsDelayTimer(SGActivityAbstract activity, long millisInFuture,
			long countDownInterval, List commands, SGWebView webView) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		// The list reference is kept as passed, so changes made to it before the timer finishes
		// reach the handler.
		this.commands = commands;
		this.webView = webView;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// do nothing
	}

	@Override
	public final void onFinish() {
		SGCommandHandler.getInstance().performCommands(commands, this.webView);
	}

}
