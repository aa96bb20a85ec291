/*
 * Pool that creates its objects by reflection, calling one constructor of the given type with a
 * fixed argument array for each new object. The constructor is chosen once, when the pool is
 * built: first from an explicit parameter-type list, then by trying type combinations implied by
 * the argument objects, and last a no-arg constructor, failing if none is found. newObject then
 * reuses that constructor and those arguments for each instance it creates.
 */
package com.calvarex.gdx.game.pools;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;

public class ReflectionPool<T> extends Pool<T> {

    /**
     * Arguments passed to every constructor call; set to null when the no-arg fallback is chosen,
     * and the same argument instances are shared by all created objects.
     */
    private final Object[] objects;
    private final Constructor constructor;

    public ReflectionPool( Class<T> type ) {
        this( type, null, null, 16, Integer.MAX_VALUE );
    }

    public ReflectionPool( Class<T> type, Object[] objects ) {
        this( type, null, objects, 16, Integer.MAX_VALUE );
    }

    public ReflectionPool( Class<T> type, Object[] objects, int initialCapacity ) {
        this( type, null, objects, initialCapacity, Integer.MAX_VALUE );
    }

    public ReflectionPool( Class<T> type, Object[] objects, int initialCapacity, int maximumCapacity ) {
        this( type, null, objects, initialCapacity, maximumCapacity );
    }

    public ReflectionPool( Class<T> type, Class[] classes, Object[] objects ) {
        this( type, classes, objects, 16, Integer.MAX_VALUE );
    }

    public ReflectionPool( Class<T> type, Class[] classes, Object[] objects, int initialCapacity ) {
        this( type, classes, objects, initialCapacity, Integer.MAX_VALUE );
    }

    public ReflectionPool( Class<T> type, Class[] classes, Object[] objects, int initialCapacity, int maximumCapacity ) {
        super( initialCapacity, maximumCapacity );

        Constructor constructor = null;

        if( constructor == null && classes != null ) {
            constructor = findConstructor( type, classes );
        }

        if( constructor == null && objects != null ) {
            // See if we can use the constructor implied by the objects.
            Array<Array<Class>> classGroup = new Array();
            // Each argument contributes a list of its class and its directly declared interfaces,
            // then each superclass with its own interfaces, most specific first; a null element
            // throws NullPointerException at getClass.
            for( int i = 0; i < objects.length; i++ ) {
                Array<Class> objectClasses = new Array<>();
                Class objectClass = objects[i].getClass();
                while( objectClass != null ) {
                    objectClasses.add( objectClass );
                    Class[] objectInterfaces = objectClass.getInterfaces();
                    if( objectInterfaces != null ) {
                        for( int j = 0; j < objectInterfaces.length; j++ ) {
                            Class objectInterface = objectInterfaces[j];
                            if( !objectClasses.contains( objectInterface, true ) ) objectClasses.add( objectInterface );
                        }
                    }
                    objectClass = objectClass.getSuperclass();
                }
                classGroup.add( objectClasses );
            }
            // The number of candidate signatures is the product of the list sizes, e.g. lists of 3
            // and 2 types give 6.
            int possibility = 1;
            for( int i = 0; i < classGroup.size; i++ ) {
                possibility = possibility * classGroup.get( i ).size;
            }
            Class[] cs = new Class[classGroup.size];
            for( int i = 0; i < possibility; i++ ) {

                // Decodes i as a mixed-radix number with one digit per argument: with sizes 3 and
                // 2, i = 4 gives 4 % 3 = 1 for the first argument and (4 / 3) % 2 = 1 for the
                // second, and i = 0 tries each argument's own class.
                int current = i;
                for( int j = 0; j < classGroup.size; j++ ) {
                    Array<Class> objectClasses = classGroup.get( j );
                    cs[j] = objectClasses.get( current % objectClasses.size );
                    current = current / objectClasses.size;
                }

                // The first signature in this enumeration order that matches wins.
                constructor = findConstructor( type, cs );
                if( constructor != null ) {
                    break;
                }
            }
        }

        // With an empty objects array the loop above already tried the empty signature, so a found
        // constructor keeps the empty array here.
        if( constructor == null ) {
            // See if there is a no args constructor.
            constructor = findConstructor( type, null );
            this.objects = null;
        } else {
            this.objects = objects;
        }

        if( constructor == null ) throw new RuntimeException( "Class cannot be created (missing no-arg constructor): " + type.getName() );
        this.constructor = constructor;
    }

    /**
     * Tries public constructors first and falls back to declared ones made accessible, returning
     * null rather than throwing when neither has the requested parameter types.
     */
    private Constructor findConstructor( Class<T> type, Class[] classes ) {
        Constructor constructor;
        try {
            constructor = ClassReflection.getConstructor( type, classes );
        } catch( Exception ex1 ) {
            try {
                constructor = ClassReflection.getDeclaredConstructor( type, classes );
                constructor.setAccessible( true );
            } catch( ReflectionException ex2 ) {
                constructor = null;
            }
        }
        return constructor;
    }

    @Override
    protected T newObject() {
        try {
            // Any failure, including an exception thrown by the constructor itself, is rethrown as
            // GdxRuntimeException naming the type.
            return (T) constructor.newInstance( objects );
        } catch( Exception ex ) {
            throw new GdxRuntimeException( "Unable to create new instance: " + constructor.getDeclaringClass().getName(), ex );
        }
    }
}
