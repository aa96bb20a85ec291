package com.calvarex.gdx.game.pools;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.calvarex.gdx.game.Context;
import com.calvarex.gdx.game.ContextSystem;

/**
 * One pool per class. A class without a pool gets a {@link ReflectionPool} on first use, which
 * builds objects with a constructor taking this system's context (a screen's views take their
 * screen) or else with the no-arg one.
 */
public class PoolSystem extends ContextSystem implements Disposable {

    /**
     * Keyed by exact class: a subclass gets its own pool, separate from its parent's.
     */
    private final ObjectMap<Class, Pool> pools = new ObjectMap<>();

    public PoolSystem( Context context ) {
        super( context );
    }

    @Override
    protected void onInitialize() {
    }

    public <T> Pool<T> getPool( Class<T> clazz ) {
        // Integer.MAX_VALUE as max means no practical limit.
        return getPool( clazz, Integer.MAX_VALUE );
    }

    /**
     * The max only applies when this call builds the pool; an existing pool is returned as it is.
     */
    public <T> Pool<T> getPool( Class<T> clazz, int max ) {
        Pool<T> pool = pools.get( clazz );
        if( pool == null ) {
            // The context is passed as the constructor argument, with room for 16 free objects.
            pool = new ReflectionPool<>( clazz, new Object[] { getBaseContext() }, 16, max );
            pools.put( clazz, pool );
        }
        return pool;
    }

    /**
     * The pool it replaces is cleared.
     */
    public <T> void setPool( Class<T> clazz, Pool<T> pool ) {
        Pool oldPool = pools.put( clazz, pool );
        // Setting the same pool again does not clear it.
        if( oldPool != null && oldPool != pool ) oldPool.clear();
    }

    public <T> T obtainObject( Class<T> clazz ) {
        return getPool( clazz ).obtain();
    }

    public void freeObject( Object obj ) {
        // Goes to the pool of the object's runtime class, which is built if missing. A null object
        // throws.
        getPool( (Class<Object>) obj.getClass() ).free( obj );
    }

    public void freeObjectAll( Array objs ) {
        freeObjectAll( objs, false );
    }

    /**
     * With samePool the pool of the first object takes them all; otherwise each object goes to the
     * pool of its own class. Null elements are skipped.
     */
    public void freeObjectAll( Array objs, boolean samePool ) {
        if( samePool ) {
            // With an empty array or a null first element, nothing is freed, not even later
            // non-null elements.
            Object first = objs.size == 0 ? null : objs.first();
            if( first != null ) getPool( (Class<Object>) first.getClass() ).freeAll( objs );
        } else {
            for( int i = 0; i < objs.size; i++ ) {
                Object obj = objs.get( i );
                if( obj != null ) freeObject( obj );
            }
        }
    }

    @Override
    public void dispose() {
        // Each pool's free objects are cleared before the map is emptied; objects still out on
        // loan are not touched.
        for( Pool pool : pools.values() ) {
            pool.clear();
        }
        pools.clear();
    }
}
