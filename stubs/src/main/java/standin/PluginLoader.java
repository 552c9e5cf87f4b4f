// Stand-in for the Paper server, not the real thing: loads a plugin for the stand-in server.
package standin;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the plugin's own classes itself before asking the server's loader, so every load, a
 * restart too, starts from fresh classes.
 */
public class PluginLoader extends URLClassLoader {

    public PluginLoader(URL location) {
        super(new URL[]{location}, PluginLoader.class.getClassLoader());
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try {
                return findClass(name);
            } catch (ClassNotFoundException e) {
                return super.loadClass(name, resolve);
            }
        }
    }
}
