package zalrodex.sg;

import java.lang.reflect.Field;

/** Reaching fields the host keeps private, under their development or obfuscated name. */
public class BaseReflectionUtils {

    /** The field of cls named either way, made accessible. */
    public static Field getFieldDef(Class<?> cls, String unobfName, String obfName) {
        for (String name : new String[] {unobfName, obfName}) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // try the other name
            }
        }
        throw new RuntimeException("Cannot find field " + unobfName + " (" + obfName + ") of " + cls.getName());
    }

    public static Object getField(Object obj, Field field) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setField(Object obj, Field field, Object value) {
        try {
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
