/*
 * Loads a plugin's dex code and native libraries over the app's class loader. Classes whose
 * package exactly equals a host package use normal parent-first delegation, so the plugin and the
 * app share one copy. All other classes are looked for in the plugin first, then in the parent.
 * Native libraries are likewise searched in the plugin's library path before the parent's.
 */
package game.taptap.wzplugin;

import android.os.Build;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import game.taptap.wzplugin.util.LogUtil;

import java.lang.reflect.Method;

public class WZPluginClassLoader extends DexClassLoader {

    private ClassLoader parentLoader;

    private final String[] hostPackages;

    /**
     * Cached reflective handle to the protected ClassLoader.findLibrary, looked up on first use
     * only when the parent is not a BaseDexClassLoader.
     */
    private Method findLibraryMethod;

    public WZPluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent, String[] hostPackages) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        parentLoader = parent;
        this.hostPackages = hostPackages;
    }

    @Override
    public String findLibrary(String name) {
        LogUtil.e("WZPluginClassLoader", "findLibrary11: " + name);
        String library = super.findLibrary(name);
        if (library != null) {
            return library;
        }
        if (parentLoader instanceof BaseDexClassLoader) {
            LogUtil.e("WZPluginClassLoader", "findLibrary: " + parentLoader);
            return ((BaseDexClassLoader) parentLoader).findLibrary(name);
        } else {
            try {
                if (findLibraryMethod == null) {
                    findLibraryMethod = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
                    findLibraryMethod.setAccessible(true);
                }
                LogUtil.e("WZPluginClassLoader", "findLibrary 22: " + parentLoader);
                return (String) findLibraryMethod.invoke(parentLoader, name);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Loads the class through this loader, so the plugin's copy wins outside host packages, then
     * builds it with its no-argument constructor and casts it to iClazz. Any failure, such as a
     * class that does not implement iClazz, comes back wrapped in a plain Exception.
     */
    public <T> T getInterface(Class<T> iClazz, String implClassName) throws Exception {
        try {
            Class<?> cls = loadClass(implClassName);
            return iClazz.cast(cls.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        boolean isHostClass = false;
        // Matching is exact on the text before the last dot: with host package game.taptap.egret,
        // game.taptap.egret.A is a host class but game.taptap.egret.sub.B is not.
        int index = className.lastIndexOf('.');
        String packageName = "";
        if (index != -1) {
            packageName = className.substring(0, index);
        }
        for (String hostPackage : hostPackages) {
            if (packageName.equals(hostPackage)) {
                isHostClass = true;
                break;
            }
        }
        if (isHostClass) {
            return super.loadClass(className, resolve);
        } else {
            // Non-host classes: look in the plugin first, then fall back to the parent
            Class<?> clazz = findLoadedClass(className);
            if (clazz == null) {
                ClassNotFoundException suppressed = null;
                try {
                    clazz = findClass(className);
                } catch (ClassNotFoundException e) {
                    suppressed = e;
                }
                // The parent is asked only when the plugin lacks the class; if the parent also
                // fails, the plugin's exception is attached as suppressed on API levels that
                // support it.
                if (clazz == null) {
                    try {
                        clazz = parentLoader.loadClass(className);
                    } catch (ClassNotFoundException e) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            e.addSuppressed(suppressed);
                        }
                        throw e;
                    }
                }
            }
            return clazz;
        }
    }
}
