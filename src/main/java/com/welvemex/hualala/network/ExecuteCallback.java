/*
 * Starts the wrapped ApiTask when the test dialog opened by executeWithContext calls onComplete.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.util.ApiCallback;

final class ExecuteCallback implements ApiCallback {
	final ApiTask task;

	final ApiTask owner;

	ExecuteCallback(ApiTask owner, ApiTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public final void onComplete() {
		task.executeTask("");
	}
}
