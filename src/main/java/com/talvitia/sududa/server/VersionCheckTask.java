/*
 * Calls the service's system-time request every twelve hours on whatever thread runs it, for as
 * long as the service's shared timetick flag stays true.
 */
package com.talvitia.sududa.server;

final class VersionCheckTask implements Runnable {
	final GetOrderResultService service;
	private Thread worker;

	VersionCheckTask(GetOrderResultService service) {
		this.service = service;
	}

	/**
	 * 停止当前的版本检查
	 */
	public final void stop() {
		// The flag is cleared before the interrupt, so the loop test fails once the sleep is cut
		// short.
		service.timetick = false;
		if (worker != null)
			this.worker.interrupt();
	}
	@Override
	public final void run() {
		worker = Thread.currentThread();
		while (this.service.timetick) {
			try {
				service.handleSysNowResult(GetOrderResultService.buildSysNowParams());
				// 12*60*60*1000 is 43,200,000 ms, which still fits in an int.
				Thread.sleep(12*60*60*1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				e.printStackTrace();
			}
		}
	}
}
