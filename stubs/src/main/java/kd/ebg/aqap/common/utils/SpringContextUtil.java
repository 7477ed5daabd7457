// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.aqap.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The host's beans: one instance of each class, made when first asked for. */
public class SpringContextUtil {
    private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<>();

    public static <T> T getBean(Class<T> clazz) {
        return clazz.cast(BEANS.computeIfAbsent(clazz, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
