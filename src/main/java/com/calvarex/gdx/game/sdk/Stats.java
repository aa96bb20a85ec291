/*
 * Declares analytics events for real-money payment, item use, item purchase, and task start,
 * finish and failure.
 */
package com.calvarex.gdx.game.sdk;

public interface Stats {
	//付费  RMB
	public void pay(double rmb, String name);

	//消费
	public void use(String thingId, int number);

	//购买
	public void buy(String thingId, int number, int price);
	
	//任务
	public void taskStart(String taskId);
	public void taskFinished(String taskId);
	public void taskFailed(String taskId, String error);
}
