/*
 * Drives enemy spawning from a level table in a CSV sheet and advances the level as each one is
 * cleared. Seven EnemyWave objects, for table types 10 to 16, load Wave entries (a name and a
 * remaining count) on reload and turn them over time into queued Enemy entries. Each frame, update
 * runs one of three exclusive phases: drain queued enemies through the context's EnemyManager, or
 * let the waves queue more, or wait for the field to clear and load the next level with a new
 * scene. It also shows ambient particles for some scenes.
 */
package com.calvarex.ramboat.screen.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.utils.CsvSheet;
import com.calvarex.ramboat.screen.game.enemys.EnemyManager;
import com.calvarex.ramboat.screen.game.scenes.SceneView;

/**
 * 敌人刷新
 */
public class LevelManager extends View {

    private final CsvSheet csvData;
    private final RamboatContext runtime;
    /**
     * Maps an enemy name to how many enemies one spawn event queues; filled once in the
     * constructor.
     */
    private final ObjectMap<String, Integer> cfgMap;
    private final Array<EnemyWave> enemyWaves;
    /**
     * Starts at 0 with empty waves, so the first phase reached is level advance: after 3 seconds
     * with no enemies the level becomes 1 and the waves load.
     */
    private int level;
    /**
     * Seconds waited in the level-advance phase with no enemies on the field.
     */
    private float delayLevel;
    /**
     * Throttle timer for the first wave's queue only.
     */
    private float delayEnemy;
    /**
     * showTime delays ambient effects for 5 seconds, and showDelay spaces them about a second
     * apart.
     */
    private float showTime;
    private float showDelay;


    public LevelManager(RamboatContext runtime) {
        super(runtime.getScreen());
        setTouchable(Touchable.none);

        csvData = new CsvSheet("data/game/enemys/level.csv");
        cfgMap = new ObjectMap<String, Integer>();
        enemyWaves = new Array<EnemyWave>();
        this.runtime = runtime;

        // Rows 1 to 7 each hold a ';' list of names in cell (1, i) and matching counts in cell (2,
        // i), paired by index; a counts list shorter than its names list throws.
        for (int i = 1; i <= 7; i++) {
            String[] keys = csvData.getCell(1, i).split(";");
            String[] vals = csvData.getCell(2, i).split(";");
            for (int j = 0, n = keys.length; j < n; j++) {
                cfgMap.put(keys[j], Integer.parseInt(vals[j]));
            }
        }
        // List position decides the spawner in update: 0 parachute or jetpack, 1 boat, 2 mine, 3
        // bomber, 4 submarine, 5 helicopter, 6 box. The argument is the sheet position that
        // timings and enemy sets are read from.
        enemyWaves.add(new EnemyWave(10));
        enemyWaves.add(new EnemyWave(11));
        enemyWaves.add(new EnemyWave(12));
        enemyWaves.add(new EnemyWave(13));
        enemyWaves.add(new EnemyWave(14));
        enemyWaves.add(new EnemyWave(15));
        enemyWaves.add(new EnemyWave(16));
    }

    public int getLevel() {
        return level;
    }

    /**
     * Restarts the 3 second wait that must pass with no enemies before the next level starts.
     */
    public void delay() {
        this.delayLevel = 0;
    }

