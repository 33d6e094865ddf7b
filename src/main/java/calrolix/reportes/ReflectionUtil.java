/*
 * Finds public methods by joining a prefix to the capitalized attribute name, so "get" with
 * "campo1" looks up getCampo1, and delegates to Class.getMethod. The get, set and is helpers fix
 * the prefix and the parameter types.
 */
package calrolix.reportes;

import java.lang.reflect.Method;

public final class ReflectionUtil {

    /**
     * The private constructor blocks instances, since every member is static.
     */
    private ReflectionUtil() {
    }

    public static final Method getMethod(Class clazz,
            String prefix,
            String attribute,
            Class[] parameters) throws NoSuchMethodException {

        // Class.getMethod searches public methods, including inherited ones, and throws
        // NoSuchMethodException when none matches; an empty attribute fails earlier, inside
        // capitalizar.
        return clazz.getMethod(prefix.concat(Capitalizador.capitalizar(attribute)), parameters);

    }

    public static final Method getMethod(Class clazz, String prefix, String attribute) throws NoSuchMethodException {

        return ReflectionUtil.getMethod(clazz, prefix, attribute, null);

    }

    public static final Method getGetMethod(Class clazz, String attribute) throws NoSuchMethodException {

        // A null parameter array makes Class.getMethod look for a method with no arguments.
        return ReflectionUtil.getMethod(clazz, "get", attribute, null);

    }

    public static final Method getSetMethod(Class clazz, String attribute, Class parameter) throws NoSuchMethodException {

        // Parameter types must match exactly, so a setter that takes int is not found when
        // Integer.class is passed.
        return ReflectionUtil.getMethod(clazz, "set", attribute, new Class[]{parameter});

    }

    public static final Method getIsMethod(Class clazz, String attribute) throws NoSuchMethodException {

        return ReflectionUtil.getMethod(clazz, "is", attribute, null);

    }
}
