/*
 * Polls the order count on a worker thread while service.tuoguan stays true. Each round calls
 * handleOrderCountResult with fresh params when tuoguanCount is positive, then sleeps
 * service.timeout milliseconds. stop clears the flag and interrupts the worker to cut the sleep
 * short.
 */
package com.talvitia.sududa.server;

final class OrderCountPollTask implements Runnable {
	private Thread worker;
	final GetOrderResultService service;

	OrderCountPollTask(GetOrderResultService service) {
		this.service = service;
	}

	/**
	 * 停止当前的托管任务数量检索
	 */
	public final void stop() {
		service.tuoguan = false;
		if (worker != null)
			this.worker.interrupt();
	}

	@Override
	public final void run() {

		worker = Thread.currentThread();
		System.err.println(service.tuoguan);
		while (service.tuoguan) {
			
			try {
				if(service.tuoguanCount>0){
					service.handleOrderCountResult(service.buildOrderCountParams());
				}
				
				Thread.sleep(service.timeout);
			} catch (InterruptedException e1) {
				Thread.currentThread().interrupt();
				e1.printStackTrace();
			}

		}
	}
}