    @Override
    public void update(float delta) {
        // Nothing runs before start or after death, so every timer here freezes.
        if (runtime.start && runtime.alive) {
            final EnemyManager enemyMgr = runtime.enemyMgr;
            final SceneView sceneMgr = runtime.sceneMgr;
            if (!sceneMgr.isTransition()) {
                // Ambient effects start once 5 seconds have built up outside scene transitions.
                // After that they fire about once a second at (500, 300) for scene indexes 3, 4,
                // 5, 7, 8 and 9; other indexes show nothing.
                if (showTime > 5) {
                    if (showDelay > 1) {
                        ParticleManager particleMgr = runtime.particleMgr;
                        switch (sceneMgr.getCurrentIndex()) {

                            case 3:
                                particleMgr.show(ParticleManager.EffectType.tx025, 500, 300);
                                break;
                            case 4:
                                particleMgr.show(ParticleManager.EffectType.tx021, 500, 300);
                                break;
                            case 5:
                                particleMgr.show(ParticleManager.EffectType.tx022, 500, 300);
                                break;

                            case 7:
                                particleMgr.show(ParticleManager.EffectType.tx023, 500, 300);
                                break;
                            case 8:
                                particleMgr.show(ParticleManager.EffectType.tx024, 500, 300);
                                break;
                            case 9:
                                particleMgr.show(ParticleManager.EffectType.tx024, 500, 300);
                                break;
                        }
                        showDelay = 0;
                    } else {
                        showDelay += delta;
                    }
                } else {
                    showTime += delta;
                }
            }


            boolean noneBorns = isNoneBorns();
            boolean noneDatas = isNoneDatas();
            boolean noneEnemy = enemyMgr.isNoneEnemy();

            // Phase one, paused during transitions: each wave with queued enemies spawns one per
            // frame, except index 0, which spawns at most one every 0.25 seconds; nothing new is
            // queued in this phase.
            if (!noneBorns) {
                if (!sceneMgr.isTransition()) {
                    for (int i = 0, n = enemyWaves.size; i < n; i++) {
                        EnemyWave enemyWave = enemyWaves.get(i);
                        Array<Wave> waves = enemyWave.waves;
                        Array<Enemy> enemys = enemyWave.enemys;

                        if (enemys.size > 0) {
                            // Short-circuiting keeps delayEnemy counting only for index 0, and it
                            // resets only after that wave spawns.
                            if (i != 0 || (delayEnemy += delta) > 0.25f) {
                                Enemy enemy = enemys.pop();
                                switch (i + 1) {
                                    case 1:
                                        // The rand flag picks between the two kinds, so a row
                                        // queued with a shared flag comes out all parachutes or
                                        // all jetpacks.
                                        if (enemy.rand) {
                                            enemyMgr.newEnemyParachute();
                                        } else {
                                            enemyMgr.newEnemyJetpack();
                                        }
                                        delayEnemy = 0;
                                        break;
                                    case 2:
                                        enemyMgr.newEnemyBoat();
                                        break;
                                    case 3:
                                        enemyMgr.newEnemyMine();
                                        break;
                                    case 4:
                                        enemyMgr.newEnemyBomber();
                                        break;
                                    case 5:
                                        enemyMgr.newEnemySubmarine();
                                        break;
                                    case 6:
                                        enemyMgr.newEnemyHelicopter();
                                        break;
                                    case 7:
                                        enemyMgr.newEnemyBox();
                                        break;
                                }
                                // Each Enemy came from Pools.obtain in EnemyWave.update, so it
                                // goes back to that pool once spawned.
                                Pools.free(enemy);
                            }


                            // After index 0 spawns its last queued enemy with no table entries
                            // left, every other wave is freed and emptied, so the level ends with
                            // that wave whatever the others still held. freeAll does not empty the
                            // arrays, hence the clear calls.
                            if (i == 0 && enemyWave.waves.size + enemys.size <= 0) {
                                for (int j = 1, s = enemyWaves.size; j < s; j++) {
                                    EnemyWave ew = enemyWaves.get(j);
                                    Pools.freeAll(ew.waves, true);
                                    Pools.freeAll(ew.enemys, true);
                                    ew.waves.clear();
                                    ew.enemys.clear();
                                }
                            }

                        }
                    }
                }
            } else if (!noneDatas) {
                // Phase two: nothing is queued, so the waves count down and queue more from their
                // table entries.
                for (EnemyWave enemyWave : enemyWaves) {
                    enemyWave.update(delta);
                }
            } else {
                // Phase three: all waves are spent. After 3 seconds with no enemies the level
                // rises, a random scene 3 to 10 inclusive starts, and every wave reloads for the
                // new level.
                if (noneEnemy && (delayLevel += delta) > 3f) {
                    level++;
                    delayLevel = 0;
                    sceneMgr.gotoNextScene(MathUtils.random(3, 10));
                    if (level > 0) {
                        for (EnemyWave enemyWave : enemyWaves) {
                            enemyWave.reload();
                        }
                    }
                }

            }
        }
    }

