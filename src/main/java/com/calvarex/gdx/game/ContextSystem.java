/*
 * Base for game modules bound to one shared Context; initialize runs the subclass hook
 * onInitialize only on its first call.
 */
package com.calvarex.gdx.game;

/**
 * 游戏环境中的具体模块应该从继承此类。
 *
 * @see Context
 */
public abstract class ContextSystem {

    private final Context context; // 游戏环境的引用
    private boolean initialized; // 是否已初始化

    public ContextSystem(Context context) {
        this.context = context;
    }

    public Context getBaseContext() {
        return context;
    }

    public final void initialize() {
        if (!initialized) {
            // Set before the hook runs, so a nested initialize call from onInitialize returns at
            // once.
            initialized = true;
            onInitialize();
        }
    }

    protected abstract void onInitialize();

}
