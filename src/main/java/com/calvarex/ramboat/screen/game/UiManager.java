/*
 * Builds the in-game HUD from a JSON layout and routes touches to boat selection before a round
 * starts and to steering once it has. Before the start, the "toucher" view picks the boat nearest
 * the touch, highlights it, shows its player and gun, and swaps the "go" effect, and a one-shot
 * action makes an initial pick. Tapping "go" runs go(), which starts the round and replaces the
 * toucher's listener with a gesture listener that steers mContext.boat. Game code calls
 * slow/slowEnd, updateHp, updateToken and combo to refresh the HUD. Payment dialogs send requests
 * through Sdk.pay and apply rewards only on success.
 */
package com.calvarex.ramboat.screen.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.game.scene2d.actions.Action;
import com.calvarex.gdx.game.scene2d.actions.IntAction;
import com.calvarex.gdx.game.scene2d.events.InputEvent;
import com.calvarex.gdx.game.scene2d.listeners.ClickListener;
import com.calvarex.gdx.game.scene2d.listeners.ContactListener;
import com.calvarex.gdx.game.scene2d.listeners.GestureListener;
import com.calvarex.gdx.game.scene2d.listeners.TouchListener;
import com.calvarex.gdx.game.scene2d.ui.UiButton;
import com.calvarex.gdx.game.scene2d.ui.UiImageView;
import com.calvarex.gdx.game.scene2d.ui.UiLabelAtlas;
import com.calvarex.gdx.game.scene2d.ui.UiLoadingBar;
import com.calvarex.gdx.game.scene2d.ui.UiParser;
import com.calvarex.gdx.game.scene2d.ui.UiWidget;
import com.calvarex.gdx.game.scene2d.views.ParticleView;
import com.calvarex.gdx.game.sdk.Pay;
import com.calvarex.gdx.game.sdk.Sdk;
import com.calvarex.gdx.graphics.g2d.Drawable;
import com.calvarex.ramboat.Define;
import com.calvarex.ramboat.UserData;
import com.calvarex.ramboat.dialog.Exchange;
import com.calvarex.ramboat.dialog.PayDialog;
import com.calvarex.ramboat.screen.game.boat.Boat;
import com.calvarex.ramboat.screen.game.player.Player;

public class UiManager extends ViewGroup {
	/**
	 * Seconds left before the combo counter slides away; combo() resets it to 3 and comboCount
	 * counts it down.
	 */
	private float comboDelay;
	/**
	 * Value the counter shows next; combo() displays it and then increments it.
	 */
	private int comboKills;
	private final float duration = 0.35f;
	/**
	 * Horizontal distance left of its layout position at which the combo image sits while hidden.
	 */
	private final float offset = 220;
	/**
	 * show, click and lastLevel gate the attack-button pay dialog so it opens at most once per
	 * level; slow() resets them.
	 */
	boolean show = true;
	int click = 0;
	int lastLevel = 0;
	/**
	 * Attack hint effect, reused and attached under "atk" by slow().
	 */
	ParticleView tipView = new ParticleView(getScreen());
	/**
	 * Makes go() run its body only once.
	 */
	boolean goStarted = false;

