/*
 * Holds one process-wide account profile and reports it through g.onEvent as a map with short
 * keys. The static setAccount methods store the id, and optionally the type, on the singleton and
 * send immediately. The instance setters each change one field and call scheduleSend. scheduleSend
 * cancels any pending task and schedules a new one 600 ms later. Every setter returns early when
 * the value is unchanged.
 */
package com.gardevia.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LSGAAccount {
	/**
	 * Created when the class loads; both setAccount methods change and return this one object.
	 */
	private static LSGAAccount instance = new LSGAAccount();
	
	private String accountId;
	private String accountName = null;
	/**
	 * These defaults mark a field as unset: sendInfo leaves out any field still holding null,
	 * empty, ANONYMOUS, UNKNOWN or a negative number.
	 */
	private AccountType accountType = AccountType.ANONYMOUS;
	private Gender gender = Gender.UNKNOWN;
	private int age = -1;
	private int level = -1;
	private String gameServer;
	
	private TimerTask refreshTask;			
	/**
	 * java.util.Timer starts its background thread on construction, so the thread exists as soon
	 * as the class loads.
	 */
	private Timer timer = new Timer();
	
	
	/**
	 * "i" is always put, even when the id is null. Example: id "42" and level 7 with everything
	 * else at defaults gives {i=42, l=7}. MALE maps to "M" and any other non-UNKNOWN gender to
	 * "F".
	 */
	final void sendInfo(){
		Map<String, String> props = new HashMap<String, String>();
		props.put("i", accountId);
		if(accountName != null && accountName.length() > 0){
			props.put("n", accountName);
		}		
		if(accountType != AccountType.ANONYMOUS){
			props.put("t", Integer.toString(accountType.index()));
		}
		if(gender != Gender.UNKNOWN){
			props.put("g", gender == Gender.MALE ? "M" : "F");
		}
		if(age >= 0){
			props.put("a", Integer.toString(age));
		}
		if(level >= 0){
			props.put("l", Integer.toString(level));
		}
		if(gameServer != null){
			props.put("s", gameServer);
		}
		
	    g.onEvent("^u", props, true);
	}
	
	/**
	 * 延时合并数据统一上传
	 */
	private void scheduleSend(){
		// Cancelling first leaves only the newest task pending. For example, setLevel then setAge
		// within 600 ms leaves just the task from setAge.
		if ( refreshTask != null ){
			refreshTask.cancel();
		}
		
		refreshTask = new o(this);
		timer.schedule(refreshTask, 600);
	}
	
	
	/**
	 * @param accountId &nbsp;&nbsp;用户id，用一个id区分，唯一标识,例如根据id能获得accountName
	 */
	public static synchronized LSGAAccount setAccount(String accountId){
		// An id rejected by a.b is logged and yields null, so callers must check for null before
		// chaining setters.
		if (a.b(accountId)){
			Log.e("GARDEVIA", "AccountId不可以为空, 请核查!");
			return null;
		}
		if ( LSGAAccount.instance.accountId != null &&  LSGAAccount.instance.accountId.equals(accountId)){
			return instance;
		}
		LSGAAccount.instance.accountId = accountId;
		LSGAAccount.instance.sendInfo();
		return instance;
	}
	
	/**
	 * @param accountType &nbsp;&nbsp;账号登录的类型
	 * @param accountId &nbsp;&nbsp;用户id，用一个id区分，唯一标识,例如根据id能获得accountName
	 */
	public static synchronized LSGAAccount setAccount(AccountType accountType, String accountId){
		if (a.b(accountId)){
			Log.e("GARDEVIA", "AccountId不可以为空, 请核查!");
			return null;
		}
		// Sends again when either the type or the id differs; unlike the one-argument form, this
		// can change accountType.
		if(LSGAAccount.instance.accountType == accountType 
				&& LSGAAccount.instance.accountId != null 
				&& LSGAAccount.instance.accountId.equals(accountId)
		){
			return instance;
		}
		LSGAAccount.instance.accountType = accountType;
		LSGAAccount.instance.accountId = accountId;
		LSGAAccount.instance.sendInfo();
		return instance;
	}
	
	/**
	 * 
	 * accountName &nbsp;&nbsp;用户名的唯一标识
	 */
	public synchronized void setAccountName(String accountName){
		// Null or empty names are ignored, so a name once set cannot be cleared here.
		if (accountName == null || accountName.length() == 0){
			return;
		}
		if ( this.accountName != null && this.accountName.equals(accountName) ){
			return;
		}
		this.accountName = accountName;
		this.scheduleSend();
	}
	
	/**
	 * 
	 * level &nbsp;&nbsp;用户等级
	 */
	public synchronized void setLevel(int level){
		// No range check is made; a negative level makes sendInfo drop "l" from later reports.
		// setAge behaves the same way for "a".
		if (this.level == level){
			return;
		}
		this.level = level;		
		this.scheduleSend();
	}
	
	/**
	 * 
	 * gender &nbsp;&nbsp;用户性别
	 */
	public synchronized void setGender(Gender gender){
		if (this.gender == gender){
			return;
		}
		this.gender = gender;			
		this.scheduleSend();
	}
	
	/**
	 * 
	 * 年龄，默认是-1
	 */
	public synchronized void setAge(int age){
		if (this.age == age){
			return;
		}
		this.age = age;		
		this.scheduleSend();
	}
	
	/**
	 * 
	 * gameServer &nbsp;&nbsp;游戏所在的分区名称
	 */
	public synchronized void setGameServer(String gameServer){
		if (gameServer == null || gameServer.length() == 0){
			return;
		}
		if ( this.gameServer != null && this.gameServer.equals(gameServer) ){
			return;
		}
		this.gameServer = gameServer;		
		this.scheduleSend();
	}
	
	
}