    /**
     * True when no wave has queued enemies waiting to spawn.
     */
    private boolean isNoneBorns() {
        for (EnemyWave enemyWave : enemyWaves) {
            if (enemyWave.enemys.size > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when no wave has table entries left to queue from.
     */
    private boolean isNoneDatas() {
        for (EnemyWave enemyWave : enemyWaves) {
            if (enemyWave.waves.size > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Per-type spawner: reload fills waves for the current level. update then waits out a start
     * delay and, after each random interval, moves one spawn event from a random entry into the
     * enemys queue.
     */
    private class EnemyWave {
        private final Array<Enemy> enemys;
        private final Array<Wave> waves;
        private final int type;

        private float delay;
        private float duration;
        private float curDuration;
        private float minDuration;
        private float maxDuration;

        public EnemyWave(int type) {
            enemys = new Array<Enemy>();
            waves = new Array<Wave>();
            this.type = type;
        }

        public void reload() {
            duration = 0;
            waves.clear();
            enemys.clear();
            // Cell (1, type) is the start delay and cell (2, type) is a 'min;max' interval range
            // in seconds.
            delay = Float.parseFloat(csvData.getString(1, type));
            String[] durations = csvData.getString(2, type).split(";");
            minDuration = Float.parseFloat(durations[0]);
            maxDuration = Float.parseFloat(durations[1]);
            curDuration = MathUtils.random(minDuration, maxDuration);

            int lvl;
            // Levels past 8 cycle through the rows for levels 6 to 8: level 9 uses 6, 10 uses 7,
            // 11 uses 8 and 12 uses 6 again. Row lvl + 2 skips the two timing cells, so level 1
            // reads (3, type).
            if (level > 8) {
                lvl = level % 3 + 6;
            } else {
                lvl = level;
            }
            String[] enemySet = csvData.getString(lvl + 2, type).split(";");

            // Each ';' entry is 'name=amount', where amount is how many spawn events that name
            // gets in this level.
            for (String s : enemySet) {
                String[] keyVal = s.split("=");
                Wave wave = Pools.obtain(Wave.class);
                wave.amount = Integer.parseInt(keyVal[1]);
                wave.name = keyVal[0];
                waves.add(wave);
            }
        }

        private void update(float delta) {
            if (waves.size > 0) {
                if (delay > 0) {
                    delay -= delta;
                } else if ((duration += delta) > curDuration) {
                    Wave wave = waves.get(MathUtils.random(0, waves.size - 1));
                    // A name missing from cfgMap gives 0, so its events queue nothing but still
                    // use up its amount.
                    int times = cfgMap.get(wave.name, 0);
                    // Post-decrement: an entry with amount 2 queues on two picks and reaches 0 on
                    // the second, then it is removed and freed below.
                    if (wave.amount-- > 0) {
                        // 成排的概率
                        if (MathUtils.random(0, 100) < 25) {
                            boolean rand = MathUtils.randomBoolean();
                            while (times-- > 0) {
                                Enemy enemy = Pools.obtain(Enemy.class);
                                enemy.type = type;
                                enemy.name = wave.name;
                                enemy.rand = rand;
                                enemys.add(enemy);
                            }
                        } else {
                            while (times-- > 0) {
                                Enemy enemy = Pools.obtain(Enemy.class);
                                enemy.type = type;
                                enemy.name = wave.name;
                                enemy.rand = MathUtils.randomBoolean();
                                enemys.add(enemy);
                            }
                        }
                    }
                    if (wave.amount <= 0) {
                        waves.removeValue(wave, true);
                        Pools.free(wave);
                    }
                    // A new random interval follows every pick, even one that queued nothing.
                    curDuration = MathUtils.random(minDuration, maxDuration);
                    duration = 0;
                }
            }
        }
    }

    /**
     * Pooled queue entry; of its fields, LevelManager.update reads only rand.
     */
    public static class Enemy {
        private int type;
        private String name;
        private boolean rand;
    }

    /**
     * Pooled table entry: an enemy name and its remaining spawn events.
     */
    public static class Wave {
        private String name;
        private int amount;
    }

}