	public UiManager(RamboatContext context) {
		super(context.gameScreen);
		mContext = context;
		tipView.play("data/pe/atk_tip.pe");
		tipView.moveBy(30, -50);
		String path = "data/ui/GameScreen.json";
		UiWidget widget = new UiParser(getScreen()).parseWidgetByJson(path);
		for (View child : widget.getChildren()) {
			// Top-level children pass touches on to their descendants; the toucher alone is then
			// made fully touchable.
			child.setTouchable(Touchable.children);
		}
		addView(widget);
		findViewByName("toucher").setTouchable(Touchable.all);
		View touchView = findViewByName("toucher");
		final TouchListener listener = new TouchListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Treats a press like a drag so one tap selects a boat, and returns true to claim
				// the touch.
				touchDragged(event, x, y, pointer, button);
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer, int button) {
				Boat set = null;
				// Chooses a boat whose x is within 50 units of the touch; if several match, the
				// last one wins, e.g. boats at 100 and 140 with a touch at 120 give the boat at
				// 140.
				for (Boat boat : context.boats) {
					if (Math.abs(x - boat.getX()) < 50) {
						set = boat;
					}
				}
				if (set != null) {

					for (Boat boat : context.boats) {
						if (boat == set) {
							// Any exception while switching the selection is ignored, and the
							// highlight and go effect below still run.
							try {
								((Player) boat.getFront()).atk();
								int index = context.boats.indexOf(boat, true);
								setPlayer(index);
								setGun(index);
								context.boat = boat;
								context.player = (Player) boat.getFront();
							} catch (Exception e) {
							}
							boat.setColor(1, 1, 1, 1);

							ViewGroup go = (ViewGroup) findViewByName("go");
							go.clearChildren();
							ParticleView pt = new ParticleView(getScreen());
							// goRmb is shown when the chosen player is not owned, go otherwise;
							// the scale below divides out the go group's x scale so the effect
							// keeps its own size.
							if (!UserData.player[context.player.getTag()]) {
								pt.play("data/pe/goRmb");
							} else {
								pt.play("data/pe/go");
							}

							pt.setAutoLoopListener();
							go.addView(pt);
							pt.setScale(1 / go.getScaleX());
						} else {
							boat.setColor(.5f, .5f, .5f, 1);
						}
					}

				}
			}
		};
		touchView.addListener(listener);
		// Returns true, so it runs once: it picks the first unowned slot among 0 to 4, or
		// UserData.setPlayer if all five are owned, and simulates a touch at that boat's x. For
		// ownership {true, true, false, …} it picks boat 2.
		addAction(new Action() {
			@Override
			public boolean update(float delta) {
				int set = UserData.setPlayer;
				for (int i = 0; i < 5; i++) {
					if (!UserData.player[i]) {
						set = i;
						break;
					}
				}
				listener.touchDown(null, context.boats.get(set).getX(), 0, 0, 0);
				return true;
			}
		});
		screenTop = (ViewGroup) findViewByName("top");
		screenCenter = (ViewGroup) findViewByName("center");
		hp = (UiLoadingBar) screenTop.findViewByName("hp");
		hpNum = (UiLabelAtlas) screenTop.findViewByName("hpNum");
		combo = (UiImageView) screenCenter.findViewByName("combo");
		comboNum = (UiLabelAtlas) combo.findViewByName("num");
		// Remembers the layout position, then starts the combo image off to the left.
		comboX = combo.getX();
		comboY = combo.getY();
		combo.setX(comboX - offset);
		findViewByName("atk").setVisible(false);
		setPlayer(UserData.setPlayer);
		updateToken();
		screenTop.findViewByName("pause").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, View target, float x, float y) {
				getScreen().keyBack();
			}

		});
		findViewByName("exchange").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, View target, float x, float y) {
				addDialog(new Exchange(getScreen(), null));
			}
		});

		// An owned player starts at once; for an unowned one, clicks 1 to 4 do nothing and the
		// fifth and later open a purchase dialog, because (i++) > 3 first holds when i is 4.
		findViewByName("go").addListener(new ClickListener() {
			int i = 0;

			@Override
			public void clicked(InputEvent event, View target, float x, float y) {
				final int player = mContext.player.getTag();
				if (UserData.player[player]) {
					go();
				} else {
					if ((i++) > 3) {
						// Both arrays are indexed by player tag, and slot 0 holds no purchase.
						final Pay.PayRequest pay = new Pay.PayRequest[] {
								null, Define.pay1, Define.pay2, Define.pay3,
								Define.pay4 }[player];
						final Runnable get = new Runnable[] { null,
								Define.pay1Get, Define.pay2Get, Define.pay3Get,
								Define.pay4Get }[player];
						addDialog(new PayDialog(getScreen(), pay) {
							protected void pay() {
								Sdk.pay.sendPayRequest(pay,
										new Pay.PayResponseListener() {
											@Override
											public void handlePayResponse(
													Pay.PayResponse payResponse) {
												if (payResponse == Pay.PayResponse.succeeded) {
													get.run();
													UserData.save();
													remove();
													go();
												}
											}
										});
								// The counter resets as soon as the request is sent, not when the
								// response arrives.
								i = 0;
							}

							protected void close() {
								super.close();
								i = 0;
							}

						});
					}
				}
			}
		});

		// Counts 10 down to 0 over 10 seconds and then hides itself; go() hides the label and
		// clears this action.
		final UiLabelAtlas countDown = (UiLabelAtlas) findViewByName("countdown");
		countDown.setValue(10);
		countDown.addAction(action().sequence(
				action().intTo(10, 0, new IntAction.IntAdapter() {
					public void intChanged(int value) {
						countDown.setValue(value);
					}
				}, 10), action().run(new Runnable() {
					public void run() {
						countDown.setVisible(false);
					}
				})));
		countDown.setVisible(false);

		final UiButton button = (UiButton) findViewByName("atk");
		final Drawable general = button.getGeneral();
		final Drawable pressed = button.getPressed();
		// Each contact arms player.bomb; while show is set, the contact that finds click at 4
		// opens the revive purchase and clears show.
		button.addListener(new ContactListener() {
			@Override
			public void contact(InputEvent event, View target, float x, float y) {
				mContext.player.bomb = true;
				if (show) {
					if (click++ == 4) {
						show = false;
						addDialog(new PayDialog(getScreen(), Define.pay6) {
							@Override
							protected void pay() {
								Sdk.pay.sendPayRequest(Define.pay6,
										new Pay.PayResponseListener() {
											@Override
											public void handlePayResponse(
													Pay.PayResponse payResponse) {
												if (payResponse == Pay.PayResponse.succeeded) {
													Define.pay6Get.run();
													UserData.save();
													// The reward runs only on success: grant, save,
													// revive, then close the dialog.
													mContext.revive();
													remove();
												}
											}
										});
							}

						});
					}
				}
			}
		});
		findViewByName("addHp").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, View target, float x, float y) {
				addDialog(new PayDialog(getScreen(), Define.pay6) {
					@Override
					protected void pay() {
						Sdk.pay.sendPayRequest(Define.pay6,
								new Pay.PayResponseListener() {
									@Override
									public void handlePayResponse(
											Pay.PayResponse payResponse) {
										if (payResponse == Pay.PayResponse.succeeded) {
											Define.pay6Get.run();
											UserData.save();
											mContext.revive();
											remove();
										}
									}
								});
					}

				});
			}
		});
		// Looping effects are attached to the addHp and exchange buttons.
		ViewGroup g = (ViewGroup) findViewByName("addHp");
		ParticleView pe = new ParticleView(getScreen());
		pe.play("data/pe/addHp");
		pe.setAutoLoopListener();
		g.addView(pe);
		g = (ViewGroup) findViewByName("exchange");
		pe = new ParticleView(getScreen());
		pe.play("data/pe/rmb");
		pe.setAutoLoopListener();
		g.addView(pe);
		// Every 0.08 s the button's normal and pressed drawables are swapped together, so it
		// blinks whether or not it is touched.
		button.addAction(action().forever(action().delay(0.08f, new Action() {
			@Override
			public boolean update(float delta) {
				if (button.getGeneral() == general) {
					button.setGeneral(pressed);
					button.setPressed(pressed);
				} else {
					button.setGeneral(general);
					button.setPressed(general);
				}
				return true;
			}
		})));
	}

	public void slow() {
		int curr = mContext.levelMgr.getLevel();
		// Reaching a new level re-arms the dialog.
		if (lastLevel != curr) {
			lastLevel = curr;
			show = true;
		}
		// click starts at 0 only when armed and at least 5 enemies are present; 5 sits past the
		// trigger value 4, so then no dialog opens.
		if (show) {
			click = 0;
			if (mContext.enemyMgr.getEnemyCount() >= 5) {
				click = 0;
			} else {
				click = 5;
			}
		} else {
			click = 5;
		}
		ViewGroup atk = (ViewGroup) findViewByName("atk");
		// Clearing first keeps tipView from being added twice.
		atk.clearChildren();
		// The hint shows only while the saved tips count, raised on every call, is under 20.
		if (UserData.tips++ < 20) {
			atk.addView(tipView);
		}
		atk.setVisible(true);
	}

	public void slowEnd() {
		findViewByName("atk").setVisible(false);
	}

	private void go() {
		if (!goStarted) {
			goStarted = true;
			int tag = mContext.player.getTag();
			// If the shown player is not owned, it falls back to UserData.setPlayer % 5 and
			// simulates a touch on that boat when it is owned; otherwise the round starts with the
			// current pick.
			if (!UserData.player[tag]) {
				int set = UserData.setPlayer % 5;
				if (UserData.player[set]) {
					((TouchListener) findViewByName("toucher").getListeners()
							.get(0)).touchDown(null, mContext.boats.get(set)
							.getX(), 0, 0, 0);
				}
			}
			mContext.start = true;
			mContext.boat.toFront();
			// Saves the chosen tag as the default pick for the next round.
			UserData.setPlayer = mContext.player.getTag();
			findViewByName("countdown").setVisible(false);
			findViewByName("countdown").clearActions();
			// Removes the pre-round controls and replaces the selection listener with steering.
			findViewByName("go").remove();
			findViewByName("exchange").remove();
			findViewByName("toucher").clearListeners();
			findViewByName("toucher").addListener(new GestureListener() {
				float lastX;

				@Override
				public void touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Screen side picks the direction: x 250 gives signum(-150) = -1, so left; x
					// over 400 goes right; exactly 400 stops.
					move((int) Math.signum(x - 400));
					lastX = x;
				}

				public void pan(InputEvent event, float x, float y,
						float deltaX, float deltaY) {
					move((int) Math.signum(x - 400));
					lastX = x;
				};

				@Override
				public void fling(InputEvent event, float velocityX,
						float velocityY, int button) {
					// Only a fling whose y velocity exceeds 400 jumps.
					if (velocityY > 400) {
						jump();
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					// Lifting the finger stops the boat.
					move(0);
				}

				private void move(int i) {
					// Input is ignored unless the round has started and the player is alive.
					if (mContext.start && mContext.alive) {
						switch (i) {
						case -1:
							mContext.boat.speedLeft();
							break;
						case 0:
							mContext.boat.speedNone();
							break;
						case 1:
							mContext.boat.speedRight();
							break;
						default:
							break;
						}
					}
				}

				private void jump() {
					if (mContext.start && mContext.alive) {
						mContext.boat.jump();
					}
				}

			});
		}
	}

	/** 显示选中的玩家及其枪 */
	public void setPlayer(int player) {
		// Only the child at the given index stays visible; an index outside the range hides every
		// child.
		ViewGroup t = (ViewGroup) findViewByName("players");
		Array<View> v = t.getChildren();
		for (int i = 0, n = v.size; i < n; i++) {
			v.get(i).setVisible(player == i);
		}
		setGun(player);
	}

	/**
	 * Same rule as setPlayer, applied to the "guns" group.
	 */
	private void setGun(int gun) {
		ViewGroup t = (ViewGroup) findViewByName("guns");
		Array<View> v = t.getChildren();
		for (int i = 0, n = v.size; i < n; i++) {
			v.get(i).setVisible(gun == i);
		}
	}

	public void updateHp(int hp, int maxHp) {
		// Clears the running animation so it does not stack; the bar then animates to the ratio
		// over 0.2 s, e.g. 30 of 120 gives 0.25.
		this.hp.clearActions();
		this.hp.addAction(this.hp.obtainProgressTo(hp * 1f / maxHp, 0.2f));
		this.hpNum.setValue(hp + " / " + maxHp);
	}

	private final UiLabelAtlas hpNum;
	private final UiLoadingBar hp;
	RamboatContext mContext;
	private final UiImageView combo;
	private final UiLabelAtlas comboNum;
	private final float comboX;
	private final float comboY;
	private final ViewGroup screenTop;
	private final ViewGroup screenCenter;

	/**
	 * Copies the context's rmb50, rmb100 and rmb200 counts into their labels.
	 */
	public void updateToken() {
		UiLabelAtlas num50 = (UiLabelAtlas) findViewByName("num50");
		UiLabelAtlas num100 = (UiLabelAtlas) findViewByName("num100");
		UiLabelAtlas num200 = (UiLabelAtlas) findViewByName("num200");
		num50.setValue(mContext.rmb50);
		num100.setValue(mContext.rmb100);
		num200.setValue(mContext.rmb200);
	}

	/**
	 * The image slides in when comboKills is 1: the first call shows 0 while still hidden, and the
	 * second slides it in showing 1.
	 */
	public void combo() {
		if (comboKills == 1) {
			combo.clearActions();
			combo.addAction(action().moveTo(comboX, comboY, duration,
					Interpolation.swingOut, combo));
		}
		// The check keeps a single instance of the shared countdown attached.
		if (!combo.hasAction(comboCount)) {
			combo.addAction(comboCount);
		}
		comboDelay = 3;
		comboNum.setValue(comboKills++);
	}

	/**
	 * Shared countdown: it returns false to keep running while kills are counted and true to
	 * finish; when the delay passes it resets both fields and slides the image back out.
	 */
	private final Action comboCount = new Action() {
		@Override
		public boolean update(float delta) {
			if (comboKills > 0) {
				comboDelay -= delta;
				if (comboDelay < 0) {
					comboKills = 0;
					comboDelay = 0;
					combo.clearActions();
					combo.addAction(action().moveTo(comboX - offset, comboY,
							duration, Interpolation.swingIn, combo));
					return true;
				}
				return false;
			}
			return true;
		}
	};
}
